/*
 * Turns a reply into its integer code alone and hands it to the listener as an Integer, reading
 * the JSON through GetRequest.toJson with the response's charset.
 */
package com.brariria.android.passport.remoting.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brariria.android.passport.remoting.base.ApiRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * A request whose reply is only a code: the listener gets it as an Integer.
 */
public final class FormRequest extends ApiRequest {

	public FormRequest(String url, Listener listener, ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			// getInt is strict, unlike the optInt used by the other requests: a missing or
			// non-numeric code throws JSONException, so the error listener gets a ParseError
			// instead of the listener getting 0.
			return Response.success(Integer.valueOf(GetRequest.toJson(response).getInt("code")),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
