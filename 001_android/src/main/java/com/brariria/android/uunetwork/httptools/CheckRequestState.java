/*
 * Chooses an HTTP proxy for outgoing requests based on the active network. Wi-Fi, WiMAX or no
 * network yield no proxy, while a mode found in PROXY_MAP gets one. Both checkHttpHost and
 * checkUrlConnectionProxy first try the system proxy host and port, then the preferred APN's proxy
 * column, then the PROXY_MAP entry for the mode. They differ only in returning an Apache HttpHost
 * or a java.net.Proxy. PROXY_MAP is the shared static state both consult.
 */
package com.brariria.android.uunetwork.httptools;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.brariria.android.logger.Logger;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;

public class CheckRequestState {

	/**
	 * Keys are the exact extra-info strings getWap returns, matched case-sensitively, and values
	 * are the fallback proxy IPs. The map is public and mutable, so an entry added here makes both
	 * check methods proxy that mode.
	 */
	public static ConcurrentHashMap<String, String> PROXY_MAP = new ConcurrentHashMap<String, String>();

	static {
		PROXY_MAP.put("3gwap", "10.0.0.172");
		PROXY_MAP.put("cmwap", "10.0.0.172");
		PROXY_MAP.put("uniwap", "10.0.0.172");
		PROXY_MAP.put("ctwap", "10.0.0.200");
	}

	public final static String DEFAULT_PROXY_HOST = "10.0.0.172";

	public final static String DEFAULT_PROXY_TELCOM_HOST = "10.0.0.200";

	public final static String PORT_TOKEN = ":";

	public final static String SCHEME = "http://";

	public final static String X_ONLINE_HOST = "X-Online-Host";

	public final static String X_OFFLINE_HOST = SCHEME + "10.0.0.172";

	public final static String CMWAP = "cmwap";

	public final static String GWAP = "3gwap";

	public final static String UNIWAP = "uniwap";

	public final static String CTWAP = "ctwap";

	/**
	 * 获得当前的代理方式
	 * 
	 * @param context
	 * @return null表示的是wifi或者当前没有网络
	 */
	public static String getWap(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();

		String netMode = null;
		if (networkinfo != null) {
			int netType = networkinfo.getType();
			// Wifi and WiMAX return null, so callers always connect directly on these networks.
			if (netType == ConnectivityManager.TYPE_WIFI || 
						netType == ConnectivityManager.TYPE_WIMAX) {
				Logger.w("CheckRequestState:isWap", "Use wifi ... not a wap ");
				return null;
			}
			// On other network types the extra info is taken as the mode name that callers look up
			// in PROXY_MAP, and it may itself be null.
			netMode = networkinfo.getExtraInfo();
		}
		Logger.w("CheckRequestState:isWap", "find networkinfo extraInfo:" + netMode);
		return netMode;

	}

	/**
	 * 为http请求提供代理端口信息
	 * 
	 * @param context
	 * @return Httphost或者null
	 */
	public static HttpHost checkHttpHost(Context context) {
		// 判断是不是wap或wifi
		String netMode = getWap(context);
		// A null mode or one absent from PROXY_MAP means connect directly, so null is returned.
		if (netMode != null && PROXY_MAP.containsKey(netMode)) {

			String host = Proxy.getHost(context);
			int port = Proxy.getPort(context);

			Logger.w("CheckRequestState:checkHttpHost","default proxy :" + host + "  " + port);
			// The host must be a dotted IPv4 address. A hostname fails isIpCorrect and goes to the
			// APN lookup instead. An unset port of -1 becomes 80.
			if (host != null && !TextUtils.isEmpty(host.trim()) && isIpCorrect(host)) {// 如果定义了代理
				if (port == -1) {
					port = 80;
				}
			} else {
				return getHttpHostFromDb(context, netMode);
			}

			return new HttpHost(host, port);
		}
		return null;
	}

	public static HttpHost getHttpHostFromDb(Context context, String netMode) {
			String host = getProxyIpDB(context, netMode);
				if (host != null && !TextUtils.isEmpty(host)) {
					// Port is always 80 on this path, and any port stored with the APN is not
					// read.
					HttpHost httpHost = new HttpHost(host,80);
					Logger.w("CheckRequestState:getHttpHostFromDb", "proxy is:" + httpHost);
					return httpHost;
			}
			return null;
	}
	
	
	public static java.net.Proxy checkUrlConnectionProxy(Context context) {

		Logger.w("CheckRequestState:checkUrlConnectionProxy", "start check proxy");
		String netMode = getWap(context);
		if (netMode != null && PROXY_MAP.containsKey(netMode)) {

			String host = Proxy.getHost(context);
			int port = Proxy.getPort(context);

			Logger.w("CheckRequestState:checkUrlConnectionProxy","default proxy :" + host + "  " + port);
			if (host != null && !TextUtils.isEmpty(host.trim()) && isIpCorrect(host)) {// 如果定义了代理
				if (port == -1) {
					port = 80;
				}
			} else {
				// Same fallback as checkHttpHost, but it yields a java.net.Proxy whose
				// InetSocketAddress is built from the APN or map IP with port 80.
				return getURLConnectionProxy(context,netMode);
			}
			return  new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port));
		}
		Logger.w("CheckRequestState:checkUrlConnectionProxy","not in proxy map return");
		return null;
	}
	
	public static java.net.Proxy getURLConnectionProxy(Context context, String netMode) {
		String host = getProxyIpDB(context, netMode);
		if (host != null && !TextUtils.isEmpty(host)) {
			java.net.Proxy httpHost = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, 80));
			Logger.w("CheckRequestState:getHttpHostFromDb", "proxy is:" + httpHost);
			return httpHost;
		}
		return null;
	}
	
	
	public static String getProxyIpDB(Context context, String netMode) {

		Logger.w("CheckRequestState:getProxyIpDB","prepare find proxy from apn");
		Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
		// Reads the system's preferred-APN table. A null cursor returns null, so the PROXY_MAP
		// fallback in getDefaultIp is skipped and the caller gets no proxy.
		Cursor mCursor = context.getContentResolver().query(PREFERRED_APN_URI,	null, null, null, null);
		// for system db
		if (mCursor != null) {
			// Reads the "proxy" column of the first preferred-APN row; with no row there is none.
			String proxyStr = mCursor.moveToNext() ? mCursor.getString(mCursor.getColumnIndex("proxy")) : null;
			mCursor.close();
			Logger.w("CheckRequestState:getProxyIpDB"," find proxy from apn value is :" + proxyStr);
			proxyStr = getDefaultIp(proxyStr, netMode);
			Logger.w("CheckRequestState:getProxyIpDB"," replace proxy ip:" + proxyStr);
			return proxyStr;
		}
		return null;
	}

	public static String getDefaultIp(String proxyStr, String netMode) {

		if (proxyStr == null || proxyStr.trim().length() <= 0 || !isIpCorrect(proxyStr)) {// 如果当前代理ip不正确
			proxyStr = PROXY_MAP.get(netMode);
		}
		return proxyStr;

	}

	public static boolean isIpCorrect(String ipAddress) {
		String REGX_IP = "^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\."
				+ "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$";
		Pattern p = Pattern.compile(REGX_IP);
		Matcher m = p.matcher(ipAddress);
		return m.matches();
	}

}
