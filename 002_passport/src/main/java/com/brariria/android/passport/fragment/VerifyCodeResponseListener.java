/*
 * Handles the reply to the phone-check code request, whose response is cast to an Integer result
 * code.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

final class VerifyCodeResponseListener implements Response.Listener {
    final VerifyCodeClickListener owner;
    
    VerifyCodeResponseListener(VerifyCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        final Integer result = (Integer) response;
        // The timer is started for every result, including failures.
        PassportApp.getInstance().getPhoneCheckTimer().start();
        owner.owner.pageHost.showProgress(false, null);
        // Zero shows the sent-success message without the network-error flag. Other codes are
        // mapped to a string resource by showMessageCode.
        if (result == 0) {
            owner.owner.showMessage(owner.owner.getString(R.string.toast_verify_sent_success), false);
        } else {
            owner.owner.showMessageCode(result);
        }
    }

}
