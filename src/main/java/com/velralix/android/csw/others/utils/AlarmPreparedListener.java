/*
 * Starts playback once the asynchronous prepare begun in AlarmPlayer.play() finishes, using the
 * player held by that shared AlarmPlayer.
 */
package com.velralix.android.csw.others.utils;

import android.media.MediaPlayer;

class AlarmPreparedListener implements MediaPlayer.OnPreparedListener {
    final AlarmPlayer alarmPlayer;

    AlarmPreparedListener(AlarmPlayer alarmPlayer) {
        this.alarmPlayer = alarmPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        alarmPlayer.player.start();
    }
}
