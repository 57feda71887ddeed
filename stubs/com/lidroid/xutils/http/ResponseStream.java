// Stand-in for xUtils 2's ResponseStream: the body of a HttpUtils.sendSync answer, with its status code.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Unlike xUtils 2's ResponseStream, this one has no readString or readFile, so the body is read
 * only through the InputStream methods.
 */
public class ResponseStream extends InputStream {
	private final HttpURLConnection conn;
	private final int statusCode;
	private final InputStream in;

	ResponseStream(HttpURLConnection conn) throws IOException {
		this.conn = conn;
		statusCode = conn.getResponseCode();
		InputStream s = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
		in = s != null ? s : new java.io.ByteArrayInputStream(new byte[0]);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getReasonPhrase() throws IOException {
		return conn.getResponseMessage();
	}

	public long getContentLength() {
		return conn.getContentLengthLong();
	}

	/** The charset named by the answer's Content-Type, else UTF-8. */
	public String getCharset() {
		String type = conn.getContentType();
		if (type != null) {
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) return part.substring(8).replace("\"", "");
			}
		}
		return "UTF-8";
	}

	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		try {
			in.close();
		} finally {
			conn.disconnect();
		}
	}
}
