/*
 * Runs one HTTP exchange on the executing thread and reports it to an optional handler: start,
 * then the connect result, then finish. On a ConnectionException it sends finish and then a
 * failure with a null body.
 */
package com.brariria.android.uunetwork.handler;

import com.brariria.android.uunetwork.exception.ConnectionException;
import com.brariria.android.uunetwork.http.HttpNetworkBase;

public class AsyncHttpRequest implements Runnable{
	private final HttpNetworkBase mHttpNetworkBase;
	private final AsyncHttpResponseHandler responseHandler;
	private boolean isBinaryRequest;
	public AsyncHttpRequest(HttpNetworkBase httpNetworkBase, AsyncHttpResponseHandler responseHandler) {
		this.mHttpNetworkBase = httpNetworkBase;
		this.responseHandler = responseHandler;
		// Fixed at construction; it decides which failure overload run uses.
		if (responseHandler instanceof BinaryHttpResponseHandler) {
			this.isBinaryRequest = true;
		}
	}
	public void run() {
		try {
			if (responseHandler != null) {
				responseHandler.sendStartMessage();
			}
			makeRequest();
			if (responseHandler != null) {
				responseHandler.sendFinishMessage();
			}
		} catch (ConnectionException e) {
			if (responseHandler != null) {
				responseHandler.sendFinishMessage();
				if (isBinaryRequest) {
					// The cast selects the byte-array overload, since a bare null would be
					// ambiguous.
					responseHandler.sendFailureMessage(e, (byte[]) null);
				} else {
					responseHandler.sendFailureMessage(e, (String) null);
				}
			}
		}
	}
	private void makeRequest()throws ConnectionException{
		if (!Thread.currentThread().isInterrupted()) {
			String[] result = mHttpNetworkBase.connect();
			// An interrupt during connect discards the result, though run still sends finish.
			if (!Thread.currentThread().isInterrupted() && responseHandler != null) {
				responseHandler.sendResponseMessage(result);
			}
		}
	}

}
