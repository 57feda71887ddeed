/*
 * Feeds an array of AlarmClock entries to a list view. Each row shows the alarm time, the repeat
 * days as weekday names joined by semicolons, the alarm name and an on/off switch icon. Inflated
 * rows are reused through a holder kept in the view's tag. Each switch icon gets a new click
 * listener bound to the adapter and the row position. The IndexToggleListener from
 * setOnAlarmListener is stored in mListener, and getView never calls it.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.AlarmClock;
import com.velralix.android.csw.ui.callback.IndexToggleListener;

public class AlarmAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The array is used as given. getCount and getView index it directly, so a null array throws
     * in getCount.
     */
    AlarmClock[] mArrayAlarm;
    IndexToggleListener mListener;
    /**
     * Holds only the holder of the row bound last, and each getView call overwrites it.
     */
    AlarmViewHolder mHolder;

    public AlarmAdapter(Context context, AlarmClock[] r) {
        mContext = context;
        mArrayAlarm = r;
    }

    /**
     * Flag index 0 is Sunday and 6 is Saturday, and ';' goes only between names. For example,
     * flags set at 1 and 3 give 周一;周三, and no set flag gives an empty string.
     */
    private String getRecycleStr(boolean[] recycleDays) {
        StringBuffer sb = new StringBuffer();
        boolean isFirst = true;
        for (int i = 0; i < recycleDays.length; i++) {
            if (recycleDays[i]) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(";");
                }
                sb.append(getStrByInt(i));
            }
        }
        return sb.toString();
    }

    /**
     * An index outside 0..6 gives an empty string, so a set flag past index 6 adds a separator
     * with no name.
     */
    private String getStrByInt(int i) {
        return i == 0 ? "周日" : i == 1 ? "周一" : i == 2 ? "周二" : i == 3 ? "周三"
                : i == 4 ? "周四" : i == 5 ? "周五" : i == 6 ? "周六" : "";
    }

    @Override
    public int getCount() {
        return mArrayAlarm.length;
    }

    /**
     * Rows expose no item: every position gets null here and id 0 below, so click handling has to
     * work from the position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to recycle. The looked-up views are kept in
        // the tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm, parent, false);
            mHolder = new AlarmViewHolder(this);
            mHolder.titleView = (TextView) convertView.findViewById(R.id.customTitle);
            mHolder.subtitleView = (TextView) convertView.findViewById(R.id.customSubtitle);
            mHolder.valueView = (TextView) convertView.findViewById(R.id.customValue);
            mHolder.iconView = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(mHolder);
        } else {
            mHolder = (AlarmViewHolder) convertView.getTag();
        }
        mHolder.titleView.setText(mArrayAlarm[position].getTime());
        mHolder.subtitleView.setText(getRecycleStr(mArrayAlarm[position].repeat));
        mHolder.valueView.setText(mArrayAlarm[position].alarmName);
        // The listener is replaced on every bind, so a recycled icon acts on its new position
        // rather than its old one.
        mHolder.iconView.setOnClickListener(new AlarmSwitchListener(this, position));
        // Both branches set the image, so a recycled row never keeps the previous alarm's switch
        // state.
        if (mArrayAlarm[position].isOn) {
            mHolder.iconView.setImageResource(R.drawable.switch_on);
        } else {
            mHolder.iconView.setImageResource(R.drawable.switch_off);
        }
        return convertView;
    }

    public void setOnAlarmListener(IndexToggleListener listener) {

        mListener = listener;
    }
}
