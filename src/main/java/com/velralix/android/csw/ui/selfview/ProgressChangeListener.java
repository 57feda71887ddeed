/*
 * Seek bar listener that acts only when the user lets go of the thumb, turning its position into a
 * fraction for the controller.
 */
package com.velralix.android.csw.ui.selfview;

import android.widget.SeekBar;

import com.velralix.android.csw.others.utils.LogUtils;

class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    final TrackPlayer player;

    ProgressChangeListener(TrackPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player.hasTrack()) {
            // E.g. progress 30 of max 100 gives 0.3; with max 0 the float division yields NaN
            // instead of throwing.
            float percent = (seekBar.getProgress() * 1.0f / (seekBar.getMax() * 1.0f));
            LogUtils.error("percent", percent + "");
            player.controller.seekTo(percent);
        } else {
            // Without a track the thumb snaps back to the start.
            seekBar.setProgress(0);
        }
    }
}
