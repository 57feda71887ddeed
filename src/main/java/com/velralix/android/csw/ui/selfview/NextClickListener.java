/*
 * Click handler that, when the player has a track and the controller reports canSkipNext as false,
 * shows the no-next tip; it does not skip by itself.
 */
package com.velralix.android.csw.ui.selfview;

import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class NextClickListener implements View.OnClickListener {
    final TrackPlayer player;

    NextClickListener(TrackPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.hasTrack()) {
            if (!player.controller.canSkipNext()) {
                TipUtil.showToast(player.context, player.context.getString(R.string.fm_no_next), 2);
            }
        }
    }
}
