/*
 * Supplies round face images of BabyInfor entries for a cover-flow style list. The entry at
 * currentIndex is drawn as is, and every other entry is first passed through
 * BitmapUtils.adjustAlpha with 100. setIndex changes the current entry without redrawing, and
 * update swaps the list and calls notifyDataSetChanged.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.BitmapUtils;

import java.util.ArrayList;

public class CoverFlowAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BabyInfor> babyInfors;
    private LayoutInflater inflater;
    /**
     * The constructor overwrites the initial -1 with the given index. An index that matches no
     * position treats every row as not current.
     */
    private int currentIndex = -1;

    public CoverFlowAdapter(ArrayList<BabyInfor> list, Context context, int index) {
        this.context = context;
        this.babyInfors = list;
        this.currentIndex = index;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return babyInfors.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem wraps the position with modulo, so position size returns the first entry. An
        // empty list makes the modulo throw ArithmeticException.
        return babyInfors.get(position % babyInfors.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IconHolder holder;
        // The inflated image view is kept in a holder in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new IconHolder();
            convertView = inflater.inflate(R.layout.item_cover_flow, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (IconHolder) convertView.getTag();
        }
        // Unlike getItem, getView indexes the list without wrapping, so it needs position below
        // size. A null entry skips the image step.
        final BabyInfor babyInfor = babyInfors.get(position);
        if (babyInfor != null) {
            // items other than the current one get an extra pass with value 100
            if (this.currentIndex != position) {
                // For example, with currentIndex 2, rows 0, 1 and 3 get adjustAlpha(face, 100) and
                // then toCircle, while row 2 gets toCircle of the face alone.
                holder.icon.setImageBitmap(BitmapUtils.toCircle(BitmapUtils.adjustAlpha(babyInfor.getFaceImage(context), 100)));
            } else {
                holder.icon.setImageBitmap(BitmapUtils.toCircle(babyInfor.getFaceImage(context)));
            }

        }
        return convertView;
    }

    /**
     * Only stores the index. Rows already on screen keep their look until they are bound again.
     */
    public void setIndex(int index) {
        this.currentIndex = index;
    }

    public void update(ArrayList<BabyInfor> list) {
        this.babyInfors = list;
        notifyDataSetChanged();
    }

}
