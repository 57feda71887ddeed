/*
 * Starts playback once a VoicePlayer's MediaPlayer has finished asynchronous preparation, and only
 * attaches the completion listener at that point.
 */
package com.velralix.android.csw.wechat.chat;

import android.media.MediaPlayer;

import com.velralix.android.csw.others.utils.AudioUtil;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final VoicePlayer owner;
    final MediaPlayer.OnCompletionListener completionListener;

    PlayerPreparedListener(VoicePlayer owner, MediaPlayer.OnCompletionListener completionListener) {
        this.owner = owner;
        this.completionListener = completionListener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Ignores a prepared callback from a player that stop() has since released or replaced,
        // since owner.player then no longer matches mp.
        if(owner.player == mp) {
            AudioUtil.requestFocusIfPlaying(owner.context);
            owner.player.start();
            owner.player.setOnCompletionListener(completionListener);
        }
    }
}
