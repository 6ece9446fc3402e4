/*
 * Sends one statistics event per call through UULogAgent. Each public method only picks the event
 * key; send builds the device facts with StatParams, adds the id and posts the object with the
 * application context taken from PassportApp.
 */
package com.brariria.android.passport.stat;

import android.content.Context;

import com.brariria.android.log.UULogAgent;
import com.brariria.android.passport.app.PassportApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics of the passport pages: each call sends one log event, with the device facts and the
 * id of what was clicked, achieved or reported.
 */
public final class StatLogger {

	private StatLogger() {
	}

	public static void logClick(String id) {
		send("passClick", id);
	}

	public static void logSuccess(String id) {
		send("passSuccess", id);
	}

	public static void report(String id) {
		send("passReport", id);
	}

	public static void logEvent(String id) {
		send("passEvent", id);
	}

	private static void send(String eventKey, String id) {
		Context context = PassportApp.getInstance().getApplication();
		JSONObject stat = StatParams.build(context);
		try {
			// JSONObject.put with a null id removes the key, so a null id sends the event without
			// one; a put failure is only printed, and the event is sent anyway.
			stat.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UULogAgent.onEvent(context, eventKey, stat, null);
	}
}
