/*
 * Checks the password typed on SetAddSafetyFragment before loading the account's safety info. An
 * empty entry, or one that differs from the password in PassportApp's cached user info, is
 * rejected with a toast. When bindMode is set it requests the bound phone, answered by
 * BindPhoneResponseListener; otherwise it requests the set security question, answered by
 * SettedQuestionResponseListener.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

final class BindPhoneClickListener implements OnClickListener {
    final SetAddSafetyFragment fragment;

    BindPhoneClickListener(SetAddSafetyFragment setAddSafetyFragment) {
		this.fragment = setAddSafetyFragment;
	}


	@Override
	public void onClick(View v) {
		fragment.inputPassword = fragment.passwordInput.getText().toString();
		if (TextUtils.isEmpty(fragment.inputPassword)) {
			fragment.showMessage(fragment.getString(R.string.toast_pass_null),
					true);
			return;
		}
		// The comparison is against the cached user info, so no request is sent for a wrong
		// password. ChangePassResponseListener keeps this value current after a change.
		if (!fragment.inputPassword.equals(PassportApp.getInstance()
				.getUserInfo().password)) {
			fragment.showMessage(
					fragment.getString(R.string.toast_error_passport), true);
			return;
		}
		if (fragment.bindMode) {
			fragment.pageHost.showProgress(true, fragment.activity
					.getString(R.string.sdk_load_text_get_safe_info));
			fragment.passportApi.getBindPhone(fragment.userName,
					new BindPhoneResponseListener(this), fragment.self);
		} else {
			fragment.pageHost.showProgress(true, fragment.activity
					.getString(R.string.sdk_load_text_get_safe_info));
			fragment.passportApi.getSettedQuestion(fragment.userName,
					new SettedQuestionResponseListener(this), fragment.self);
		}
	}
}
