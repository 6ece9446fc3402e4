/*
 * Routes the security-question lookup result, which is requested when the fragment's bindMode is
 * false.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.R;
import com.brariria.android.passport.api.model.SimpleResult;

final class SettedQuestionResponseListener implements Listener {
    final BindPhoneClickListener clickListener;

    SettedQuestionResponseListener(
			BindPhoneClickListener bindPhoneClickListener) {
		this.clickListener = bindPhoneClickListener;
	}

	@Override
	public void onResponse(Object t) {
		SimpleResult result = (SimpleResult) t;
		clickListener.fragment.pageHost.showProgress(false, null);
		// Code 0 shows a success toast and opens the set-question page. Code 10 opens the question
		// setup page instead. Both pass result.message and the user name. Other codes go to
		// showMessageCode.
		if (result.code == 0) {
			clickListener.fragment.showMessage(
					clickListener.fragment.getString(R.string.toast_get_settedquestion_succ), false);
			clickListener.fragment.navigator.openSettedQuestion(result.message,
					clickListener.fragment.userName);
		} else if (result.code == 10) {
			clickListener.fragment.navigator.openQuestionSetup(result.message,
					clickListener.fragment.userName);
		} else {
			clickListener.fragment.showMessageCode(result.code);
		}
	}
}
