/*
 * Closes the password-updated prompt; goToLogin then clears the back stack and opens a login page,
 * keeping remember only if a user is still logged in.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

/**
 * 密码已修改: back to the login page, with the accounts read again.
 */
final class UpdateClickListener implements View.OnClickListener {

    final DlgUpdateLayout layout;

    UpdateClickListener(DlgUpdateLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.updateDialog.isShowing()) {
            layout.updateDialog.dismiss();
        }
        PassportApp.getInstance().getMainActivity().getCurrentNavigator().goToLogin(true, true);
    }
}
