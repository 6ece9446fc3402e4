/*
 * Holder handed to event listeners. The tests read the status, such as "200", from result[0] and
 * the body from result[1].
 */
package com.brariria.android.log.common;

/**
 * The server's answer to one event: its key and {status, body}.
 */
public class MessageModel {

	private String eventKey;

	private String[] result;

	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public String[] getResult() {
		return result;
	}

	public void setResult(String[] result) {
		this.result = result;
	}
}
