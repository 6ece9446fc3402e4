/*
 * Action bar logout button: it shows a loading message and sends a logout request built from the
 * current user's token, the app id, channel id, log token and app name stored in preferences, and
 * a fresh device info. LogoutResponseListener handles the reply and the navigator's error listener
 * handles failures.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.R;
import com.brariria.android.passport.api.model.DeviceInfo2;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.preference.PassportPrefs;

/**
 * 登出按钮<br>
 */
final class LogoutActionListener implements View.OnClickListener {

	final PassportActionBar actionBar;

	LogoutActionListener(PassportActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
		final DeviceInfo2 deviceInfo = new DeviceInfo2(PassportApp.getInstance()
				.getApplication());
		actionBar.activity.showLoading(true,
				actionBar.activity.getString(R.string.sdk_dlg_logout_title));
		// Requires a non-null navigator and current user info at the moment of the click.
		actionBar.activity
				.getApi()
				.logoutPassport(PassportApp.getInstance().getUserInfo().token,
						(String) PassportPrefs.appId.get(),
						(String) PassportPrefs.channelId.get(),
						(String) PassportPrefs.logToken.get(), deviceInfo,
						(String) PassportPrefs.appName.get(),
						new LogoutResponseListener(this),
						actionBar.navigator.getErrorListener());
	}
}
