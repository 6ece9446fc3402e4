/*
 * Handles the get-code button of the phone-check page, requesting a code for the phone and
 * username given to newInstance.
 */
package com.brariria.android.passport.fragment;

import android.view.View;

import com.brariria.android.passport.R;

/**
 * Requests a verification code for the phone number being checked.
 */
final class VerifyCodeClickListener implements View.OnClickListener {

    final PhoneCheckFragment owner;

    VerifyCodeClickListener(PhoneCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The progress shown here is hidden by VerifyCodeResponseListener, or by onErrorResponse
        // through owner.self.
        owner.pageHost.showProgress(true, owner.activity.getString(R.string.sdk_load_get_verify));
        owner.passportApi.sendVerifyCode(owner.phone, owner.username,
                2, new VerifyCodeResponseListener(this),
                owner.self);
    }
    
    
}
