/*
 * Singleton uncaught-exception handler. init stores the Context and remembers the default handler
 * installed at that moment. uncaughtException builds a JSON event of thread name, package name and
 * full stack trace, stores it under CRASH_KEY at level 2, then passes the exception on. init must
 * run before a crash, since the event reads mContext.
 */
package com.brariria.android.log.common;

import android.content.Context;

import com.brariria.android.log.store.Save2DB;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores an uncaught exception as an event in the log database, then hands it on to the handler
 * that was there before.
 */
public class UUCrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String CRASH_KEY = "crash";
	private static final UUCrashHandler INSTANCE = new UUCrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private UUCrashHandler() {
	}

	public static UUCrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself stops a repeated init from making this handler its own delegate, which
		// would recurse on every crash.
		if (current != this) {
			mDefaultHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			JSONObject event = new JSONObject();
			event.put("thread", thread.getName());
			event.put("packageName", mContext.getPackageName());
			event.put("error", trace.toString());
			// Stored at once on this thread: the process may end as soon as this returns.
			new Save2DB(CRASH_KEY, event.toString(), 2).run();
		} catch (JSONException e) {
			CommonUtil.printLog("UUCrashHandler", "crash not stored");
		}
		// With no earlier handler, handling of the exception ends here.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
