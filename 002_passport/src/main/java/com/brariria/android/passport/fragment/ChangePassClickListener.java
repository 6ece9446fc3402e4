/*
 * Validates the old and new passwords typed on ChangePassFragment and, if every rule passes,
 * submits a password change. The texts are copied into the fragment's oldPass and newPass fields,
 * which ChangePassResponseListener later reads to update the stored account. The checks run in a
 * fixed order and stop at the first failure, each with its own toast.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;
import com.brariria.android.passport.encoding.Base64Encoder;
import com.brariria.android.passport.ui.PassportUtils;

final class ChangePassClickListener implements OnClickListener {
    final ChangePassFragment fragment;

    ChangePassClickListener(ChangePassFragment changePassFragment) {
		this.fragment = changePassFragment;
	}


	@Override
	public void onClick(View v) {
		fragment.oldPass = fragment.oldPassInput.getText().toString();
		fragment.newPass = fragment.newPassInput.getText().toString();
		if (TextUtils.isEmpty(fragment.oldPass)) {
			fragment.showMessage(fragment.getString(R.string.toast_old_pass_null),
					true);
			return;
		}
		if (TextUtils.isEmpty(fragment.newPass)) {
			fragment.showMessage(fragment.getString(R.string.toast_new_pass_null),
					true);
			return;
		}

		// The new password must pass the length check with bounds 6 and 12 and then the
		// isAsciiCharsOnly check. Both failures share one toast.
		if (!PassportUtils.isLengthInRange(fragment.newPass, 6, 12)) {
			fragment.showMessage(fragment.getString(R.string.toast_pass_rule_wroing),
					true);
			return;
		}
		if (!PassportUtils.isAsciiCharsOnly(fragment.newPass)) {
			fragment.showMessage(
					fragment.getString(R.string.toast_pass_rule_wroing), true);
			return;
		}
		// The new password may equal neither the user name nor the old password.
		if (fragment.newPass.equals(fragment.userName)) {
			fragment.showMessage(fragment.getString(R.string.toast_name_pass_equal),
					true);
			return;
		}
		if (fragment.newPass.equals(fragment.oldPass)) {
			fragment.showMessage(fragment.getString(R.string.toast_new_equal_old),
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
				fragment.activity.getString(R.string.sdk_change_code));
		// Both passwords are sent Base64-encoded from their bytes in the platform default charset.
		// The first argument is 2, and the phone and verification-code slots are null;
		// UpdatePassClickListener passes 3 and fills those slots instead.
		fragment.passportApi.changePassword(2, fragment.userName, null, null,
				Base64Encoder.encode(fragment.oldPass.getBytes()),
				Base64Encoder.encode(fragment.newPass.getBytes()), null, null,
				new ChangePassResponseListener(this), fragment.self);
	}
}
