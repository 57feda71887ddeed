// Stand-in for xUtils 2's RequestParams: headers, a body entity or form parameters (files make it multipart) for HttpUtils.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	final List<String[]> headers = new ArrayList<String[]>();
	final List<Object[]> bodyParams = new ArrayList<Object[]>();
	HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.add(new String[]{name, value});
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[]{name, value});
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[]{name, file});
	}
}
