/*
 * Handles the HTTP reply for an uploaded voice chunk and decides when the finished voice message
 * is sent into the chat. The fragment's current Voice object v is shared state: its state and
 * flowID are checked against each reply, and a fresh Voice replaces it after a message is sent or
 * an upload fails.
 */
package com.velralix.android.csw.wechat.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velralix.android.csw.others.utils.AudioUtil;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.wechat.bean.Voice;

import org.json.JSONException;
import org.json.JSONObject;

class VoiceUploadCallback extends RequestCallBack<String> {
	
	final ChatFragment chatFragment;
	
	VoiceUploadCallback(ChatFragment cf){
		chatFragment = cf;
	}

	@Override
	public void onFailure(HttpException error, String message) {
		LogUtils.error("onFailure", "上传失败: " + message);

		// On failure, a message is sent only for the last chunk (state 2). It has no download URL
		// and carries the recording's frame count.
		if (chatFragment.v.state == 2) {
			chatFragment.sendMessage(1, null,
					AudioUtil.getFrameCount(chatFragment.recordFileId));
		}
		
		// The reset runs on every failure, including chunks that are not the last one.
		chatFragment.v = new Voice();
		
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		LogUtils.error("onSuccess", "上传成功结果: " + info.result);
		try {

			// A missing or mistyped key throws JSONException, which is reported as an upload
			// failure.
			JSONObject jsonObject = new JSONObject(info.result);
			int result = jsonObject.getInt("Result");
			int flowID = jsonObject.getInt("FlowID");
			String fileID = jsonObject.getString("FileID");
			String downURL = jsonObject.getString("DownUrl");

			LogUtils.error(
					"voice",
					"state:" + (chatFragment.v.state == 2)
							+ " flowid:" + flowID + " voice flowid:"
							+ chatFragment.v.flowID + " fileID:" + fileID);

			if (result == 1) {
				// The message is sent only when this reply is for the last chunk and its FlowID
				// matches the current voice. Otherwise v is kept, so a reply for another flow
				// changes nothing.
				if ((chatFragment.v.state == 2)
						&& (flowID == chatFragment.v.flowID)) {

					chatFragment.sendMessage(1,
							downURL,
							AudioUtil.getFrameCount(chatFragment.recordFileId));
					
					chatFragment.v = new Voice();
				}
			} else {
				// 上传失败
				chatFragment.sendCallback.onError(null);
			}
		} catch (JSONException e) {
			LogUtils.error("onSuccess", LogUtils.stackTraceToString(e));
			e.printStackTrace();
			chatFragment.sendCallback.onError(null);
		}
	}
}
