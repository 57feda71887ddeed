/*
 * Single shared player for recorded voice files that toggles playback. play starts asynchronous
 * preparation of a file, and PlayerPreparedListener starts playback once it is ready. Calling play
 * again with the path that is already playing stops it instead. stop releases the MediaPlayer and
 * clears the field, so the next play builds a new one.
 */
package com.velralix.android.csw.wechat.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import com.velralix.android.csw.others.utils.AudioUtil;

import java.io.File;
import java.io.IOException;

public class VoicePlayer {

    Context context;
    private String currentPath = "";
    private static VoicePlayer instance;
    MediaPlayer player;

    private VoicePlayer(Context context) {
        this.context = context;
    }

    /**
     * The context is captured on the first call only; later arguments are ignored.
     */
    public static VoicePlayer getInstance(Context context) {
        if(instance == null) {
            instance = new VoicePlayer(context);
        }
        return instance;
    }

    public void stop() {
       AudioUtil.abandonFocusIfPlaying(context);

        if(player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        player = null;
    }

    public boolean play(String path, MediaPlayer.OnCompletionListener listener) throws IOException {
        boolean result = false;
        // With no mounted storage, not even read-only, the player is left untouched and false is
        // returned.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            // 开始播放录音
            File file = new File(path);
            if(!file.exists()) {
                stop();
                throw new IOException();
            }
            // A new path, an idle player or no player at all starts preparation. Otherwise the
            // same file is already playing, so the call stops it and returns false.
            if(player == null || !player.isPlaying() || !path.equals(currentPath)) {

                currentPath = path;
                if(player != null) {

                    player.reset();
                } else {

                    player = new MediaPlayer();
                }
                player.setDataSource(path);
                player.prepareAsync();
                player.setOnPreparedListener(new PlayerPreparedListener(VoicePlayer.this, listener));
                result = true;
            } else {

                stop();
            }
        }
        return result;
    }
}
