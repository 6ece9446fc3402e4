/*
 * Parses an account reply into a UserInfo for the Volley listener. GetRequest.toJson reads the
 * body as JSON, then each known field is copied with a default when it is absent, and a nested
 * session object fills a Session. A body in an unknown charset, or one that is not a JSON object,
 * becomes a ParseError, so the error listener runs instead of the listener.
 */
package com.brariria.android.passport.remoting.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brariria.android.passport.api.model.Session;
import com.brariria.android.passport.api.model.UserInfo;
import com.brariria.android.passport.remoting.base.ApiRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose reply is an account: {"code":0, "userName":..., "session":{...}}.
 */
public final class AccountRequest extends ApiRequest {

	public AccountRequest(String url, Listener listener, ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject json = GetRequest.toJson(response);
			UserInfo info = new UserInfo();
			// optInt yields 0 when code is missing or not a number, so a reply without a code
			// reads as code 0.
			info.code = json.optInt("code");
			info.userName = json.optString("userName", null);
			info.nickname = json.optString("nickname", null);
			info.email = json.optString("email", null);
			info.phone = json.optString("phone", null);
			info.token = json.optString("token", null);
			info.avatarUrl = json.optString("avatarUrl", null);
			info.question = json.optString("question", null);
			info.userType = json.optInt("userType");
			info.safeLevel = json.optInt("safeLevel");
			info.lastLoginTime = json.optLong("lastLoginTime");
			// The Session is created even when the reply has no session object, so info.session is
			// never null here; its fields then keep their defaults.
			info.session = new Session();
			JSONObject session = json.optJSONObject("session");
			if (session != null) {
				info.session.iconUrl = session.optString("iconUrl", null);
				info.session.password = session.optString("password", null);
			}
			return Response.success(info, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
