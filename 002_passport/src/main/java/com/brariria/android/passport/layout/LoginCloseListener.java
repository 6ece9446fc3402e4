/*
 * Close button for the login dialog's error state; it dismisses the dialog only while it is still
 * showing.
 */
package com.brariria.android.passport.layout;

import android.view.View;

/**
 * 关闭错误
 */
final class LoginCloseListener implements View.OnClickListener {

    final DlgLoginLayout layout;

    LoginCloseListener(DlgLoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.loginDialog.isShowing()) {
            layout.loginDialog.dismiss();
        }
    }
}
