/*
 * Cancel button of the logout dialog: it closes the dialog if open and, when a login callback is
 * registered, reports false to it and clears it so it fires only once.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

/**
 * 退出取消
 * 
 */
final class LogoutCancelListener implements View.OnClickListener {

    final DlgLogoutLayout layout;

    LogoutCancelListener(DlgLogoutLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.logoutDialog.isShowing()) {
            layout.logoutDialog.dismiss();
        }
        if (PassportApp.getInstance().getLoginCallback() != null) {
            PassportApp.getInstance().getLoginCallback().onResult(false);
            PassportApp.getInstance().setLoginCallback(null);
        }
    }
}
