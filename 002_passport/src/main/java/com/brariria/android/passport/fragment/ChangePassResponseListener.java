/*
 * Handles the integer result of the password-change request started by ChangePassClickListener.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;

final class ChangePassResponseListener implements Listener {
    final ChangePassClickListener clickListener;

    ChangePassResponseListener(ChangePassClickListener changePassClickListener) {
		this.clickListener = changePassClickListener;
	}


	@Override
	public void onResponse(Object t) {
		Integer result = (Integer) t;
		clickListener.fragment.pageHost.showProgress(false, null);
		// Result 3 gets its own wrong-old-password toast. Any other non-zero result goes to
		// showMessageCode.
		if (result == 3) {
			clickListener.fragment.showMessage(clickListener.fragment.getString(R.string.toast_old_pass_wrong),
					true);
			return;
		}
		if (result != 0) {
			clickListener.fragment.showMessageCode(result);
			return;
		}

        clickListener.fragment.showMessage(clickListener.fragment.activity
                .getString(R.string.sdk_change_code_success), false);

		// On success the new password is written to the cached user info, the navigator's account
		// list is refreshed, and AccountDao updates this user's stored account with -1 as the
		// third argument. Later local checks, such as the one in BindPhoneClickListener, then
		// compare against the new value.
		PassportApp.getInstance().getUserInfo().password = clickListener.fragment.newPass;
		clickListener.fragment.navigator.refreshAccounts();
		AccountDao.update(clickListener.fragment.userName,clickListener.fragment.newPass,-1);
	}
}
