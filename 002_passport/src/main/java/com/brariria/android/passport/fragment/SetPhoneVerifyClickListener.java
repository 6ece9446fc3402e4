/*
 * Handles the get-code button of the set-phone page. The typed number must be non-empty and pass
 * isPhoneNumber; otherwise a message is shown and no request is made. When both checks pass, it
 * shows progress and calls sendVerifyCode for that number.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * Validates the new phone number and requests a verification code for it.
 */
final class SetPhoneVerifyClickListener implements View.OnClickListener {

    final SetPhoneFragment owner;

    SetPhoneVerifyClickListener(SetPhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    	owner.newPhone = owner.numberInput.getText().toString();
        if (TextUtils.isEmpty(owner.newPhone)) {
            owner.showMessage(owner.getString(R.string.toast_phone_null), true);
            return;
        }
        if (!PassportUtils.isPhoneNumber(owner.newPhone)) {
            owner.showMessage(owner.getString(R.string.toast_phone_format_wrong), true);
            return;
        }
        owner.pageHost.showProgress(true, owner.activity.getString(R.string.sdk_load_get_verify));
        // The number is read from the field again, equal to newPhone here. The user name comes
        // from PassportApp's user info, not the fragment's userName. The phone-check page passes 2
        // where this call passes 1.
        owner.passportApi.sendVerifyCode(owner.numberInput.getText().toString(), PassportApp.getInstance().getUserInfo().userName,
                1, new SetPhoneVerifyResponseListener(this),
                owner.self);
    }
    
    
}
