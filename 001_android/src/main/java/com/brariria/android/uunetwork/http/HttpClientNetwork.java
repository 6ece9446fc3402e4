/*
 * Runs one HTTP request through Apache HttpClient using the settings held in HttpNetworkBase.
 * connect loops up to mRetry times. Each attempt calls initConnect, which builds a new client with
 * user agent, proxy and timeouts, builds the GET or POST request with its headers and attaches any
 * body. The attempt then executes the request and reads the reply as text. After each attempt the
 * finally block shuts the client down and clears mRequest, so the next attempt or call rebuilds
 * everything from the current URL, params and headers.
 */
package com.brariria.android.uunetwork.http;

import android.content.Context;

import com.brariria.android.logger.Logger;
import com.brariria.android.uunetwork.exception.ConnectionException;
import com.brariria.android.uunetwork.httptools.CheckRequestState;
import com.brariria.android.uunetwork.httptools.HttpClientTool;
import com.brariria.android.uunetwork.httptools.RequestParams;
import com.brariria.android.uunetwork.model.RequestType;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 *@类名：HttpClientNetwork
 *@描述：使用httpclient 进行网络请求
 */
public class HttpClientNetwork extends HttpNetworkBase {
	private HttpClient mHttpClient = null;
	private HttpUriRequest mRequest = null;
	private Context mContext = null;

	public HttpClientNetwork(Context context) {
		this.mContext = context;
	}

	@Override
	protected void initConnect() {
		Logger.i("HttpClientNetwork:initConnect", "initConnect " + mUrl);
		mHttpClient = initHttpClient();
		// On entry from connect mRequest is always null, because connect's finally clears it; the
		// check keeps headers from being added twice to an existing request.
		if (null == mRequest) {
			initHttpRequest();
			initHeader();
		}
		initRequestParam();
	}

	/**
	 * initHttpRequest
	 * 
	 * @Description: 初始化httpclient 请求
	 * 
	 */
	protected void initHttpRequest() {
		Logger.i("HttpClientNetwork:initHttpRequest", "initHttpRequest " + mUrl);
		if (mRequestType == RequestType.GET) {
			mRequest = new HttpGet(getUrlWithQueryString(mUrl, mRequestParams));
		} else if (mRequestType == RequestType.POST) {
			mRequest = new HttpPost(this.mUrl);
		} else if (mRequestType == RequestType.POSTSTREAM) {
			mRequest = new HttpPost(this.mUrl);
		}
	}

	/**
	 * initRequestParam
	 * 
	 * @Description: 初始化请求参数
	 */
	protected void initRequestParam() {
		// Type 1 sends the params entity, and with no params there is no body. Type 3 sends the
		// raw bytes taken from the params, or with no params those given through setPostStreamData.
		if (mRequestType == RequestType.POST) {
			if (mRequestParams != null) {
				HttpPost post = (HttpPost) mRequest;
				post.setEntity(mRequestParams.getEntity());
			}
		} else if (mRequestType == RequestType.POSTSTREAM) {
			if (mRequestParams != null) {
				mPostStreamData = mRequestParams.getPostStreamData();
			}
			if (mPostStreamData != null) {
				HttpPost post = (HttpPost) mRequest;
				post.setEntity(new ByteArrayEntity(mPostStreamData));
			}
		}
	}

	/**
	 * 
	 * initHttpClient
	 * 
	 * @Description: 创建HttpClient
	 * 
	 */
	private HttpClient initHttpClient() {
		HttpClient httpClient = new HttpClientTool().getHttpClient();

		HttpParams params = httpClient.getParams();

		if (mUserAgent != null) {
			HttpProtocolParams.setUserAgent(params, mUserAgent);
		}

		// A non-null host becomes the default proxy route for every request this client makes.
		HttpHost proxy = CheckRequestState.checkHttpHost(mContext);

		if (null != proxy) {
			params.setParameter("http.route.default-proxy", proxy);
		}

		// Waiting for a pooled connection and opening one both use mConnectionTimeout, and waiting
		// between reads uses mSocketTimeout; setTimeout sets both to the same number of
		// milliseconds.
		ConnManagerParams.setTimeout(params, mConnectionTimeout);
		HttpConnectionParams.setSoTimeout(params, mSocketTimeout);
		HttpConnectionParams.setConnectionTimeout(params, mConnectionTimeout);

		return httpClient;
	}

