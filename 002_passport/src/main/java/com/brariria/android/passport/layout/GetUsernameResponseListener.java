/*
 * Receives the username reply started by GetUsernameClickListener and reaches the activity and
 * navigator through that listener's action bar.
 */
package com.brariria.android.passport.layout;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.api.model.SimpleResult;
import com.brariria.android.passport.stat.StatLogger;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 获取用户名
 */
final class GetUsernameResponseListener implements Listener<SimpleResult> {

	final GetUsernameClickListener parent;

	GetUsernameResponseListener(GetUsernameClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(SimpleResult response) {
		// The loading indicator is hidden first, whatever the outcome.
		parent.actionBar.activity.showLoading(false, null);
		if (response.code != 0) {
			// A non-zero code becomes a long toast with the mapped error text.
			PassportUtils.showToast(parent.actionBar.activity,parent.actionBar.activity.getString(PassportUtils.getErrorStringId(response.code)), true);
		} else {
		    StatLogger.logSuccess("2");
			// On code 0 the reply's message is passed to the navigator's showUsername.
			parent.actionBar.navigator.showUsername(response.message, false);
		}
	}
}
