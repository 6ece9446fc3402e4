/*
 * Wraps one HTTP engine, chosen in the constructor as either the HttpClient or the
 * HttpURLConnection form of HttpNetworkBase, and passes request settings through to it.
 * Synchronous calls run on the caller's thread. Asynchronous calls get a Runnable from the engine
 * and run it on a shared cached thread pool. Each submitted Future is recorded per URL in a static
 * map shared by all instances, so cancelRequests stops the calls for a URL whichever instance
 * started them.
 */
package com.brariria.android.uunetwork;

import android.content.Context;

import com.brariria.android.logger.Logger;
import com.brariria.android.uunetwork.exception.ConnectionException;
import com.brariria.android.uunetwork.handler.AsyncHttpResponseHandler;
import com.brariria.android.uunetwork.http.HttpClientNetwork;
import com.brariria.android.uunetwork.http.HttpNetworkBase;
import com.brariria.android.uunetwork.http.URLConnectionNetwork;
import com.brariria.android.uunetwork.httptools.RequestParams;
import com.brariria.android.uunetwork.model.ConnectionType;
import com.brariria.android.uunetwork.model.RequestType;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 *@类名：UUNetWorkServer
 *@描述：网络请求服务中心
 */
public class UUNetWorkServer {
	private static String LOG_TAG = "UUNetWorkServer";

	private HttpNetworkBase mHttpNetworkBase;
	private int connectionType = ConnectionType.HTTPCLIENT;

	/**
	 * 请求之从线程池
	 */
	private final static ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors
			.newCachedThreadPool();
	/**
	 * Keys are the URL strings given to sendRequest; as a WeakHashMap, an entry can vanish once
	 * its key string is no longer strongly referenced, and the Futures are held weakly, so
	 * cancelRequests must check each reference for null.
	 */
	private final static Map<String, List<WeakReference<Future<?>>>> requestMap = new WeakHashMap<String, List<WeakReference<Future<?>>>>();

	public UUNetWorkServer(Context context, int connectionType) {
		// Precondition: connectionType must be ConnectionType.HTTPCLIENT or ConnectionType.URLCON,
		// since setRequestType below needs an engine from one of the two branches.
		this.connectionType = connectionType;
		// 1: HttpClient
		if (this.connectionType == ConnectionType.HTTPCLIENT) {
			mHttpNetworkBase = new HttpClientNetwork(context);
		}
		// 2: HttpURLConnection
		if (this.connectionType == ConnectionType.URLCON) {
			mHttpNetworkBase = new URLConnectionNetwork(context);
		}
		// 默认使用 GET 请求
		mHttpNetworkBase.setRequestType(RequestType.GET);
		Logger.i(LOG_TAG, "init uunetworkserver ");
	}

	/**
	 * 
	 * release
	 * 
	 * @Description: 释放资源
	 */
	public void release() {
		if (mHttpNetworkBase == null)
			return;

		mHttpNetworkBase.release();
		// Nulling the field makes a second release return early at the check above; every other
		// method dereferences it, so none may be called after release.
		mHttpNetworkBase = null;
	}

	/**
	 * 
	 * @Description: 获得请求的类型
	 * 
	 * @return request type
	 */
	public int getRequestType() {
		return this.mHttpNetworkBase.getRequestType();
	}

	/**
	 * 
	 * @Description: 设置请求类型
	 * 
	 * @param requestType
	 *            request type
	 */
	public void setRequestType(int requestType) {
		this.mHttpNetworkBase.setRequestType(requestType);
	}

	/**
	 * 
	 * @Description: 获得参数列表
	 * 
	 * @return 参数列表
	 */
	public RequestParams getRequestParams() {
		return this.mHttpNetworkBase.getRequestParams();
	}

	/**
	 * 
	 * @Description: 设置参数列表
	 * 
	 * 
	 * @param requestParams
	 *            请求参数
	 */
	public void setRequestParams(RequestParams requestParams) {
		this.mHttpNetworkBase.setRequestParams(requestParams);
	}

	/**
	 * 
	 * @Description: 添加http 头
	 * 
	 * @param header
	 *            头类型
	 * @param value
	 *            值
	 */
	public void addHeader(String header, String value) {
		this.mHttpNetworkBase.addHeader(header, value);
	}

	/**
	 * 
	 * @Description: 设置useragent
	 * 
	 * @param userAgent
	 *            agent string
	 */
	public void setUserAgent(String userAgent) {
		this.mHttpNetworkBase.setUserAgent(userAgent);
	}

	/**
	 * 
	 * @Description: 设置请求的超时时间
	 * 
	 * @param timeout
	 *            请求超时
	 */
	public void setTimeout(int timeout) {
		this.mHttpNetworkBase.setTimeout(timeout);
	}

	/**
	 * @Description：同步请求
	 * @param url
	 *            请求的 url
	 * @return 返回请求的结果，数组的第一个元素为 http 的返回码，第二个元素则为返回的数据 (string)
	 * @throws ConnectionException
	 *             调用者需要处理异常
	 */
	public String[] startSynchronous(String url) throws ConnectionException {
		// Returns {statusCode, body} as strings, e.g. {"200", "..."}; returns null when no attempt
		// runs or no connection is made, and throws only after the last attempt fails.
		return this.mHttpNetworkBase.startSyncRequest(url);
	}

	/**
	 * 
	 * startAsynchronous
	 * 
	 * @Description: 异步加载数据
	 * 
	 * @param url
	 *            请求链接
	 * @param responseHandler
	 *            返回的responsehandler
	 */
	public void startAsynchronous(String url,
			AsyncHttpResponseHandler responseHandler) {
		// The engine stores url and handler in its own fields and builds the Runnable now; the
		// request runs only when the pool executes it.
		Runnable runnable = this.mHttpNetworkBase.startAsyncRequest(url,
				responseHandler);
		sendRequest(url, runnable);
	}

	/**
	 * sendRequest
	 * 
	 * @Description: 发送异步请求
	 * 
	 * @param urlString
	 * @param runnable
	 */
	protected void sendRequest(String urlString, Runnable runnable) {
		// A cached pool starts a new thread when none is idle, so requests do not wait behind each
		// other.
		Future<?> request = threadPool.submit(runnable);
		List<WeakReference<Future<?>>> requestList = requestMap.get(urlString);
		if (requestList == null) {
			requestList = new LinkedList<WeakReference<Future<?>>>();
			requestMap.put(urlString, requestList);
		}
		// Requests to the same URL accumulate in one list, so one cancel reaches all of them.
		requestList.add(new WeakReference<Future<?>>(request));
	}

	/**
	 * cancelRequests
	 * 
	 * @Description: 取消该 url 的所有请求
	 * 
	 * @param urlString
	 * @param mayInterruptIfRunning
	 */
	public void cancelRequests(String urlString, boolean mayInterruptIfRunning) {
		List<WeakReference<Future<?>>> requestList = requestMap.get(urlString);
		if (requestList != null) {
			for (WeakReference<Future<?>> requestRef : requestList) {
				Future<?> request = requestRef.get();
				if (request != null) {
					// Has no effect on a finished task; with mayInterruptIfRunning true, a running
					// task's thread is interrupted.
					request.cancel(mayInterruptIfRunning);
				}
			}
		}

		// Removed even when no list existed, so later requests to this URL start a fresh list.
		requestMap.remove(urlString);
	}

}
