package com.brariria.android.uunetwork.http;

import com.brariria.android.uunetwork.exception.ConnectionException;
import com.brariria.android.uunetwork.handler.AsyncHttpRequest;
import com.brariria.android.uunetwork.handler.AsyncHttpResponseHandler;
import com.brariria.android.uunetwork.httptools.RequestParams;
import com.brariria.android.uunetwork.model.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 *@类名：HttpNetworkBase
 *@描述：网络请求基类
 */
public abstract class HttpNetworkBase {

	// 请求类型：2 为 GET，1 为 POST，3 为 POST 数据流
	protected int mRequestType = RequestType.POST;

	protected RequestParams mRequestParams = null;

	protected Map<String, String> mClientHeaderMap;
	protected String mUrl = null;
	protected String mContentType = null;
	/**
	 * Milliseconds, 20000 by default; setTimeout sets this and mConnectionTimeout to the same
	 * value.
	 */
	protected int mSocketTimeout = 20000;
	/**
	 * Total attempts in connect, not extra retries: 3 means up to three tries.
	 */
	protected int mRetry = 3;
	/**
	 * Copied from mSocketTimeout at init, so it also starts at 20000.
	 */
	protected int mConnectionTimeout = mSocketTimeout;

	protected String mUserAgent = null;

	protected byte[] mPostStreamData = null;

	protected boolean mFollowRedirects = true;

	protected AsyncHttpResponseHandler mAsyncHttpResponseHandler;

	/**
	 * The subclasses shown reach this constructor implicitly, so their header map is created here;
	 * the handler constructor leaves it null.
	 */
	public HttpNetworkBase() {
		mClientHeaderMap = new HashMap<String, String>();
	}

	/**
	 * Drops body data, handler and params and empties the headers; URL, request type and timeouts
	 * are kept.
	 */
	public void release() {
		if (mPostStreamData != null) {
			mPostStreamData = null;
		}

		if (mAsyncHttpResponseHandler != null) {
			mAsyncHttpResponseHandler = null;
		}

		if (mClientHeaderMap != null) {
			mClientHeaderMap.clear();
		}
		if (mRequestParams != null) {
			mRequestParams = null;
		}
	}

	/**
	 * 异步请求
	 * 
	 * @param httpResponseHandler
	 */
	public HttpNetworkBase(
			AsyncHttpResponseHandler httpResponseHandler) {
		this.mAsyncHttpResponseHandler = httpResponseHandler;
	}

	/**
	 * 
	 * getRequestType
	 * 
	 * @Description: 获取请求类型（2 为 GET，1 为 POST，3 为 POST 数据流）
	 * 
	 * @return
	 */
	public int getRequestType() {
		return this.mRequestType;
	}

	/**
	 * 
	 * setRequestType
	 * 
	 * @Description: 设置请求类型（2 为 GET，1 为 POST，3 为 POST 数据流）
	 * 
	 * @param requestType
	 */
	public void setRequestType(int requestType) {
		this.mRequestType = requestType;
	}

	/**
	 * 
	 * @Description: 获得参数列表
	 * 
	 * @return 参数列表
	 */
	public RequestParams getRequestParams() {
		return this.mRequestParams;
	}

	/**
	 * 
	 * setRetry
	 * 
	 * @param retry
	 *            重试次数
	 */
	public void setRetry(int retry) {
		this.mRetry = retry;
	}

	/**
	 * 
	 * getRetry
	 * 
	 * @return 重试次数
	 */
	public int getRetry() {
		return this.mRetry;
	}

	/**
	 * 
	 * setPostStreamData
	 * 
	 * @Description: 上传二进制数据流
	 * 
	 * @param postStreamData
	 */
	public void setPostStreamData(byte[] postStreamData) {
		this.mPostStreamData = postStreamData;
	}

	/**
	 * 
	 * getPostStreamData
	 * 
	 * @Description: 获得二进制数据流
	 * 
	 * @return
	 */
	public byte[] getPostStreamData() {
		return this.mPostStreamData;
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
		this.mRequestParams = requestParams;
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
		mClientHeaderMap.put(header, value);
	}

	public boolean getFollowRedirects() {
		return mFollowRedirects;
	}

	public void setFollowRedirects(boolean followRedirects) {
		this.mFollowRedirects = followRedirects;
	}

	/**
	 * 
	 * getUrlWithQueryString
	 * 
	 * @param url
	 *            请求的url
	 * @param params
	 *            加在url 后面的参数
	 * @return
	 */
	protected String getUrlWithQueryString(String url, RequestParams params) {
		if (params != null) {
			String paramString = params.getParamString();
			url += (url.contains("?") ? "&" : "?") + paramString;
		}

		return url;
	}

	/**
	 * 
	 * getParamStrWithQuery
	 * 
	 * @Description: 返回请求字符串的问号后面参数
	 * 
	 * @return
	 */
	protected String getParamStrWithQuery(RequestParams params) {
		// Null params give null; otherwise this is the same string used for the query part.
		String formEntity = null;

		if (params != null) {
			formEntity = params.getParamString();
		} else {
			return null;
		}

		return formEntity;
	}

	/**
	 * 
	 * @Description: 设置useragent
	 * 
	 * @param userAgent
	 *            user-agent
	 */
	public void setUserAgent(String userAgent) {
		this.mUserAgent = userAgent;
	}

	/**
	 * 
	 * @Description: 设置请求的超时时间
	 * 
	 * @param timeout
	 *            超时时间，以毫秒为单位
	 */
	public void setTimeout(int timeout) {
		this.mSocketTimeout = timeout;
		this.mConnectionTimeout = timeout;
	}

	/**
	 * 
	 * initConnect
	 * 
	 * @Description: 初始化请求设置
	 * 
	 */
	protected abstract void initConnect();

	/**
	 * 
	 * connect
	 * 
	 * @Description: 执行网络请求
	 * 
	 * @return
	 * @throws ConnectionException
	 */
	public abstract String[] connect() throws ConnectionException;

	/**
	 * 
	 * asyncHttpRequest
	 * 
	 * @Description: 异步请求地址,并返回http 的内容
	 * 
	 */
	protected Runnable asyncHttpRequest() {
		return new AsyncHttpRequest(this, this.mAsyncHttpResponseHandler);
	}

	/**
	 * 
	 * syncHttpRequest
	 * 
	 * @Description: 同步请求，并返回http 返回数据
	 * 
	 */
	protected String[] syncHttpRequest() throws ConnectionException {
		return connect();
	}

	/**
	 * 
	 * startAsyncRequest
	 * 
	 * @Description: 开始异步请求
	 * 
	 * @param url
	 *            请求链接
	 * @param responseHandler
	 *            返回处理程序
	 */
	public Runnable startAsyncRequest(String url,
			AsyncHttpResponseHandler responseHandler) {
		// The URL and handler are stored on this object, and the runnable reads them from here.
		mUrl = url;
		this.mAsyncHttpResponseHandler = responseHandler;
		return this.asyncHttpRequest();
	}

	/**
	 * 
	 * startSyncRequest
	 * 
	 * @Description: 开始同步请求
	 * 
	 * @param url
	 *            请求链接
	 * @throws ConnectionException
	 */
	public String[] startSyncRequest(String url) throws ConnectionException {
		// connect runs on the calling thread.
		mUrl = url;
		return this.syncHttpRequest();
	}
	
}
