/*
 * Turns player events into status updates on PlayerController's views and keeps the controller's
 * currentTrack, position and percent up to date. Status codes follow the controller's comments: 3
 * playing, 5 paused, 6 finished, 7 error, 9 buffering. Most handlers call updateStatus, and the
 * switch and progress handlers also touch trackPlayer directly, so both views must be bound before
 * playback events arrive.
 */
package com.velralix.android.csw.others.utils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

class PlayerStatusListener implements IXmPlayerStatusListener {


    final PlayerController controller;

    PlayerStatusListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPlayStart() {
        LogUtils.error("onPlayStart","onPlayStart");
        controller.updateStatus(controller.currentTrack,3);
    }

    @Override
    public void onPlayPause() {
        LogUtils.error("onPlayPause","onPlayPause");
        controller.updateStatus(controller.currentTrack,5);
    }

    @Override
    public void onPlayStop() {
        LogUtils.error("onPlayStop","onPlayStop");
    }

    @Override
    public void onSoundPlayComplete() {
        // A null track sends id -1 to the adapter, so no list row keeps a specific status.
        controller.updateStatus(null,6);
        LogUtils.error("onSoundPlayComplete","onSoundPlayComplete");
    }

    @Override
    public void onSoundPrepared() {
        LogUtils.error("onSoundPrepared","onSoundPrepared");
    }

    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel curModel) {
        // The current sound is read from the manager rather than from the callback arguments.
        PlayableModel current = controller.playerManager.getCurrSound();
        LogUtils.error("onSoundSwitch",current == null ? "null" : current.toString());
        if (current != null && current instanceof Track) {
            controller.currentTrack = (Track) current;
            // This is an object-identity check, so an equal track held as a different object still
            // counts as different and is set again.
            if (controller.trackPlayer.getData() != controller.currentTrack){ // 播放器显示的不是当前音频
                controller.updateStatus(controller.currentTrack,9); // 缓冲中
                controller.trackPlayer.setData(controller.currentTrack);
            }else{
                controller.updateStatus(null,6);
            }
        }
    }

    @Override
    public void onBufferingStart() {
        LogUtils.error("onBufferingStart","onBufferingStart");
        controller.updateStatus(controller.currentTrack,9); // 缓冲中
    }

    @Override
    public void onBufferingStop() {
        LogUtils.error("onBufferingStop","isPlaying:" + controller.playerManager.isPlaying());
        // If buffering ends while not playing, status 0 is shown; otherwise 3.
        if(!controller.playerManager.isPlaying())
            controller.updateStatus(controller.currentTrack,0);
        else
            controller.updateStatus(controller.currentTrack,3);
    }

    @Override
    public void onBufferProgress(int position) {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        controller.position = currPos;
        // Example: currPos 30000 and duration 120000 give 0.25 * 100 = 25.
        controller.percent = (int)((((float)currPos * 1.0f) / ((float)duration * 1.0f)) * 1.0f * 100);
        controller.trackPlayer.updateProgress(currPos,controller.percent);
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        // Returning false leaves the error result to the player library.
        controller.updateStatus(null,7);
        return false;
    }

}
