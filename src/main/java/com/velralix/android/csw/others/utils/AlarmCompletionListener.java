package com.velralix.android.csw.others.utils;

import android.media.MediaPlayer;

class AlarmCompletionListener implements MediaPlayer.OnCompletionListener {
    final AlarmPlayer alarmPlayer;


    AlarmCompletionListener(AlarmPlayer alarmPlayer) {
        this.alarmPlayer = alarmPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Plays the alarm again until it has completed 10 times, then stops and releases it.
        alarmPlayer.playCount++;
        LogUtils.error("playcount", "play "+ alarmPlayer.playCount +" times");
        if (alarmPlayer.playCount >= 10) {
            alarmPlayer.stop();
        } else {
            mp.start();
        }
    }
}
