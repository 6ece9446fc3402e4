/*
 * Turns each passport call into one queued Volley request. A method resolves its endpoint name
 * against PassportApi.baseUrl and packs its arguments into a JSONObject. It stores that object's
 * text as the single form parameter jsonString, adds the request to the shared queue and returns
 * it. Register and login use AccountRequest; every other method picks FormRequest or GetRequest.
 * Results reach the caller only through the listeners passed in. If building the JSON throws
 * JSONException, the trace is printed and the request is still queued, just without jsonString.
 */
package com.brariria.android.passport.remoting.base;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.brariria.android.passport.api.model.DeviceInfo2;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.remoting.request.AccountRequest;
import com.brariria.android.passport.remoting.request.FormRequest;
import com.brariria.android.passport.remoting.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the queue, and each call builds a fresh request.
 */
public final class PassportApiClient implements PassportApi {

	/**
	 * Volley queue supplied by the caller; each method adds exactly one request to it, and this
	 * class never starts or stops it.
	 */
	private final RequestQueue queue;

	public PassportApiClient(RequestQueue queue) {
		this.queue = queue;
	}

	public Request register(
			int type,
			String username,
			String password,
			String serialNumber,
			String appId,
			String channelId,
			String sessionId,
			String appName,
			Listener listener,
			ErrorListener errorListener) {
		// Uri.withAppendedPath adds the endpoint as an already-encoded segment, so with the
		// default base, registerPassport.do? follows the base's trailing slash directly and its
		// question mark is not escaped.
		ApiRequest request = new AccountRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.registerUrl.toString())
				.toString(), listener, errorListener);
		// JSONObject.put removes the key when the value is null, so null arguments are left out of
		// the payload rather than sent as JSON null.
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("username", username);
			json.put("password", password);
			json.put("serialNumber", serialNumber);
			json.put("appId", appId);
			json.put("channelId", channelId);
			json.put("sessionId", sessionId);
			json.put("appName", appName);
			// Device details are read from the application held by PassportApp on every register
			// call and stored under phoneInfo.
			DeviceInfo2 deviceInfo2 = new DeviceInfo2(PassportApp.getInstance().getApplication());
			json.put("phoneInfo", deviceInfo2.toJson());
			// This runs only after every put has succeeded, so a failure in any earlier put leaves
			// the request with no parameters at all.
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			// Only JSONException is caught; any other exception, such as one from building the
			// device info, leaves this method before the request is queued.
			e.printStackTrace();
		}
		// RequestQueue.add returns the same request object, which lets the caller cancel it later.
		return queue.add(request);
	}

	public Request login(
			int type,
			String username,
			String password,
			String ssoToken,
			String appId,
			String channelId,
			String sessionId,
			String appName,
			Listener listener,
			ErrorListener errorListener) {
		// Built like register, with ssoToken in place of serialNumber; the device info is likewise
		// read from the application at call time.
		ApiRequest request = new AccountRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.loginUrl.toString()).toString(),
				listener, 
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("username", username);
			json.put("password", password);
			json.put("ssoToken", ssoToken);
			json.put("appId", appId);
			json.put("channelId", channelId);
			json.put("sessionId", sessionId);
			json.put("appName", appName);
			DeviceInfo2 deviceInfo2 = new DeviceInfo2(PassportApp.getInstance().getApplication());
			json.put("phoneInfo", deviceInfo2.toJson());
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return queue.add(request);
	}
	
	public Request getUsername(Listener listener, ErrorListener errorListener) {
		// No parameters are added; the request carries only the url.
		ApiRequest request = new GetRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.getUsernameUrl.toString()).toString(),
			listener,
			errorListener);
		return queue.add(request);
	}
	
	public Request getBindPhone(String username, Listener listener, ErrorListener errorListener) {
		// getBindPhone and getSettedQuestion send the same payload, only the username, to
		// different endpoints.
		ApiRequest request = new GetRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.getBindPhoneUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("username", username);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return queue.add(request);
	}
	
	public Request getSettedQuestion(String username, Listener listener, ErrorListener errorListener) {
		ApiRequest request = new GetRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.getSettedQuestionUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("username", username);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return queue.add(request);
	}
	
	public Request sendVerifyCode(
			String phoneNo,
			String username,
			int purpose,
			Listener listener,
			ErrorListener errorListener) {
		ApiRequest request = new FormRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.sendVerifyCodeUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("phoneNo", phoneNo);
			// purpose is an int, so it goes into the JSON as a number, not a string.
			json.put("purpose", purpose);
			json.put("username", username);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return  queue.add(request);
	}
	
	public Request bindPhoneNumber(
			String username,
			String phoneNo,
			String verifyCode,
			Listener listener,
			ErrorListener errorListener) {
		ApiRequest request = new FormRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.bindPhoneNumberUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("phoneNo", phoneNo);
			json.put("verifyCode", verifyCode);
			json.put("username", username);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return queue.add(request);
	}

	public Request verifyPhoneNumber(
			String username,
			String phoneNo,
			String verifyCode,
			Listener listener,
			ErrorListener errorListener) {
		ApiRequest request = new FormRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.verifyPhoneNumberUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("phoneNo", phoneNo);
			json.put("verifyCode", verifyCode);
			json.put("username", username);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return queue.add(request);
	}
	
	public Request verifyQuestion(
			String username,
			String question,
			String answer,
			Listener listener,
			ErrorListener errorListener) {
		// verifyQuestion uses GetRequest while setAnswer, with the same three keys, uses
		// FormRequest.
		ApiRequest request = new GetRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.verifyQuestionUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("question", question);
			json.put("answer", answer);
			json.put("username", username);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return queue.add(request);
	}
	
	public Request getAgreement(String channelId, Listener listener, ErrorListener errorListener) {
		ApiRequest request = new GetRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.getAgreementUrl.toString()).toString(),
			listener,
			errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("channelId", channelId);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return queue.add(request);
	}

	public Request checkSSOToken(String token, Listener listener, ErrorListener errorListener) {
		// The token is sent under the key token, not ssoToken as in login.
		ApiRequest request = new FormRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.checkSSOTokenUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("token", token);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return queue.add(request);
	}

	public Request changePassword(
			int type,
			String username,
			String question,
			String answer,
			String oldPassword,
			String newPassword,
			String phoneNo,
			String verifyCode,
			Listener listener, ErrorListener errorListener) {
		// Every field is put whatever the type value, so the payload can hold the
		// question-and-answer, old-password and phone-code fields together; any passed as null
		// drop out, leaving only the non-null ones.
		ApiRequest request = new FormRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.changePasswordUrl.toString()).toString(),
				listener, 
				errorListener);
		
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("username", username);
			json.put("question", question);
			json.put("answer", answer);
			json.put("oldPassword", oldPassword);
			json.put("newPassword", newPassword);
			json.put("phoneNo", phoneNo);
			json.put("verifyCode", verifyCode);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return queue.add(request);
	}

	public Request setAnswer(
			String username, 
			String question,
			String answer,
			Listener listener,
			ErrorListener errorListener) {
		ApiRequest request = new FormRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.setAnswerUrl.toString()).toString(),
				listener, 
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("username", username);
			json.put("answer", answer);
			json.put("question", question);
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return queue.add(request);
	}
	
	public Request logoutPassport(
			String username,
			String appId,
			String channelId,
			String sessionId,
			DeviceInfo2 deviceInfo,
			String appName,
			Listener listener,
			ErrorListener errorListener) {
		ApiRequest request = new FormRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.logoutUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("username", username);
			json.put("appId", appId);
			json.put("sessionId", sessionId);
			json.put("channelId", channelId);
			// Unlike register and login, the device info comes from the caller and toJson() is
			// called on it directly. A null deviceInfo therefore throws NullPointerException,
			// which the JSONException handler does not catch.
			json.put("phoneInfo", deviceInfo.toJson());
			json.put("appName", appName);
			
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return queue.add(request);
	}

	public Request setNickName(
			String username,
			String password,
			String nickName,
			Listener listener,
			ErrorListener errorListener) {
		
		ApiRequest request = new FormRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.setNickNameUrl.toString()).toString(),
				listener,
				errorListener);
		try {
			JSONObject json = new JSONObject();
			json.put("username", username);
			json.put("nickName", nickName);
			json.put("password", password);
			
			request.addPostParam("jsonString", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return queue.add(request);
	}

	public Request getConnection(Listener listener) {
		// No error listener is given, so a failed request reports to nobody and listener fires
		// only on success.
		ApiRequest request = new GetRequest(Uri.withAppendedPath(
				PassportApi.baseUrl, PassportApi.getConnectionUrl.toString()).toString(),
				listener,
				null);
		return queue.add(request);
	}

}
