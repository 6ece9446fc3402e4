/*
 * Routes the bound-phone lookup result to the page that BindPhoneClickListener's fragment should
 * open next.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.R;
import com.brariria.android.passport.api.model.SimpleResult;

final class BindPhoneResponseListener implements Listener {
    final BindPhoneClickListener clickListener;

    BindPhoneResponseListener(BindPhoneClickListener bindPhoneClickListener) {
		this.clickListener = bindPhoneClickListener;
	}


	@Override
	public void onResponse(Object t) {
		SimpleResult result = (SimpleResult) t;
		clickListener.fragment.pageHost.showProgress(false, null);
		// Code 0 shows a success toast and opens the phone-bound page with result.message and the
		// user name. Code 66 opens the register prompt with false as its second argument. Any
		// other code goes to showMessageCode.
		if (result.code == 0) {
			clickListener.fragment.showMessage(
					clickListener.fragment.getString(R.string.toast_get_bindphone_succ), false);
			clickListener.fragment.navigator.openPhoneBound(result.message,
					clickListener.fragment.userName);
		} else if (result.code == 66) {
			clickListener.fragment.navigator.openRegisterPrompt(
					clickListener.fragment.userName, false);
		} else {
			clickListener.fragment.showMessageCode(result.code);
		}
	}
}
