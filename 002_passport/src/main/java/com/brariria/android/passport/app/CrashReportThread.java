/*
 * Starts a Looper message loop on its own thread; run blocks in Looper.loop until that looper
 * quits.
 */
package com.brariria.android.passport.app;

import android.os.Looper;

/**
 * 启动消息循环的线程
 */
final class CrashReportThread extends Thread {

	final CrashHandler handler;

	CrashReportThread(CrashHandler handler) {
		super();
		this.handler = handler;
	}

	public void run() {
		Looper.prepare();
		Looper.loop();
	}

}
