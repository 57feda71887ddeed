package com.velralix.android.csw.wechat.ui;

/**
 * Sets the chat input back to state 4, and is posted to the UI thread when recorder initialization
 * fails.
 */
class ResetStateRunnable implements Runnable {
		final VoiceRecorderCallback callback;

		ResetStateRunnable(VoiceRecorderCallback voiceRecorderCallback) {
			callback = voiceRecorderCallback;
		}

		@Override
		public void run() {
			callback.chatFragment.updateInputState(4);
		}
	}
