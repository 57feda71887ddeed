/*
 * Handles taps on map markers. A record marker shows its info window and moves the seek bar to
 * index * 50, which drives HistoryTrackPlayer's seek path. A tap on the playback marker returns
 * false, leaving it to the map.
 */
package com.velralix.android.csw.others.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MarkerClickListener implements AMap.OnMarkerClickListener {
  final HistoryTrackPlayer player;

  MarkerClickListener(HistoryTrackPlayer paramHistoryTrackPlayer) {
    player = paramHistoryTrackPlayer;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    if (marker != player.marker) {
      marker.showInfoWindow();
      int selected = (Integer) marker.getObject();
      player.seekBar.setProgress(selected * 50);
      return true;
    }
    return false;
  }
}
