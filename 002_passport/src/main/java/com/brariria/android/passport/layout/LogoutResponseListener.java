/*
 * Handles the reply to the action bar logout. The loading indicator is hidden in every case. Only
 * code 0 deletes the SD card copy, clears the current user, refreshes the navigator and reports
 * true to the login callback.
 */
package com.brariria.android.passport.layout;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 注销
 */
final class LogoutResponseListener implements Listener<Integer> {

	final LogoutActionListener parent;

	LogoutResponseListener(LogoutActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(Integer response) {
		parent.actionBar.activity.showLoading(false, null);
		// Any non-zero code leaves the user info in place and shows no message.
		if (response == 0) {
			PassportUtils.deleteFromSdCard();
			PassportApp.getInstance().setUserInfo(null);
			parent.actionBar.navigator.refresh();
			if (PassportApp.getInstance().getLoginCallback() != null) {
				PassportApp.getInstance().getLoginCallback().onResult(true);
				PassportApp.getInstance().setLoginCallback(null);
			}
		}
	}
}
