/*
 * Estimates a frame count from an audio file's byte length and manages transient audio focus.
 * requestFocusIfPlaying and abandonFocusIfPlaying share sFocusHeld, so focus taken by the first is
 * still released by the second after music has stopped.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.media.AudioManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioUtil {

	/**
	 * True after requestFocusIfPlaying got focus and until the next abandon; volatile so calls
	 * from different threads see the latest value.
	 */
	private static volatile boolean sFocusHeld;

	
	
	public static int getFrameCount(String filePath) {
		RandomAccessFile ras = null;
		int frameCount = 0;
		try {

			ras = new RandomAccessFile(new File(filePath), "rw");

			// Drops 6 bytes from the length, counts 13-byte packets, then rounds up to groups of
			// 50: a 6506-byte file gives 500 packets and 10 frames, 6519 bytes gives 501 packets
			// and 11 frames.
			int packetCount = (int) ((ras.length() - 6) / 13);
			frameCount =
					((packetCount % 50) == 0) ? packetCount / 50 : packetCount / 50 + 1;
			LogUtils.error("frameCount", "frameCount:" + packetCount + " length:"
					+ ras.length());




		} catch (FileNotFoundException e) {
			// Any failure to open or read the file yields 0 frames.
			e.printStackTrace();
			frameCount = 0;
		} catch (IOException ie) {
			ie.printStackTrace();
			frameCount = 0;
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
		}
		return frameCount;
	}

	public static boolean isMusicActive(Context context){
		AudioManager mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return mAM.isMusicActive();

	}

	public static boolean setAudioFocus(Context context,boolean focus){
		if(context == null){
			return  false;

		}
  boolean success = false;

				// Request audio focus for playback
				AudioManager mAudioManager =
						(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


		if(focus){
			// No listener is registered, so focus changes raise no callbacks;
			// AUDIOFOCUS_GAIN_TRANSIENT requests focus for a short time only.
			int result = mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
			);
			success = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			// Success is judged by the same AUDIOFOCUS_REQUEST_GRANTED code as a request.
			int res = mAudioManager.abandonAudioFocus(null);
			success = res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}

		return success;
	}

	public static void requestFocusIfPlaying(Context act){
		if(isMusicActive(act)){
			// Focus is requested only while music is active, and the outcome decides whether a
			// later abandon must run.
			sFocusHeld = setAudioFocus(act,true);
		}
	}

	public static void abandonFocusIfPlaying(Context act){

		// Abandons when music is active or an earlier request succeeded, and clears the flag
		// whatever abandonAudioFocus returns.
		if(isMusicActive(act) || sFocusHeld){
				setAudioFocus(act,false);
				sFocusHeld = false;

			}
	}




}
