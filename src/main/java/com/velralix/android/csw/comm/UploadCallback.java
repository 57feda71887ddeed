/*
 * Handles the reply to a file upload by parsing the server's JSON Result and FaceID and reporting
 * success or failure to MediaTransfer's static callback, which must be set beforehand.
 */
package com.velralix.android.csw.comm;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velralix.android.csw.R;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback extends RequestCallBack<String> {		
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.error("uploadFile", "上传成功结果: " + responseInfo.result);
		try {				
		JSONObject respobj = new JSONObject(responseInfo.result);
		int Result 			= respobj.getInt("Result");
		long faceId 			= respobj.getLong("FaceID");
		LogUtils.error("uploadFile", "faceId:" + faceId);			

		// Success needs Result 1 and a FaceID of at least 1000: Result 1 with FaceID 1200 reports
		// true, while Result 1 with FaceID 5 reports false with that id.
		if (Result == 1) {
			if(faceId <1000){
				MediaTransfer.callback.onTimedResult(false, faceId, null);
			}else{
				MediaTransfer.callback.onTimedResult(true, faceId, null);
			}
		} else {
			MediaTransfer.callback.onTimedResult(false, faceId, null);
		}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing field or a body that is not JSON reports id -1 with the parse-error text.
			MediaTransfer.callback.onTimedResult(false, -1,
					CswApp.getAppContext().getResources().getString(R.string.server_parase_ex));
		} 
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.error("uploadFile", "上传失败:" + msg);
		// Transport failures also report id -1, passing the library's message.
		MediaTransfer.callback.onTimedResult(false, -1, msg);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {			
		if (isUploading) {				
			LogUtils.error("uploadFile", "上传:" + current + "/"
					+ total);
		} else {				
			LogUtils.error("uploadFile", "reply:" + current + "/"
					+ total);
		}
	}

	@Override
	public void onStart() {			
		LogUtils.error("uploadFile", "开始上传......");
	}
}
