/*
 * Cancel button of the login dialog: it dismisses the dialog if it is showing, then tells the main
 * activity's current navigator to go back one step.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

/**
 * 取消登录
 */
final class LoginCancelListener implements View.OnClickListener {

    final DlgLoginLayout layout;

    LoginCancelListener(DlgLoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.loginDialog.isShowing()) {
            layout.loginDialog.dismiss();
        }
        PassportApp.getInstance().getMainActivity().getCurrentNavigator().goBack();
    }
}
