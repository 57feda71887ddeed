/*
 * Click handler that asks the controller to toggle playback, but only after the player confirms a
 * track is set.
 */
package com.velralix.android.csw.ui.selfview;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final TrackPlayer player;

    PlayClickListener(TrackPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.hasTrack()) {
            player.controller.togglePlay();
        }
    }
}
