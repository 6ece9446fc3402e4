/*
 * Parses a reply holding a code and a message into a SimpleResult. It also holds toJson, the step
 * AccountRequest and FormRequest share to turn a raw Volley response into a JSONObject. Any parse
 * failure becomes a ParseError response.
 */
package com.brariria.android.passport.remoting.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brariria.android.passport.api.model.SimpleResult;
import com.brariria.android.passport.remoting.base.ApiRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose reply carries a code and a message: {"code":0, "message":"..."}.
 */
public final class GetRequest extends ApiRequest {

	public GetRequest(String url, Listener listener, ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject json = toJson(response);
			SimpleResult result = new SimpleResult();
			result.code = json.optInt("code");
			// The null fallback makes a missing message null rather than an empty string.
			result.message = json.optString("message", null);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * Decodes the body with the charset named in the Content-Type header, or with UTF-8 when none
	 * is named. A charset Java does not know throws UnsupportedEncodingException, and a body that
	 * is not a JSON object throws JSONException.
	 */
	static JSONObject toJson(NetworkResponse response) throws UnsupportedEncodingException, JSONException {
		return new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
	}
}
