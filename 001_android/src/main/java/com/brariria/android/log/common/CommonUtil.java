/*
 * Reads the log agent's settings and sends its debug output to Logger. The report policy comes
 * from the shared store key uulog_local_report_policy, and the app key comes from the manifest
 * entry UULogKey.
 */
package com.brariria.android.log.common;

import android.content.Context;

import com.brariria.android.logger.Logger;
import com.brariria.android.sharedstore.SharedStore;
import com.brariria.android.utils.manifest.ManifestUtils;

public class CommonUtil {

	/**
	 * Defaults to UULogConstants.SEND_NOW, so events are sent immediately until another policy is
	 * stored.
	 */
	public static int getReportPolicyMode(Context context){
		SharedStore sharedStore = new SharedStore(context, null);
		return sharedStore.getInt("uulog_local_report_policy", UULogConstants.SEND_NOW);
	}
	public static String getAppKey(Context context) {
		String uuAppkey = null;
		// If the manifest lookup throws, the stack trace is printed and null is returned, so
		// callers must handle a null key.
		try {
			uuAppkey = ManifestUtils.getStringFromManifest(context, "UULogKey");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return uuAppkey;
	}
	
	public static void printLog(String tag, String msg) {
		Logger.d(tag, msg);
	}
	
}
