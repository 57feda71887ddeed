/*
 * Runs one apk download on its own thread, fetching the URL into apkFile (replacing any earlier
 * file) and reporting through broadcasts on the given context. Each percent step sends "update"
 * while bytes arrive. After the streams and the connection are closed, it sends "complete" or
 * "failed".
 */
package com.velralix.android.csw.service.updateservice;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velralix.android.csw.others.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk to apkFile and reports the progress by broadcasts: "update" with the
 * percent in "updateCount", then "complete" or "failed".
 */
public class UpdateFile extends Thread {

	public static File apkFile = new File(Environment.getExternalStorageDirectory(), "csw/update/csw.apk");

	private final Context context;
	private final String url;

	UpdateFile(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			File dir = apkFile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 skips the copy, so ok stays false and "failed" is sent
			// without an exception.
			if (conn.getResponseCode() == 200) {
				int total = conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(apkFile, false);
				byte[] buffer = new byte[4096];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// getContentLength returns -1 when the size is unknown, and then no progress
					// is broadcast.
					if (total > 0) {
						// done is a long, so done * 100 cannot overflow; 2048000 of 4096000 bytes
						// gives 50, which is sent only when it differs from the last percent.
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							context.sendBroadcast(new Intent("update").putExtra("updateCount", percent));
						}
					}
				}
				out.flush();
				ok = true;
			}
		} catch (Exception e) {
			LogUtils.logException("UpdateFile", e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception ignore) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		context.sendBroadcast(new Intent(ok ? "complete" : "failed"));
	}
}
