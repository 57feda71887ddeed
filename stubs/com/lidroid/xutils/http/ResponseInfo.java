// Stand-in for xUtils 2's ResponseInfo: the answer HttpUtils.send hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;
	public final int statusCode;
	public final String reasonPhrase;
	public final long contentLength;

	public ResponseInfo(T result, int statusCode, String reasonPhrase, long contentLength) {
		this.result = result;
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
		this.contentLength = contentLength;
	}
}
