package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Singleton that plays the bundled alarm.mp3 over and over. AlarmCompletionListener counts the plays
 * in playCount and starts the next, and stop() resets it.
 */
public class AlarmPlayer {
	private static AlarmPlayer instance;

	private AlarmPlayer() {
	}

	public static AlarmPlayer getInstance() {
		if (instance == null) {
			instance = new AlarmPlayer();
		}
		return instance;
	}

	MediaPlayer player;

	public void play(Context context) {

		if (player == null) {
			player = new MediaPlayer();
		} else {
			if (player.isPlaying()) {
				player.stop();
			}
			player.reset();
		}

		try {

			AssetFileDescriptor alarmFd = context
					.getAssets().openFd("alarm.mp3");
			player
					.setDataSource(
							alarmFd.getFileDescriptor(),
							alarmFd.getStartOffset(),
							alarmFd.getLength()
					);
			alarmFd.close();
			player.setLooping(false);

			// Preparation is asynchronous. Playback starts in AlarmPreparedListener.
			player.prepareAsync();

			player.setOnPreparedListener(new AlarmPreparedListener(this));
			player.setOnCompletionListener(new AlarmCompletionListener(this));



		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	int playCount = 0;

	/**
	 * The player is released and cleared whenever it exists. The next play() then creates a new
	 * one.
	 */
	public void stop() {
		playCount = 0;
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}

	}


}
