/*
 * Handles the confirm button of the set-phone page. It stores the typed number and code in the
 * fragment, then checks in order that the number is not empty, the code is not empty and the
 * number passes PassportUtils.isPhoneNumber. It stops at the first failure with its message. Only
 * when all pass does it show progress and call bindPhoneNumber.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * Validates the input and binds the new phone number to the account.
 */
final class SetPhoneSubmitClickListener implements View.OnClickListener {

    final SetPhoneFragment owner;

    SetPhoneSubmitClickListener(SetPhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Both values are stored before validation; SetPhoneSubmitResponseListener later reads
        // newPhone to update the cached user info.
        owner.verifyCode = owner.verifyInput.getText().toString();
        owner.newPhone = owner.numberInput.getText().toString();
        if (TextUtils.isEmpty(owner.newPhone)) {
            owner.showMessage(owner.getString(R.string.toast_phone_null), true);
            return;
        }
        if (TextUtils.isEmpty(owner.verifyCode)) {
            owner.showMessage(owner.getString(R.string.toast_verify_null), true);
            return;
        }
        if (!PassportUtils.isPhoneNumber(owner.newPhone)) {
            owner.showMessage(owner.getString(R.string.toast_phone_format_wrong), true);
            return;
        }
        owner.pageHost.showProgress(true, owner.activity.getString(R.string.sdk_set_safety_phone));
        // Uses the API object from PassportApp instead of the fragment's passportApi. owner.self
        // receives error responses and hides the progress.
        PassportApp.getInstance().getApi().bindPhoneNumber(owner.userName,
                owner.newPhone, owner.verifyCode, new
                        SetPhoneSubmitResponseListener(this), owner.self);
    }

}
