/*
 * Finishes storing an incoming audio message after its file download. A reported file name becomes
 * the message's fileID, and its frame count becomes the duration. The message is then saved to
 * private or group history according to isPrivate.
 */
package com.velralix.android.csw.wechat.service;

import com.velralix.android.csw.others.utils.AudioUtil;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.ui.callback.IndexNameListener;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.chat.ChatDatabase;

class VoiceUploadListener implements IndexNameListener {
	final ProcessMessageService service;
	final ChatInfo info;
	final boolean isPrivate;
	
	VoiceUploadListener(ProcessMessageService service, ChatInfo info, boolean isPrivate){
		this.service = service;
		this.info = info;
		this.isPrivate = isPrivate;
	}
	
	@Override
	public void onIndex(int index) {
	}

	@Override
	public void onName(String fileName) {
		info.fileID = fileName;
		info.duration = AudioUtil.getFrameCount(fileName);
		if(isPrivate)
			ChatDatabase.getInstance(service).saveMessage(info, info.target, "private");
		else
			ChatDatabase.getInstance(service).saveMessage(info, info.target, "group");
	}

	@Override
	public void onTag(String reason) {
		// On failure the message is still saved, keeping whatever fileID and duration it already
		// had.
		LogUtils.error("onFailed", reason);
		if(isPrivate)
			ChatDatabase.getInstance(service).saveMessage(info, info.target, "private");
		else
			ChatDatabase.getInstance(service).saveMessage(info, info.target, "group");
	}
}
