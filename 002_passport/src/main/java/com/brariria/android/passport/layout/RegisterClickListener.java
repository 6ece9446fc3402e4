/*
 * Register button: it logs click "2" and asks the navigator for the form with the flags false and
 * true. It requires a navigator to be attached.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.stat.StatLogger;

/**
 * 注册按钮<br>
 */
final class RegisterClickListener implements View.OnClickListener {

	final PassportActionBar actionBar;

	RegisterClickListener(PassportActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
        StatLogger.logClick("2");
        actionBar.navigator.showForm(false, true);
	}
}
