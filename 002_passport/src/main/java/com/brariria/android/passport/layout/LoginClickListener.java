/*
 * Login button handler: when a navigator is attached it logs click "1" and asks the navigator to
 * show the form with the flags true and false; otherwise nothing happens.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.stat.StatLogger;

/**
 * 登录
 */
final class LoginClickListener implements View.OnClickListener {

	final PassportActionBar actionBar;

	LoginClickListener(PassportActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
		if (actionBar.navigator != null) {
			StatLogger.logClick("1");
			actionBar.navigator.showForm(true, false);
		}
	}
}
