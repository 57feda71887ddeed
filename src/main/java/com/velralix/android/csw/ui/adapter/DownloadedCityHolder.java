/*
 * Keeps the OfflineCityPanel shown in one downloaded-city row, plus its OfflineDownloadedAdapter.
 */
package com.velralix.android.csw.ui.adapter;

public final class DownloadedCityHolder {

    final OfflineDownloadedAdapter adapter;

    public OfflineCityPanel cityView;

    public DownloadedCityHolder(OfflineDownloadedAdapter adapter) {
        this.adapter = adapter;
    }

}
