// Stand-in for xUtils 2's HttpRequest: carries the HttpMethod names HttpUtils sends with.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
