/*
 * Handles the submit button of the phone-check page. An empty code shows a message and sends
 * nothing. Otherwise it shows progress and passes username, phone and code to verifyPhoneNumber,
 * with a response listener for replies.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;

import com.brariria.android.passport.R;

/**
 * Submits the entered verification code to check the phone number.
 */
final class PhoneCheckSubmitClickListener implements View.OnClickListener {

    final PhoneCheckFragment owner;

    PhoneCheckSubmitClickListener(PhoneCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.verifyCode = owner.verifyInput.getText().toString();
        if (TextUtils.isEmpty(owner.verifyCode)) {
            owner.showMessage(owner.getString(R.string.toast_verify_null), true);
            return;
        }
        owner.pageHost.showProgress(true, owner.activity.getString(R.string.sdk_load_text_check_safe_info));
        // The code is read from the field again and matches verifyCode as just stored. owner.self
        // routes failures to onErrorResponse, which hides the progress.
        owner.passportApi.verifyPhoneNumber(owner.username, 
                owner.phone, owner.verifyInput.getText().toString(),
                new PhoneCheckSubmitResponseListener(this),
                owner.self);
    }

}
