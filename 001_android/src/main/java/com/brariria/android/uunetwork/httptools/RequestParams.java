/*
 * Holds one request's parameters: named form fields in insertion order and, separately, a byte
 * body for stream posts. The fields can come out as a query string or as a form entity.
 */
package com.brariria.android.uunetwork.httptools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters of one request: form fields, or the bytes of a stream post.
 */
public class RequestParams {

	/**
	 * Putting a key again replaces its value but keeps the key's first position.
	 */
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	private byte[] mPostStreamData;

	public void put(String key, String value) {
		mParams.put(key, value);
	}

	public void setPostStreamData(byte[] postStreamData) {
		mPostStreamData = postStreamData;
	}

	public byte[] getPostStreamData() {
		return mPostStreamData;
	}

	/**
	 * The fields URL-encoded in UTF-8, as "a=1&b=2".
	 */
	public String getParamString() {
		// Example: fields a=1 and b="x y" give "a=1&b=x+y".
		return URLEncodedUtils.format(getParamsList(), "UTF-8");
	}

	public HttpEntity getEntity() {
		try {
			return new UrlEncodedFormEntity(getParamsList(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch isn't reached in practice.
			return null;
		}
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}
}
