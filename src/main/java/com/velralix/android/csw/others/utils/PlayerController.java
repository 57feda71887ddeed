/*
 * Singleton that connects an XmPlayerManager to a track list adapter and a TrackPlayer view. It
 * takes its track list from the adapter, turns list taps (playAt) and player-view actions
 * (togglePlay, next, previous, seek) into player calls, and mirrors the resulting status on both
 * views. PlayerStatusListener writes the package-private currentTrack, position and percent fields
 * and calls updateStatus as player events arrive. Call getInstance, then bindAdapter with true to
 * load the list, and bindPlayer before playback starts, because status callbacks touch both views.
 * release ends the player session.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.adapter.FMTrackAdapter;
import com.velralix.android.csw.ui.selfview.TrackPlayer;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;

import java.util.List;

public class PlayerController implements com.velralix.android.csw.ui.selfview.PlayerController {

    private static PlayerController instance;
    private List<Track> trackList;
    private Context context;
    private FMTrackAdapter adapter;
    TrackPlayer trackPlayer;
    XmPlayerManager playerManager;
    private int currentIndex = -1;
    /**
     * Created with this controller, so player events reach updateStatus and the shared fields
     * below.
     */
    private IXmPlayerStatusListener statusListener = new PlayerStatusListener(this);
    /**
     * Set by PlayerStatusListener on each sound switch; bindAdapter and bindPlayer use it to
     * restore the display.
     */
    Track currentTrack;
    int percent;
    int position;

    /**
     * Breakpoint resume is turned off before init, so the player does not resume from a saved
     * position. The status and connect listeners are registered once here for the singleton's
     * whole lifetime.
     */
    private PlayerController(Context context){
        this.context = context;
        playerManager = XmPlayerManager.getInstance(context);
        XmPlayerConfig config = XmPlayerConfig.getInstance(context);
        config.setBreakpointResume(false);
        playerManager.init();
        playerManager.addPlayerStatusListener(statusListener);

        playerManager.setOnConnectedListerner(new PlayerConnectListener(this));
    }

    /**
     * The first call creates the player. Later calls only swap the context used for toasts and
     * resources; there is no synchronisation, so the first call should come from a single thread.
     */
    public static PlayerController getInstance(Context context){
        if(instance == null)
            instance = new PlayerController(context);
        else
            instance.setContext(context);
        return instance;
    }

    /**
     * A null track is passed to the adapter as id -1. Both adapter and trackPlayer must already be
     * bound.
     */
    void updateStatus(Track track,int status){
        adapter.setPlayStatus(track == null ? -1 : track.getDataId(),status);
        trackPlayer.setStatus(status);
    }

    /**
     * Chooses the action from the current player status. Status 2 or 5 (paused) resumes play and
     * shows 3 (playing). Status 6 (finished) seeks to 0 first so it plays from the start. Status 7
     * (error) calls play and shows 9 (buffering). Status 9 only shows a toast. Any other status
     * pauses and shows 5.
     */
    private void togglePlay(Track track) {
        if(track == null){
            if(adapter != null)
                adapter.setPlayStatus(track.getDataId(),4);
            if(trackPlayer != null)
                trackPlayer.setStatus(4);
            return;
        }
        LogUtils.error("play status",playerManager.getPlayerStatus() + "");
        switch (playerManager.getPlayerStatus()){
            case 2:
            case 5:
                playerManager.play();
                adapter.setPlayStatus(track.getDataId(),3); // 播放中
                trackPlayer.setStatus(3);
                break;
            case 6: /* 播放完成 */
                playerManager.seekTo(0);
                playerManager.play();
                adapter.setPlayStatus(track.getDataId(),3);
                trackPlayer.setStatus(3);
                break;
            case 7:/* 播放发生错误 */
                playerManager.play();
                adapter.setPlayStatus(track.getDataId(),9); // 缓冲中
                trackPlayer.setStatus(9);
                break;
            case 9:
                TipUtil.showToast(context,context.getString(R.string.play_buffer_please_wait),2);
                break;
            default:
                playerManager.pause();
                adapter.setPlayStatus(track.getDataId(),5); // 暂停
                trackPlayer.setStatus(5);
                break;
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * When disconnected, it shows a toast and starts init again, then returns false so the current
     * action is dropped; the user has to repeat it after the connect callback.
     */
    private boolean ensureConnected(){
        boolean connected = true;
        if(!playerManager.isConnected()) {
            TipUtil.showToast(context, context.getString(R.string.play_connect_error), 2);
            playerManager.init();
            connected = false;
        }
        return connected;
    }

    @Override
    public void seekTo(float progress) {
        // Seeks by percentage rather than by milliseconds.
        playerManager.seekToByPercent(progress);
    }

    /**
     * index must lie within trackList. Tapping the track already loaded in the player toggles
     * play/pause in place. Any other playable track stops the player and loads the whole list
     * starting at index, showing buffering until player events update the status. A track that
     * cannot play gives the format-error toast.
     */
    public void playAt(int index) {
       if(trackList == null || trackList.size() <= 0){
           return;
       }
        if(!ensureConnected()) return;
       Object playTarget = trackList.get(index);
       boolean isSound = false;
       currentIndex = index;
       if(playTarget instanceof Track){
           isSound = true;
           Track newTarget = (Track)playTarget;
           if(newTarget.canPlayTrack()) {
               PlayableModel currentModel = playerManager.getCurrSound();
               if (currentModel != null && currentModel instanceof Track) { // 当前正在播放
                   Track currentSound = (Track) currentModel;
                   if (newTarget.getDataId() == currentSound.getDataId()) { // 用户点击的是当前正在播放的，不用再加载切换
                       togglePlay(newTarget);
                       return;
                   }
               }
               playerManager.stop();
               if(trackList != null && trackList.size() > 0 ) {
                   playerManager.playList(trackList, index);
                   adapter.setPlayStatus(newTarget.getDataId(), 9); // 缓冲中
                   trackPlayer.setStatus(9);
               }else{
                   TipUtil.showToast(context, context.getString(R.string.play_connect_error), 2);
               }
           }else
               isSound = false;
       }

       if(!isSound)
           TipUtil.showToast(context, context.getString(R.string.play_track_format_error), 2);
    }

    /**
     * With clearTrackList true, the adapter's data becomes the list used by playAt. With false,
     * the list is kept and the adapter only shows the current track's status, e.g. after it is
     * recreated.
     */
    public void bindAdapter(FMTrackAdapter adapter,boolean clearTrackList) {
        this.adapter = adapter;
        if(clearTrackList)
            trackList = adapter.getData();
        else
            adapter.setPlayStatus(currentTrack == null ? -1 : currentTrack.getDataId(),playerManager.getPlayerStatus());
    }

    /**
     * Restores the shown track, status and last progress (position and percent written by
     * PlayerStatusListener) onto a newly bound view.
     */
    public void bindPlayer(TrackPlayer trackPlayer) {
        this.trackPlayer = trackPlayer;
        this.trackPlayer.setController(this);
        this.trackPlayer.setData(currentTrack);
        this.trackPlayer.setStatus(playerManager.getPlayerStatus());
        this.trackPlayer.updateProgress(position,percent);
        if(adapter != null && currentTrack != null)
            adapter.setPlayStatus(currentTrack.getDataId(),playerManager.getPlayerStatus());
    }

    /**
     * Besides checking, this starts the next sound when one exists; it returns false when
     * disconnected or at the end of the list.
     */
    @Override
    public boolean canSkipNext() {
        boolean canPlayNext = false;
        if(!ensureConnected()) return false;
        if(playerManager.hasNextSound()) {
            playerManager.playNext();
            canPlayNext = true;
        }
        return canPlayNext;
    }


    /**
     * Works on the track shown in trackPlayer and acts only when that track is the player's
     * current sound. A playable track that is not current does nothing and shows no toast.
     */
    @Override
    public void togglePlay() {
        boolean isSound = false;
        Track newTarget = trackPlayer.getData();
        if(newTarget == null) {
            TipUtil.showToast(context,context.getString(R.string.play_connect_error),2);
            return;
        }
        if(!ensureConnected()) return;
        if(newTarget.canPlayTrack()) {
            isSound = true;
            PlayableModel currentModel = playerManager.getCurrSound();
            if (currentModel != null && currentModel instanceof Track) { // 当前正在播放
                Track currentSound = (Track) currentModel;
                if (newTarget.getDataId() == currentSound.getDataId()) { // 用户点击的是当前正在播放的，不用再加载切换
                    LogUtils.error("getPlayerStatus",playerManager.getPlayerStatus() + "");
                    togglePlay(newTarget);
                    return;
                }
            }
        }
        if(!isSound)
            TipUtil.showToast(context, context.getString(R.string.play_track_format_error), 2);
    }

    /**
     * Starts the previous sound when one exists; it returns false when disconnected or at the
     * start of the list.
     */
    @Override
    public boolean canPlay() {boolean canPlayPre = false;
        if(!ensureConnected()) return false;
        if(playerManager.hasPreSound()) {
            playerManager.playPre();
            canPlayPre = true;
        }
        return canPlayPre;
    }

    /**
     * The static instance is not cleared, so getInstance later returns this same controller with
     * its released player.
     */
    public void release() {
        if(playerManager != null) {
            playerManager.removePlayerStatusListener(statusListener);
            playerManager.clearPlayCache();
            playerManager.release();
        }
    }
}
