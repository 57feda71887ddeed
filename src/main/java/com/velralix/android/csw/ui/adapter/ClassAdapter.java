/*
 * Lists ClassPeriod entries. Each row shows the period as start~end, the repeat days as localized
 * weekday names joined by semicolons, and an on/off switch icon. The weekday names are read from
 * string resources once, in the constructor. Inflated rows are reused through a holder in the
 * view's tag, and each switch icon gets a new click listener tied to the adapter and the row
 * position. The IndexToggleListener from setOnAlarmListener is stored in mListener, and getView
 * itself never calls it.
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
import com.velralix.android.csw.comm.types.ClassPeriod;
import com.velralix.android.csw.ui.callback.IndexToggleListener;

import java.util.ArrayList;

public class ClassAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is used as given. getCount and getItem index it directly, so it must not be null.
     */
    ArrayList<ClassPeriod> classPeriods;
    IndexToggleListener mListener;
    /**
     * Holds only the holder of the row bound last.
     */
    ClassHolder mHolder;
    /**
     * These seven fields hold the weekday names for indexes 0 (Sunday) to 6 (Saturday). getRes
     * fills them before the adapter is used.
     */
    private String mTxSun;
    private String mTxMon;
    private String mTxTues;
    private String mTxWednes;
    private String mTxThur;
    private String mTxFri;
    private String mTxSat;

    public ClassAdapter(Context context, ArrayList<ClassPeriod> classPeriods) {
        // getRes runs before mContext is assigned, so it reads from the context argument directly.
        getRes(context);
        mContext = context;
        this.classPeriods = classPeriods;
    }

    /**
     * For example, flags set only at 0 and 6 give the week_sun string, then ';', then the week_sat
     * string. No set flag gives an empty string.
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
     * The names follow the resources current at construction. A later locale change is picked up
     * only by a new adapter.
     */
    private void getRes(Context context) {
        this.mTxSun = context.getResources().getString(R.string.week_sun);
        this.mTxMon = context.getResources().getString(R.string.week_mon);
        this.mTxTues = context.getResources().getString(R.string.week_tue);
        this.mTxWednes = context.getResources().getString(R.string.week_wed);
        this.mTxThur = context.getResources().getString(R.string.week_thu);
        this.mTxFri = context.getResources().getString(R.string.week_fri);
        this.mTxSat = context.getResources().getString(R.string.week_sat);
    }

    /**
     * Any index outside 0..6 yields an empty string.
     */
    private String getStrByInt(int i) {
        return i == 0 ? mTxSun : i == 1 ? mTxMon : i == 2 ? mTxTues : i == 3 ? mTxWednes
                : i == 4 ? mTxThur : i == 5 ? mTxFri : i == 6 ? mTxSat : "";
    }

    @Override
    public int getCount() {
        return classPeriods.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the alarm list, rows expose their ClassPeriod, and the id is the position.
        return classPeriods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no view is recycled. The holder kept in the tag lets reused
        // rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_period, parent, false);
            mHolder = new ClassHolder(this);
            mHolder.title = (TextView) convertView.findViewById(R.id.customTitle);
            mHolder.size = (TextView) convertView.findViewById(R.id.customSubtitle);
            mHolder.status = (TextView) convertView.findViewById(R.id.customValue);
            mHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ClassHolder) convertView.getTag();
        }
        // Only a non-null entry is bound. For a null entry, the view is returned as it was
        // inflated or recycled.
        if (classPeriods != null && classPeriods.get(position) != null) {
            // For example, startTime 08:00 and endTime 08:45 give the title 08:00~08:45.
            mHolder.title.setText(classPeriods.get(position).startTime + "~" + classPeriods.get(position).endTime);
            mHolder.size.setText(getRecycleStr(classPeriods.get(position).repeat));
            // A new listener per bind keeps a recycled icon tied to its current position.
            mHolder.indicator.setOnClickListener(new PeriodToggleListener(this, position));
            // Both branches set the image, so a reused row does not keep the old state.
            if (classPeriods.get(position).isOn) {
                mHolder.indicator.setImageResource(R.drawable.switch_on);
            } else {
                mHolder.indicator.setImageResource(R.drawable.switch_off);
            }
        }

        return convertView;
    }

    public void setOnAlarmListener(IndexToggleListener listener) {
        mListener = listener;
    }
}
