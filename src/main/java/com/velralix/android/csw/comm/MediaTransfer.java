/*
 * Moves media between the app and the server over HTTP. downloadFaceImage blocks on a JSON POST,
 * decodes the reply as a bitmap and stores it according to its face type. uploadFile and
 * uploadVoice send asynchronously, and uploadFile's reply goes to UploadCallback, which reports to
 * the listener held in the static callback field. downloadFile streams a voice file to storage and
 * reports progress, the final path or an error text to its listener.
 */
package com.velralix.android.csw.comm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.ui.callback.IndexNameListener;
import com.velralix.android.csw.ui.callback.TimedResultListener;
import com.velralix.android.csw.wechat.bean.Voice;
import com.velralix.android.csw.wechat.util.ChatSessionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaTransfer {

	/**
	 * UploadCallback reads this field when an upload reply arrives, so setCallback must be called
	 * before uploadFile.
	 */
	static TimedResultListener callback ;

	/**
	 * Blocks the calling thread until the reply is decoded. It returns null on a non-200 status,
	 * on a body that does not decode as an image, or on any exception; exceptions are logged, not
	 * rethrown.
	 */
	public static Bitmap downloadFaceImage(String httpUrl, long mainUserId, long faceId, int faceType)
	{
		Bitmap bitmap = null;

		RequestParams params = new RequestParams();		
		params.addHeader("Content-Type", "application/json"); //HTTP.CONTENT_TYPE
		HttpUtils httpUtils = new HttpUtils();

		ResponseStream rs = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("FaceID", faceId);
			jsonObject.put("FaceType", faceType);
			// Zoom type, width and height are always sent as 0; only the face id and type vary.
			jsonObject.put("FaceZoomType", 0);
			jsonObject.put("FaceWidth", 0);
			jsonObject.put("FaceHeight", 0);
			StringEntity entity = new StringEntity(jsonObject.toString());
			params.setBodyEntity(entity);

			LogUtils.error("downloadFace", "url:" + httpUrl + " json:" + jsonObject.toString());		
			rs = httpUtils.sendSync(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, httpUrl, params);
			if (rs.getStatusCode() == 200) {				
				// Decodes straight from the response stream. A null result skips all of the saving
				// and caching below.
				bitmap = BitmapFactory.decodeStream(rs);		

				if (bitmap != null) {
					if(faceType == 1){//保存图片到baby头像缓存
						// Baby images are saved only for a nonzero user and ids of 1000 or more;
						// smaller ids reach only the in-memory cache below.
						if(mainUserId != 0 && faceId >= 1000){
							CswDataFacade.saveBabyImage(mainUserId, bitmap);
						}
						//保存群聊用户头像
					} else if (faceType == 2) {						
						CswDataFacade.saveUserImage(mainUserId, bitmap);
					}else if(faceType == 3){
						//保存图片到文件
						Bitmap groupBitmap = BitmapUtils.toCircle(bitmap);
						// The circle-cropped image is written as faceId.png in the app's private
						// files directory, replacing any earlier file for that id; for example,
						// face 1234 goes to files/1234.png.
						String path = CswApp.getAppContext().getFilesDir().getPath()+"/"+faceId+".png";
						FileOutputStream fOut = new FileOutputStream(new File(path));
						try {
							groupBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
							fOut.flush();
						} finally {
							fOut.close();
						}
					}

					// This check runs whatever the face type. For example, face 7 of type 2 is
					// saved for the user and is also cached in memory under the int key 7.
					if (faceId < 1000) {
						CswDataFacade.cacheBitmap((int) faceId, bitmap);
					} 
				}

			} else {
				bitmap = null;
			}
		} catch (Exception e) {
			LogUtils.error("Business", "[downloadFaceImage]" + e);					
			bitmap = null;
		} finally {
			// Closing here releases the response whether decoding succeeded or threw.
			if (rs != null) {
				try {
					rs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	public static void setCallback(TimedResultListener cbObj) {
		callback = cbObj;
	}

	/**
	 * Posts the voice as a JSON body to the chat upload URL without blocking. The caller's own
	 * callback gets the reply, not the shared callback field.
	 */
	public static void uploadVoice(Voice voice, RequestCallBack<String> callback){
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json"); //HTTP.CONTENT_TYPE		
		try {
			LogUtils.error("uploadvoice",Voice.toJson(voice));
			StringEntity entity = new StringEntity(Voice.toJson(voice));
			params.setBodyEntity(entity);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils  httpUtil = new HttpUtils();
		httpUtil.send(HttpRequest.HttpMethod.POST,BusinessManager.getChatUploadUrl(), params, callback);

	}


	/**
	 * The file goes as the multipart part named file.
	 */
	public static void uploadFile(String url, String filePath, long mainUserId, long faceId, int faceType)	{
		RequestParams params = new RequestParams();
		//上传到文件
		params.addBodyParameter("file", new File(filePath));		
		HttpUtils httpUtils = new HttpUtils();		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new UploadCallback());	
	}

	/**
	 * Runs synchronously on the calling thread. The listener gets onIndex with percent progress
	 * after each chunk, onName with the saved path on success, or onTag with an error text on low
	 * space, a non-200 status or any exception.
	 */
	public static void downloadFile(String url,String path,IndexNameListener listener){
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		HttpURLConnection conn = null;
		// At least 100 MB must be free before any connection is opened.
		if (FileUtils.getAvailableSpaceMb()>=100) {
			// path is joined directly to the generated name, so it has to end with a separator to
			// place the .amr file inside that directory.
			String filepath = path+ChatSessionHelper.generateFileName()+".amr";
			try {
				conn = (HttpURLConnection)new URL(url).openConnection();
				// Connect and read each give up after 5 seconds; a timeout lands in the catch and
				// reports the HTTP error text.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				if (conn.getResponseCode()==200) {
					int length = conn.getContentLength();
					inputStream = conn.getInputStream();
					// false truncates any existing file with the same name.
					fileOutputStream = new FileOutputStream(filepath, false);
					byte[] buffers = new byte[1024];
					float count=0;
					int len = 0;
					while ((len=inputStream.read(buffers))!=-1) {
						fileOutputStream.write(buffers, 0, len);
						count = count+len;
						// Percent is bytes so far over the declared length; for a 2048-byte file,
						// the first 1024-byte chunk gives 50 and the second gives 100.
						float result = count*100/length;
						listener.onIndex((int)result);
					}
					listener.onName(filepath);
				}else {
					listener.onTag(CswApp.getAppContext().getString(R.string.info_http_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onTag(CswApp.getAppContext().getString(R.string.info_http_error));
			}finally{
				try {
					if (inputStream!=null) {
						inputStream.close();
					}
					if (fileOutputStream!=null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else {
			listener.onTag(CswApp.getAppContext().getString(R.string.sdcard_no_space));
		}
	}

}
