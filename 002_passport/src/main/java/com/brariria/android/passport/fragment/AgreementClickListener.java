/*
 * Fetches the registration agreement when the agreement text on TabbedRegisterFragment is clicked.
 * It shows a progress indicator and requests the agreement for the channel id stored in
 * PassportPrefs. AgreementResponseListener receives the reply.
 */
package com.brariria.android.passport.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;
import com.brariria.android.passport.preference.PassportPrefs;

final class AgreementClickListener implements OnClickListener {
    final TabbedRegisterFragment fragment;

    AgreementClickListener(TabbedRegisterFragment tabbedRegisterFragment) {
		this.fragment = tabbedRegisterFragment;
	}


	@Override
	public void onClick(View v) {
		fragment.pageHost.showProgress(true,
				fragment.activity.getString(R.string.sdk_load_get_agreement));
		fragment.passportApi.getAgreement((String) PassportPrefs.channelId.get(), new AgreementResponseListener(this),
				fragment.self);
	}
}
