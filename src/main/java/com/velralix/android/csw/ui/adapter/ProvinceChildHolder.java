/*
 * Keeps the OfflineCityPanel reused for one child row of OfflineMapExpandableAdapter.
 */
package com.velralix.android.csw.ui.adapter;

public final class ProvinceChildHolder {

    final OfflineMapExpandableAdapter adapter;
    public OfflineCityPanel cityView;

    public ProvinceChildHolder(OfflineMapExpandableAdapter adapter) {
        this.adapter = adapter;
    }

}
