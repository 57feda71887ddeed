/*
 * Reacts to voice recorder initialization: on failure it sets the chat input state to 4; on
 * success it sets state 1 and then starts voice recording.
 */
package com.velralix.android.csw.wechat.ui;

import com.velralix.android.csw.wechat.callback.RecordInitCallback;

class ChatFragmentVoiceListener extends RecordInitCallback {
	final ChatFragment chatFragment;

	ChatFragmentVoiceListener(ChatFragment chatFragment) {
		this.chatFragment = chatFragment;
	}

	/**
	 * 初始化失败
	 */
	@Override
	public void onFailure() {
		chatFragment.updateInputState(4);
	}

	/**
	 * 初始化成功
	 */
	@Override
	public void onSuccess() {
		chatFragment.updateInputState(1);
		chatFragment.startVoiceRecord();
	}
}
