/*
 * Single callback interface that delivers the ChatInfo a user picked for chat.
 */
package com.velralix.android.csw.ui.callback;

import com.velralix.android.csw.wechat.bean.ChatInfo;

/**
 * 用于聊天功能
 *
 */
public interface ChatInfoListener {

	public void onChatSelected(ChatInfo info);
}
