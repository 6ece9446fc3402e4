/*
 * Requests a verification code for UpdateByPhoneFragment's stored phone and user name, with 3 as
 * the mode argument. It shows progress until GetVerifyResponseListener answers. No input is read.
 */
package com.brariria.android.passport.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;

final class GetVerifyClickListener implements OnClickListener {
    final UpdateByPhoneFragment fragment;

    GetVerifyClickListener(UpdateByPhoneFragment updateByPhoneFragment) {
		this.fragment = updateByPhoneFragment;
	}


	@Override
	public void onClick(View v) {
		fragment.pageHost.showProgress(true,
				fragment.activity.getString(R.string.sdk_load_get_verify));
		fragment.passportApi.sendVerifyCode(fragment.phone, fragment.userName,
				3, new GetVerifyResponseListener(
						this), fragment.self);
	}
}
