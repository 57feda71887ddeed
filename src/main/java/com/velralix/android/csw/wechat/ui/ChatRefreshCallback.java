/*
 * A result callback that ignores both the result and the tag and asks the chat fragment to open
 * the app settings on every call.
 */
package com.velralix.android.csw.wechat.ui;

import com.velralix.android.csw.ui.callback.ResultCallback;

class ChatRefreshCallback implements ResultCallback {
	final ChatFragment chatFragment;

	ChatRefreshCallback(ChatFragment chatFragment) {
		this.chatFragment = chatFragment;
	}

	@Override
	public void onResult(Boolean result, Object tag) {
		chatFragment.openAppSettings();
	}
}
