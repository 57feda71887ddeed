// Stand-in part of xUtils 2's HTTP client: sends one RequestParams request over HttpURLConnection (no xUtils counterpart of its own).
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sends one request over HttpURLConnection with 15-second connect and read timeouts and returns a
 * ResponseStream over the connection. The body is the entity (buffered first when its length is
 * unknown), or else the parameters: URL-encoded, or multipart when any value is a File. It is
 * streamed at a fixed length, and progress is reported after each write. Headers set in params
 * come after Content-Type, so they can replace it.
 */
public class HttpSender {

	/** Told how much of the request body has gone out. */
	public interface Progress {
		void onProgress(long total, long current);
	}

	public static final int TIMEOUT = 15000;

	/** Sends the request and returns the answer's stream; progress may be null. */
	public static ResponseStream send(String method, String url, RequestParams params, final Progress progress)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		List<Object> parts = new ArrayList<Object>();
		String contentType = null;
		long length = 0;
		if (params != null) {
			if (params.bodyEntity != null) {
				HttpEntity entity = params.bodyEntity;
				Header type = entity.getContentType();
				if (type != null) contentType = type.getValue();
				if (entity.getContentLength() >= 0) {
					parts.add(entity);
					length = entity.getContentLength();
				} else {
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					entity.writeTo(buf);
					parts.add(buf.toByteArray());
					length = buf.size();
				}
			} else if (!params.bodyParams.isEmpty()) {
				boolean multipart = false;
				for (Object[] p : params.bodyParams) multipart |= p[1] instanceof File;
				if (multipart) {
					String boundary = "----StandInBoundary" + UUID.randomUUID().toString().replace("-", "");
					contentType = "multipart/form-data; boundary=" + boundary;
					for (Object[] p : params.bodyParams) {
						StringBuilder head = new StringBuilder("--").append(boundary)
								.append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
						if (p[1] instanceof File) {
							head.append("; filename=\"").append(((File) p[1]).getName())
									.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
							parts.add(head.toString().getBytes("UTF-8"));
							parts.add(p[1]);
						} else {
							head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(p[1]);
							parts.add(head.toString().getBytes("UTF-8"));
						}
						parts.add("\r\n".getBytes("UTF-8"));
					}
					parts.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				} else {
					contentType = "application/x-www-form-urlencoded; charset=UTF-8";
					StringBuilder form = new StringBuilder();
					for (Object[] p : params.bodyParams) {
						if (form.length() > 0) form.append('&');
						form.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
					}
					parts.add(form.toString().getBytes("UTF-8"));
				}
				for (Object part : parts) length += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
			}
			if (contentType != null) conn.setRequestProperty("Content-Type", contentType);
			for (String[] h : params.headers) conn.setRequestProperty(h[0], h[1]);
		}
		if (!parts.isEmpty()) {
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(length);
			final long total = length;
			OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
				long sent;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
					sent += len;
					if (progress != null) progress.onProgress(total, sent);
				}
			};
			try {
				for (Object part : parts) {
					if (part instanceof HttpEntity) {
						((HttpEntity) part).writeTo(out);
					} else if (part instanceof File) {
						InputStream in = new FileInputStream((File) part);
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
						} finally {
							in.close();
						}
					} else {
						out.write((byte[]) part);
					}
				}
				out.flush();
			} finally {
				out.close();
			}
		}
		return new ResponseStream(conn);
	}
}
