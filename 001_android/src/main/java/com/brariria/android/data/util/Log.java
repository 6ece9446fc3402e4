/*
 * Sends the data store's messages through Logger under one tag, so Logger.setLogState switches
 * them off too.
 */
package com.brariria.android.data.util;

import com.brariria.android.logger.Logger;

/**
 * The data store's log, under one tag.
 */
public final class Log {

	private static final String TAG = "UUSQLHelper";

	private Log() {
	}

	public static void d(String msg) {
		Logger.d(TAG, msg);
	}

	public static void i(String msg) {
		Logger.i(TAG, msg);
	}

	public static void v(String msg) {
		Logger.i(TAG, msg);
	}
}
