// Stand-in for xUtils 2's HttpUtils: sends requests over HttpURLConnection, send() in the background with callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpSender;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Any status comes back as a stream; xUtils 2's sendSync throws HttpException for a status of
	 * 300 or more that it does not follow as a redirect.
	 */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			return HttpSender.send(method.name(), url, params, null);
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/**
	 * xUtils 2's send returns an HttpHandler that can cancel the request; here nothing is
	 * returned, so no request can be stopped.
	 */
	@SuppressWarnings("unchecked")
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				ResponseStream rs = null;
				try {
					rs = HttpSender.send(method.name(), url, params, new HttpSender.Progress() {
						@Override
						public void onProgress(final long total, final long current) {
							main.post(new Runnable() {
								@Override
								public void run() {
									callBack.onLoading(total, current, true);
								}
							});
						}
					});
					final int status = rs.getStatusCode();
					final String reason = rs.getReasonPhrase();
					final long total = rs.getContentLength();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					long got = 0;
					for (int n; (n = rs.read(buf)) != -1; ) {
						body.write(buf, 0, n);
						got += n;
						final long current = got;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, current, false);
							}
						});
					}
					final String text = body.toString(rs.getCharset());
					main.post(new Runnable() {
						@Override
						public void run() {
							if (status < 300) {
								callBack.onSuccess(new ResponseInfo<T>((T) text, status, reason, total));
							} else {
								callBack.onFailure(new HttpException(status, reason), reason);
							}
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
		});
	}
}
