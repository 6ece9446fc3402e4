/*
 * Static switch over android.util.Log. Every method checks one process-wide flag, on by default,
 * that setLogState flips. String.valueOf makes a null message print as "null".
 */
package com.brariria.android.logger;

import android.util.Log;

/**
 * Writes to android.util.Log while logging is on.
 */
public class Logger {

	private static boolean sLogState = true;

	public static void setLogState(boolean logState) {
		sLogState = logState;
	}

	public static void d(String tag, String msg) {
		if (sLogState) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (sLogState) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (sLogState) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (sLogState) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
