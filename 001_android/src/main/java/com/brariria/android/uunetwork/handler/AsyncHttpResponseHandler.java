/*
 * Each send method wraps its callback in a Runnable, and deliver decides where it runs. If the
 * creating thread had a Looper, the Runnable is posted to that Looper's queue. Otherwise it runs
 * at once on the sender's thread. A handler made on the main thread therefore gets its callbacks
 * there, in the order they were sent.
 */
package com.brariria.android.uunetwork.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the messages of an asynchronous request on the thread that made the handler (at once
 * when that thread has no looper). Callers override the callbacks they need.
 */
public class AsyncHttpResponseHandler {

	private final Handler mHandler;

	public AsyncHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		// myLooper is null on a plain thread, which leaves mHandler null and makes delivery
		// synchronous.
		mHandler = looper == null ? null : new Handler(looper);
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	/**
	 * @param result {http status code, body}
	 */
	public void onSuccess(String[] result) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFailure(Throwable error, byte[] content) {
	}

	public void sendStartMessage() {
		deliver(new Runnable() {
			public void run() {
				onStart();
			}
		});
	}

	public void sendFinishMessage() {
		deliver(new Runnable() {
			public void run() {
				onFinish();
			}
		});
	}

	public void sendResponseMessage(final String[] result) {
		deliver(new Runnable() {
			public void run() {
				onSuccess(result);
			}
		});
	}

	public void sendFailureMessage(final Throwable error, final String content) {
		deliver(new Runnable() {
			public void run() {
				onFailure(error, content);
			}
		});
	}

	public void sendFailureMessage(final Throwable error, final byte[] content) {
		deliver(new Runnable() {
			public void run() {
				onFailure(error, content);
			}
		});
	}

	private void deliver(Runnable message) {
		if (mHandler == null) {
			message.run();
		} else {
			// post only queues the callback, so the sender goes on before the callback runs.
			mHandler.post(message);
		}
	}
}
