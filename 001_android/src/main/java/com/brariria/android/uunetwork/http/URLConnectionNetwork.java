/*
 * Runs one HTTP request through java.net.HttpURLConnection using the settings held in
 * HttpNetworkBase. connect retries up to mRetry times. Each attempt calls initConnect to open the
 * connection, set method, timeouts, headers and user agent, and write any POST body. It then reads
 * the status and body, unzipping gzip replies. The connection is disconnected and cleared after
 * every attempt.
 */
package com.brariria.android.uunetwork.http;

import android.content.Context;

import com.brariria.android.logger.Logger;
import com.brariria.android.uunetwork.exception.ConnectionException;
import com.brariria.android.uunetwork.httptools.CheckRequestState;
import com.brariria.android.uunetwork.model.RequestType;
import com.brariria.android.utils.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;

/**
 * 
 *@类名：URLConnectionNetwork
 *@描述：java net 网络通信
 */
public class URLConnectionNetwork extends HttpNetworkBase {
	/**
	 * Holds only the current attempt's connection; connect resets it to null after each attempt.
	 */
	protected HttpURLConnection urlConnection = null;

	private Context mContext = null;

	public URLConnectionNetwork(Context context) {
		mContext = context;
	}

	@Override
	protected void initConnect() {
		// Any IOException or NullPointerException below is swallowed. If it happens before
		// openConnection, urlConnection stays null and connect returns null; otherwise connect
		// goes on with the partly set-up connection.
		try {
			String finalUrl = null;
			// GET carries the params in the URL; every other type keeps mUrl and sends them in the
			// body.
			if (getRequestType() == RequestType.GET) {
				finalUrl = getUrlWithQueryString(mUrl, mRequestParams);
			} else {
				finalUrl = mUrl;
			}
			URL url = new URL(finalUrl);

			Proxy proxy = CheckRequestState.checkUrlConnectionProxy(mContext);
			if (proxy != null) {
				urlConnection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				urlConnection = (HttpURLConnection) url.openConnection();
			}

			urlConnection.setConnectTimeout(mConnectionTimeout);
			// The read timeout also uses mConnectionTimeout; setTimeout sets it and mSocketTimeout
			// to the same value.
			urlConnection.setReadTimeout(mConnectionTimeout);
			urlConnection.setDoInput(true);

			urlConnection.setInstanceFollowRedirects(mFollowRedirects);
			if (getRequestType() == RequestType.GET) {
				urlConnection.setRequestMethod("GET");
			} else {
				// for post request
				urlConnection.setRequestMethod("POST");
				// Must be set before connect(); getOutputStream refuses to write otherwise.
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
			}

			this.setHeader();

			if (mUserAgent != null) {
				urlConnection.addRequestProperty("User-Agent", mUserAgent);
			}

			urlConnection.connect();

			// for post method
			if (getRequestType() != RequestType.GET) {
				// The body is written after connect(). Type 1 writes the param string in the
				// platform default charset; other types write the raw bytes from the params, or with
				// no params those given through setPostStreamData.
				OutputStream outStrm = urlConnection.getOutputStream();
				if (getRequestType() == RequestType.POST) {
					String outputStr = getParamStrWithQuery(mRequestParams);
					// With null params getParamStrWithQuery returns null and this throws
					// NullPointerException, as does writing null stream data below; both are
					// swallowed, so no body is written.
					outStrm.write(outputStr.getBytes());
				} else { // POST 数据流
					if (mRequestParams != null) {
						mPostStreamData = mRequestParams.getPostStreamData();
					}
					outStrm.write(mPostStreamData);
				}

				outStrm.flush();
				outStrm.close();
			}

		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
	}

	private void setHeader() {
		if (mClientHeaderMap == null || mClientHeaderMap.size() <= 0) {
			return;
		}

		for (Map.Entry<String, String> entry : mClientHeaderMap.entrySet()) {
			String name = entry.getKey();
			String value = entry.getValue();
			urlConnection.addRequestProperty(name, value);

		}

	}

	@Override
	public String[] connect() throws ConnectionException {
		int retry = this.mRetry;
		String result = null;

		for (int i = 0; i < retry; i++) {
			Logger.i("HttpClientNetwork:connect", "connect start... " + i + " ");

			initConnect();
			try {
				// Null here means initConnect failed before opening; the finally block still runs.
				if (urlConnection == null) {
					return null;
				}
				int statusCode = urlConnection.getResponseCode();
				// A 4xx or 5xx reply's body is in the error stream, which is null when there is none.
				InputStream body = statusCode >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream();
				String encoding = urlConnection.getHeaderField("Content-Encoding");
				// Only a "gzip" Content-Encoding, in any letter case, is unzipped; other encodings
				// are read as sent.
				if (encoding != null && encoding.equalsIgnoreCase("gzip")) // 判断是否gzip格式
				{
					InputStream in = new GZIPInputStream(body);
					result = IOUtils.input2String(in);
					in.close();
				} else {
					result = body == null ? "" : IOUtils.input2String(body);
				}

				String[] statusAndBody = new String[2];
				statusAndBody[0] = statusCode + "";
				statusAndBody[1] = result;

				if (urlConnection != null) {
					urlConnection.disconnect();
				}

				return statusAndBody;

			} catch (UnknownHostException ex) {
				Logger.i("HttpClientNetwork:connect", "exception: " + ex.getMessage() + " " + mUrl);
				// Only the last attempt throws; earlier failures fall through to the next one, and
				// with mRetry 0 or less the loop never runs and null is returned.
				if (i == retry - 1) {
					throw new ConnectionException(ConnectionException.UNKNOW_HOST_CODE, ex.getMessage(),
							ex.fillInStackTrace());
				}

			} catch (SocketTimeoutException ex) {
				Logger.i("HttpClientNetwork:connect", "exception: " + ex.getMessage() + " " + mUrl);
				if (i == retry - 1) {
					throw new ConnectionException(ConnectionException.SOCKET_TIMEOUT_CODE, ex.getMessage(),
							ex.fillInStackTrace());
				}
			} catch (ClientProtocolException ex) {
				Logger.i("HttpClientNetwork:connect", "exception: " + ex.getMessage() + " " + mUrl);
				if (i == retry - 1) {
					throw new ConnectionException(ConnectionException.CLIENT_PROTOCOL_CODE, ex.getMessage(),
							ex.fillInStackTrace());
				}
			} catch (IOException ex) {
				Logger.i("HttpClientNetwork:connect", "exception: " + ex.getMessage() + " " + mUrl);
				if (i == retry - 1) {
					throw new ConnectionException(ConnectionException.IO_EXCEPTION_CODE, ex.getMessage(),
							ex.fillInStackTrace());
				}
			} finally {
				// Released and cleared after every attempt so the next initConnect opens a new
				// connection.
				if (urlConnection != null) {
					urlConnection.disconnect();
					urlConnection = null;
				}
			}
		}

		return null;

	}

}
