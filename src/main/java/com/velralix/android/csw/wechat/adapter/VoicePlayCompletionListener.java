/*
 * Resets playback state when a voice clip finishes. It releases audio focus, clears the adapter's
 * playing_id, stops the animation on the image captured at click time and rebinds the list so
 * every row shows its static image.
 */
package com.velralix.android.csw.wechat.adapter;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.velralix.android.csw.others.utils.AudioUtil;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatItemClickListener clickListener;
    final ImageView animView;
    final int viewType;

    VoicePlayCompletionListener(ChatItemClickListener clickListener, ImageView animView, int viewType) {
        this.clickListener = clickListener;
        this.animView = animView;
        this.viewType = viewType;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioUtil.abandonFocusIfPlaying(clickListener.adapter.mContext);
        clickListener.adapter.playing_id = -1;
        clickListener.adapter.mAnimManager.stopAnimation(animView, viewType);
        clickListener.adapter.notifyDataSetChanged();
    }
}