	/**
	 * 
	 * paramsToEntity
	 * 
	 * @param requestParams
	 * @return
	 */
	protected HttpEntity paramsToEntity(RequestParams requestParams) {
		// Gives null when requestParams is null, meaning no body.
		HttpEntity entity = null;

		if (requestParams != null) {
			entity = requestParams.getEntity();
		}

		return entity;
	}

	/**
	 * 
	 * initHeader
	 * 
	 * @Description: 初始化http header
	 */
	private void initHeader() {
		Logger.i("HttpClientNetwork:initHeader", "initHeader " + mUrl);
		if (mClientHeaderMap == null || mClientHeaderMap.isEmpty()) {
			return;
		}

		for (Map.Entry<String, String> entry : mClientHeaderMap.entrySet()) {
			String name = entry.getKey();
			String value = entry.getValue();
			mRequest.addHeader(name, value);
		}
	}

	@Override
	public String[] connect() throws ConnectionException {
		int retry = this.mRetry;
		HttpEntity resEntity = null;
		// With mRetry 3, attempts run for i = 0, 1 and 2: failures at 0 and 1 are only logged, and
		// a failure at 2 throws. With mRetry 0 or less no attempt runs and null is returned.
		for (int i = 0; i < retry; i++) {
			initConnect();
			if (mRequest != null && mRequest.getURI() != null) {
				Logger.i("HttpClientNetwork:connect", "connect start... " + i
						+ " " + mRequest.getURI().toString());
			}
			// The three narrower exception types are caught before IOException because they extend
			// it; each maps to its own ConnectionException code.
			try {

				HttpResponse response = mHttpClient.execute(mRequest);

				StatusLine status = response.getStatusLine();

				String result = null;

				// UTF-8 is used only when the response declares no charset. A reply with no body,
				// such as 204, gives an empty text.
				HttpEntity entity = response.getEntity();
				result = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");

				String[] statusAndBody = new String[2];
				// The status goes out as text, e.g. "404", and error replies return their body
				// too, so callers must check element 0.
				statusAndBody[0] = status.getStatusCode() + "";
				statusAndBody[1] = result;

				Logger.i("HttpClientNetwork:connect", "code: " + statusAndBody[0] + " " + mUrl);
				Logger.i("HttpClientNetwork:connect", "result: " + statusAndBody[1]);

				return statusAndBody;
			} catch (UnknownHostException ex) {
				Logger.i("HttpClientNetwork:connect", "exception: " + ex.getMessage() + " " + mUrl);
				if (i == retry - 1) {
					throw new ConnectionException(
							ConnectionException.UNKNOW_HOST_CODE,
							ex.getMessage(), ex.fillInStackTrace());
				}
			} catch (SocketTimeoutException ex) {
				Logger.i("HttpClientNetwork:connect", "exception: " + ex.getMessage() + " " + mUrl);
				if (i == retry - 1) {
					throw new ConnectionException(
							ConnectionException.SOCKET_TIMEOUT_CODE,
							ex.getMessage(), ex.fillInStackTrace());
				}
			} catch (ClientProtocolException ex) {
				Logger.i("HttpClientNetwork:connect", "exception: " + ex.getMessage() + " " + mUrl);
				if (i == retry - 1) {
					throw new ConnectionException(
							ConnectionException.CLIENT_PROTOCOL_CODE,
							ex.getMessage(), ex.fillInStackTrace());
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				Logger.i("HttpClientNetwork:connect", "exception: " + ex.getMessage() + " " + mUrl);
				if (i == retry - 1) {
					throw new ConnectionException(
							ConnectionException.IO_EXCEPTION_CODE,
							ex.getMessage(), ex.fillInStackTrace());
				}
			} finally {
				try {
					if (resEntity != null) {
						resEntity.consumeContent();
					}

					if (null != mHttpClient) {
						// Needed per attempt because initConnect makes a new client each time; on
						// success this runs after the body was already read into result.
						mHttpClient.getConnectionManager().shutdown();
					}

					if (mRequest != null) {
						// Clearing mRequest makes initConnect build a new request and headers next
						// time.
						mRequest.abort();
						mRequest = null;
					}
				} catch (IOException ex) {
				}
			}
		}

		return null;
	}
}
