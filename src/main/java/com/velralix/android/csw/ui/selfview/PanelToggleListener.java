/*
 * Click handler that flips the player's panel between shown and gone, swapping the toggle icon and
 * keeping player.panelOpen in step so the next click goes the other way; showPanel in the player
 * sets the same three values.
 */
package com.velralix.android.csw.ui.selfview;

import android.view.View;
import com.velralix.android.csw.R;

class PanelToggleListener implements View.OnClickListener {
    final TrackPlayer player;

    PanelToggleListener(TrackPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.panelOpen) {
            player.toggleButton.setImageResource(R.drawable.fm_panel_closed);
            player.panel.setVisibility(View.GONE);
            player.panelOpen = false;
        } else {
            player.toggleButton.setImageResource(R.drawable.fm_panel_open);
            player.panel.setVisibility(View.VISIBLE);
            player.panelOpen = true;
        }
    }
}
