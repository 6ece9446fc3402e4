/*
 * Handles the send-verification-code result for GetVerifyClickListener.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

final class GetVerifyResponseListener implements Listener {
    final GetVerifyClickListener clickListener;

    GetVerifyResponseListener(GetVerifyClickListener getVerifyClickListener) {
		this.clickListener = getVerifyClickListener;
	}


	@Override
	public void onResponse(Object t) {
		Integer result = (Integer) t;
		clickListener.fragment.pageHost.showProgress(false, "");
		// The shared timer from PassportApp starts before the result is checked, so it runs after
		// a failed send as well as a successful one. UpdateByPhoneFragment attached its get-code
		// button to this timer.
		PassportApp.getInstance().getUpdateByPhoneTimer().start();
		if (result != 0) {
			clickListener.fragment.showMessageCode(result);
			return;
		}
		clickListener.fragment.showMessage(clickListener.fragment.getString(R.string.toast_verify_sent_success),
				false);
	}
}
