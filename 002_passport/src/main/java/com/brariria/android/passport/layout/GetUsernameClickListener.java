/*
 * Button handler that asks the server for a username. With a navigator present it shows a loading
 * message and starts the request, sending the reply to GetUsernameResponseListener and failures to
 * the navigator's error listener; with no navigator it does nothing.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.R;

/**
 * 获取用户名按钮
 */
final class GetUsernameClickListener implements View.OnClickListener {

	final PassportActionBar actionBar;

	GetUsernameClickListener(PassportActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
		if (actionBar.navigator != null) {
			actionBar.activity.showLoading(true,actionBar.activity.getString(R.string.sdk_load_get_username));
			actionBar.activity.getApi().getUsername(new GetUsernameResponseListener(this),actionBar.navigator.getErrorListener());
		}
	}
}
