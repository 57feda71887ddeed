/*
 * Supplies the auto-looping pager with one page per ActivityInfo item: each page is inflated from
 * a layout, and its image view is filled from the item's ImageUrl by ImageLoader.
 */
package com.velralix.android.csw.ui.selfview.cycleviewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.ActivityInfo;
import com.velralix.android.csw.others.utils.ImageLoader;

import java.util.List;

public class AdAdapter extends AutoLoopSwitchBaseAdapter {

    /**
     * Package-private and null here; createPageView inflates layouts and loads images through it,
     * so it must be assigned before any page is requested.
     */
    Context context = null;

    @Override
    public View createPageView(final int position) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.text_pull_to_refresh_footer,null);
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.pull_to_refresh_image);
        // position is already a real list index, reduced by the base adapter's instantiateItem.
        ActivityInfo item = (ActivityInfo) getItem(position);
        ImageLoader.loadUrlImageCircle(context.getApplicationContext(), item.ImageUrl, ivImg, 20);
        return convertView;
    }

    List<ActivityInfo> items;

    @Override
    public Object getItem(int position) {
        // Null when no list has been set.
        return items == null ? null : items.get(position);
    }

    @Override
    public void bindItem(View v, int position) {

    }

    @Override
    public int getRealCount() {
        // Zero with no list, which also makes the base getCount zero.
        return items == null ? 0 : items.size();
    }

    @Override
    public View createEmptyView() {
        return null;
    }

}
