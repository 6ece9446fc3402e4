/*
 * Handles the reply to the set-phone code request. It hides the progress, starts the set-phone
 * timer and shows a message chosen by the Integer result.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

final class SetPhoneVerifyResponseListener implements Response.Listener {
    final SetPhoneVerifyClickListener owner;
    
    SetPhoneVerifyResponseListener(SetPhoneVerifyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        final Integer result = (Integer) response;
        owner.owner.pageHost.showProgress(false, null);
        // The timer is started for every response, including failures.
        PassportApp.getInstance().getSetPhoneTimer().start();
        // 99 gets the system-error string, and 0 gets the sent-success string without the
        // network-error flag. Every other code gets the cannot-send string. Unlike the phone-check
        // reply, codes here are not passed to showMessageCode.
        if (result == 99) {
            owner.owner.showMessage(owner.owner.getString(R.string.toast_error_system), true);
        } else if (result == 0) {
            owner.owner.showMessage(owner.owner.getString(R.string.toast_verify_sent_success), false);
        } else {
            owner.owner.showMessage(owner.owner.getString(R.string.toast_error_cannot_sent_msm), true);
        } 
    }

}
