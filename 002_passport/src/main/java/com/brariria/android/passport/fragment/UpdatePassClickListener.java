/*
 * Validates the verification code and new password on UpdateByPhoneFragment and submits a password
 * reset. It applies ChangePassClickListener's new-password rules, except the comparison with an
 * old password, since none is entered here. Each failure stops with a toast.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;
import com.brariria.android.passport.ui.PassportUtils;
import com.brariria.android.uunetwork.tools.Base64;

final class UpdatePassClickListener implements OnClickListener {
    final UpdateByPhoneFragment fragment;

    UpdatePassClickListener(UpdateByPhoneFragment updateByPhoneFragment) {
		this.fragment = updateByPhoneFragment;
	}


	@Override
	public void onClick(View v) {
		fragment.verifyCode = fragment.verifyInput.getText().toString();
		fragment.newPass = fragment.newPassInput.getText().toString();
		if (TextUtils.isEmpty(fragment.verifyCode)) {
			fragment.showMessage(fragment.getString(R.string.toast_verify_null), true);
			return;
		}
		if (TextUtils.isEmpty(fragment.newPass)) {
			fragment.showMessage(fragment.getString(R.string.toast_new_pass_null),
					true);
			return;
		}
		// The length check with bounds 6 and 12 and the isAsciiCharsOnly check share one toast.
		if (!PassportUtils.isLengthInRange(fragment.newPass, 6, 12)) {
			fragment.showMessage(fragment.getString(R.string.toast_pass_rule_wroing),
					true);
			return;
		}
		if (!PassportUtils.isAsciiCharsOnly(fragment.newPass)) {
			fragment.showMessage(fragment.getString(R.string.toast_pass_rule_wroing),
					true);
			return;
		}
		if (fragment.newPass.equals(fragment.userName)) {
			fragment.showMessage(fragment.getString(R.string.toast_name_pass_equal),
					true);
			return;
		}
		// The hasRepeatRun and isSequentialDigits failures share one toast.
		if (PassportUtils.hasRepeatRun(fragment.newPass)) {
			fragment.showMessage(
					fragment.getString(R.string.toast_pass_continue_number), true);
			return;
		}
		if (PassportUtils.isSequentialDigits(fragment.newPass)) {
			fragment.showMessage(
					fragment.getString(R.string.toast_pass_continue_number), true);
			return;
		}
		fragment.pageHost.showProgress(true,
				fragment.activity.getString(R.string.sdk_load_update_code));
		// The first argument is 3 and the old-password slot is null. The request sends the Base64
		// of the new password's default-charset bytes, encoded with the uunetwork Base64 class,
		// plus the fragment's phone and verification code.
		fragment.passportApi.changePassword(3, fragment.userName, null, null,
				null, Base64.encode(fragment.newPass.getBytes()), fragment.phone, fragment.verifyCode,
				new UpdatePassResponseListener(this), fragment.self);
	}
}
