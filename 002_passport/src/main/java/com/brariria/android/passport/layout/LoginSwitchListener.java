/*
 * Switch-account button: it hands the dialog's account name to the current navigator's
 * switchAccount, then dismisses the dialog if it is still showing.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

/**
 * 切换登录账户
 */
final class LoginSwitchListener implements View.OnClickListener {

    final DlgLoginLayout layout;

    LoginSwitchListener(DlgLoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        PassportApp.getInstance().getMainActivity().getCurrentNavigator().switchAccount(layout.accountName);
        if (layout.loginDialog.isShowing()) {
            layout.loginDialog.dismiss();
        }
    }
}
