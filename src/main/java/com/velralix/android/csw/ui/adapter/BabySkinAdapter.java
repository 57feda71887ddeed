/*
 * Shows WatchSkin previews in a list. Each row loads its preview image from a URL with a
 * placeholder through ImageLoader, and marks the selection icon from the skin's selected flag.
 * Both images get click listeners made with the adapter, the skin and its position. updateList
 * swaps the whole list and redraws.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.WatchSkin;
import com.velralix.android.csw.others.utils.ImageLoader;

import java.util.ArrayList;

public class BabySkinAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater inflater;
    /**
     * Set and read through setCurSkin and getCurSkin. getView never reads it.
     */
    int curSkin;
    /**
     * The list is used as given, and updateList replaces the reference. getCount throws if the
     * list is null.
     */
    ArrayList<WatchSkin> mSkinList = null;

    public BabySkinAdapter(Context context, ArrayList<WatchSkin> mSkinList) {
        this.mSkinList = mSkinList;
        this.mContext = context;
        // The inflater is fetched once from the context passed in and reused for every row.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int count = this.mSkinList.size();

        return count;
    }

    public int getCurSkin() {
        return this.curSkin;
    }

    @Override
    public Object getItem(int position) {

        return this.mSkinList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        BabySkinViewHolder holder = null;
        // The skin is looked up before the view is built. A null entry skips the image and
        // selection steps, but it still gets listeners, with null as the skin.
        WatchSkin skin = (WatchSkin) getItem(postion);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_baby_skin, parent, false);
            holder = new BabySkinViewHolder(this);
            holder.firstIcon = (ImageView) convertView.findViewById(R.id.iv_pp_item_icon);
            holder.secondIcon = (ImageView) convertView.findViewById(R.id.iv_pp_item_selected);
            convertView.setTag(holder);
        } else {
            holder = (BabySkinViewHolder) convertView.getTag();
        }
        if (skin != null) {
            // The image loader receives the application context, not the adapter's context.
            ImageLoader.loadUrlImagePlaceholder(mContext.getApplicationContext(), skin.getPreviewUrl(), holder.firstIcon, R.drawable.skin_placeholder);
            // Both selection states are set explicitly, so a recycled row does not keep the old
            // state.
            if (skin.isSelected()) {
                holder.secondIcon.setSelected(true);
            } else {
                holder.secondIcon.setSelected(false);
            }
        }
        // Listeners are created anew on every bind, so a recycled row reports its current skin and
        // position.
        holder.firstIcon.setOnClickListener(new BabySkinClickListener(this, skin, postion));
        holder.secondIcon.setOnClickListener(new BabySkinItemListener(this, skin, postion));
        return convertView;
    }

    public void setCurSkin(int curSkin) {
        this.curSkin = curSkin;
    }

    /**
     * notifyDataSetChanged makes the attached view call getCount and getView again against the new
     * list.
     */
    public void updateList(ArrayList<WatchSkin> mSkinList) {
        this.mSkinList = mSkinList;
        this.notifyDataSetChanged();

    }
}
