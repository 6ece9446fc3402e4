/*
 * Receives the agreement request's SimpleResult for AgreementClickListener and reaches the
 * fragment through that click listener.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.api.model.SimpleResult;

final class AgreementResponseListener implements Listener {
    final AgreementClickListener clickListener;

    AgreementResponseListener(AgreementClickListener agreementClickListener) {
		this.clickListener = agreementClickListener;
	}


	@Override
	public void onResponse(Object t) {
		SimpleResult result = (SimpleResult) t;
		// Progress is hidden before the code check, so it clears on both the error path and the
		// success path. A code of 0 passes result.message to navigator.showAgreement.
		clickListener.fragment.pageHost.showProgress(false, null);
		if (result.code != 0) {
			clickListener.fragment.showMessageCode(result.code);
			return;
		}
		clickListener.fragment.navigator.showAgreement(result.message);
	}
}
