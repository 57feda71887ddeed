// Stand-in for the Ximalaya open SDK interface IXmPlayerStatusListener: player events, delivered on the main looper.
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface IXmPlayerStatusListener {
	void onPlayStart();

	void onPlayPause();

	void onPlayStop();

	void onSoundPlayComplete();

	void onSoundPrepared();

	void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

	void onBufferingStart();

	void onBufferingStop();

	/** Buffered share of the sound, 0..100. */
	void onBufferProgress(int percent);

	/** Position and duration in milliseconds. */
	void onPlayProgress(int currPos, int duration);

	boolean onError(XmPlayerException exception);
}
