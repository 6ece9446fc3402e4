/*
 * Handles the integer result of the phone-based password reset started by UpdatePassClickListener.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.R;

final class UpdatePassResponseListener implements Listener {
    final UpdatePassClickListener clickListener;

    UpdatePassResponseListener(UpdatePassClickListener updatePassClickListener) {
		this.clickListener = updatePassClickListener;
	}


	@Override
	public void onResponse(Object t) {
		Integer result = (Integer) t;
		clickListener.fragment.pageHost.showProgress(false, "");
		// Any non-zero result goes to showMessageCode. A result of 0 shows a success toast and
		// opens the password-updated page with the user name.
		if (result != 0) {
			clickListener.fragment.showMessageCode(result);
			return;
		}
		clickListener.fragment.showMessage(clickListener.fragment.getString(R.string.toast_update_success),
				false);
		clickListener.fragment.navigator.openPasswordUpdated(clickListener.fragment.userName);
	}
}
