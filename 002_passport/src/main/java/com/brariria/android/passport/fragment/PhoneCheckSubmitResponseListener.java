/*
 * Handles the reply to verifyPhoneNumber, whose response object is cast to an Integer result code.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response;

final class PhoneCheckSubmitResponseListener implements Response.Listener {
    final PhoneCheckSubmitClickListener owner;
    
    PhoneCheckSubmitResponseListener(PhoneCheckSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        final Integer result = (Integer) response;
        owner.owner.pageHost.showProgress(false, null);
        // Zero tells the navigator the username passed the phone check. Any other code goes to
        // showMessageCode, which maps it to a string resource through
        // PassportUtils.getErrorStringId.
        if (result == 0) {
            owner.owner.navigator.onPhoneChecked(owner.owner.username, true);
        } else {
            owner.owner.showMessageCode(result);
        }
    }

}
