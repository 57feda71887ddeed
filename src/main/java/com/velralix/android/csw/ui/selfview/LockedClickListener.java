/*
 * Click handler that, once the player has a track, shows a short tip when the controller's canPlay
 * check fails; hasTrack shows its own tip when no track is set.
 */
package com.velralix.android.csw.ui.selfview;

import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class LockedClickListener implements View.OnClickListener {
    final TrackPlayer player;

    LockedClickListener(TrackPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.hasTrack()) {
            if (!player.controller.canPlay()) {
                TipUtil.showToast(player.context, player.context.getString(R.string.fm_no_previous), 2);
            }
        }
    }
}
