/*
 * Closes the bind-phone prompt if it is still showing, then calls the current navigator's
 * onPhoneChecked, which opens SetPhoneFragment for the logged-in user's name.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

/**
 * 绑定手机: the prompt leads to binding a phone.
 */
final class SetPhoneClickListener implements View.OnClickListener {

    final DlgSetPhoneLayout layout;

    SetPhoneClickListener(DlgSetPhoneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The isShowing check skips dismissing a dialog that is already closed.
        if (layout.setPhoneDialog.isShowing()) {
            layout.setPhoneDialog.dismiss();
        }
        PassportApp.getInstance().getMainActivity().getCurrentNavigator().onPhoneChecked(PassportApp.getInstance().getUserInfo().userName, false);
    }
}
