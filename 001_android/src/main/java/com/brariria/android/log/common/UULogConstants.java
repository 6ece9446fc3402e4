/*
 * Holds mutable static settings for the log agent (server domains, app key, encoding and cache
 * folder name), shared lock objects, and the two report-policy values.
 */
package com.brariria.android.log.common;

public class UULogConstants {

	public static boolean useThreadQueue = true;
	public static final Object saveOnlineConfigMutex =new Object();
	public static final Object sendAllLog =new Object();
	public static String mainDomain = "http://log6.logserver.example/";
	public static String assistantDomain = "http://log6.logserver.example/";
	public static String domainKey = "uulog_domain";
	public static String appKey = "YOUR_APP_KEY";
	public static String encode = "utf-8";
	public static String CACHE_DIR = ".uulog_agent_cached_";
	public static String CLIENT_DATA_KEY = "clientData";	
	/**
	 * CommonUtil.getReportPolicyMode returns this value by default, and EventThread posts only
	 * under it.
	 */
	public static int SEND_NOW = 1;//立即上报
	public static int SEND_NEXT = 0;//下次上报时上报

}
