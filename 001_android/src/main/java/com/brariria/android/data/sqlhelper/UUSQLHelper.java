/*
 * Static entry to the data store. Its only work is handing the Application to Cache.initialize,
 * which the tests call before any query.
 */
package com.brariria.android.data.sqlhelper;

import android.app.Application;

/**
 * The data store's entry: opens the databases of the models the manifest names.
 */
public final class UUSQLHelper {

	private UUSQLHelper() {
	}

	public static void initialize(Application application) {
		Cache.initialize(application);
	}
}
