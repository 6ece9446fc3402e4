/*
 * Volley listener that treats every response as a SimpleResult. Only a result with code 0 writes
 * its message into PassportPrefs.connection; any other code leaves the stored value as it is.
 */
package com.brariria.android.passport.app;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.api.model.SimpleResult;
import com.brariria.android.passport.preference.PassportPrefs;

/**
 * Keeps the server's help line, which the find-password page shows; a failed call leaves the
 * stored one as it is.
 */
final class ConnectionResponseListener implements Listener {

	@Override
	public void onResponse(Object t) {
		SimpleResult result = (SimpleResult) t;
		if (result.code == 0) {
			PassportPrefs.connection.set(result.message);
		}
	}
}
