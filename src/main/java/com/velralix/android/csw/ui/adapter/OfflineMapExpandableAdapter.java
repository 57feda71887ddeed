/*
 * Presents offline map provinces as expandable groups, and each child row is an OfflineCityPanel
 * showing one city. The first three groups list only their cities. Every later group gets an extra
 * leading row, made by turning the province itself into a city object, so its cities move down one
 * slot. Group arrows come from a per-group expanded flag array that changes only when
 * onGroupExpand and onGroupCollapse are called, so those callbacks must reach this adapter.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.velralix.android.csw.R;

import java.util.List;

public class OfflineMapExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {

    private List<OfflineMapProvince> provinces = null;
    private OfflineMapManager mapManager;
    private Context context;
    /**
     * There is one flag per group, sized once from the province count in the constructor and
     * indexed by group position.
     */
    private boolean[] expanded;
    

    public OfflineMapExpandableAdapter(List<OfflineMapProvince> provinces, OfflineMapManager amapManager, Context context) {
        this.provinces = provinces;
        this.mapManager = amapManager;
        this.context = context;
        this.expanded = new boolean[provinces.size()];
    }

    // Groups after the first three get an extra leading row for the whole province.
    private boolean isCityGroup(int groupPosition) {
        return groupPosition > 2;
    }

    private boolean isProvinceRow(int groupPosition, int childPosition) {
        return isCityGroup(groupPosition) && childPosition == 0;
    }

    /**
     * Copies the province's name, size, completion code, state and URL into a new OfflineMapCity,
     * so a panel can show the whole province as a downloadable row.
     */
    public OfflineMapCity toCity(OfflineMapProvince mapProvince) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(mapProvince.getProvinceName());
        city.setSize(mapProvince.getSize());
        city.setCompleteCode(mapProvince.getcompleteCode());
        city.setState(mapProvince.getState());
        city.setUrl(mapProvince.getUrl());
        return city;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are not exposed as objects; child views read the province list directly.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        OfflineCityPanel panel;
        final ProvinceChildHolder holder;
        // A recycled view already carries its holder and panel, so only a new row builds an
        // OfflineCityPanel and tags the view with it.
        if (convertView != null) {
            holder = (ProvinceChildHolder) convertView.getTag();
        } else {
            holder = new ProvinceChildHolder(this);
            panel = new OfflineCityPanel(context, mapManager);
            convertView = panel.getView();
            holder.cityView = panel;
            convertView.setTag(holder);
        }

        // The province flag is reset on every bind because a recycled panel may last have shown a
        // province row.
        holder.cityView.setProvince(false);
        OfflineMapCity city;
        if (isCityGroup(groupPosition)) {
            // Example: in group 4 with 10 cities, child 0 is the province row and child 3 shows
            // city index 2.
            if (isProvinceRow(groupPosition, childPosition)) {
                city = toCity(provinces.get(groupPosition));
                holder.cityView.setProvince(true);
            } else {
                city = provinces.get(groupPosition).getCityList().get(childPosition - 1);
            }
        } else {
            city = provinces.get(groupPosition).getCityList().get(childPosition);
        }
        holder.cityView.setOfflineCity(city);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a group past the third with 10 cities reports 11 children, while one of the
        // first three groups with 10 cities reports 10.
        return isCityGroup(groupPosition) ?
                provinces.get(groupPosition).getCityList().size() + 1 :
                provinces.get(groupPosition).getCityList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinces.get(groupPosition).getProvinceName();
    }

    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = RelativeLayout.inflate(context, R.layout.offlinemap_provincelevel_item, null);
        }
        TextView tvTitle = (TextView) v.findViewById(R.id.province_title);
        ImageView ivArrow = (ImageView) v.findViewById(R.id.down_import);
        tvTitle.setText(provinces.get(groupPosition).getProvinceName());
        // This reads the expanded array rather than the isExpanded argument, so the arrow points
        // down only after onGroupExpand has set the flag.
        if (expanded[groupPosition]) {
            ivArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.offlinemap_arrow_down));
        } else {
            ivArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.offlinemap_arrow_right));
        }
        return v;
    }

    @Override
    public boolean hasStableIds() {
        // Group ids equal group positions and child ids equal child positions, so ids stay stable
        // only while the list order does not change.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        expanded[groupPosition] = false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        expanded[groupPosition] = true;
    }
}
