/*
 * Confirm button of the logout dialog. It may mark the stored account with type 1, switches the
 * dialog to its progress view, and sends the logout request with values from preferences.
 * LogoutSuccessListener and LogoutErrorListener finish the flow, and each keeps a reference back
 * here to reach the dialog.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.api.model.DeviceInfo2;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.preference.PassportPrefs;

/**
 * 退出请求
 * 
 */
final class LogoutRequestListener implements View.OnClickListener {

    final DlgLogoutLayout layout;

    LogoutRequestListener(DlgLogoutLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The checkbox counts only when it is visible; a hidden but checked box leaves the account
        // record unchanged.
        if (layout.rememberCheckBox.getVisibility() == View.VISIBLE && layout.rememberCheckBox.isChecked()) {
            AccountDao.update(PassportApp.getInstance().getUserInfo().token, null, 1);
        }
        layout.errorContainer.setVisibility(View.INVISIBLE);
        layout.processContainer.setVisibility(View.VISIBLE);
        final DeviceInfo2 deviceInfo = new DeviceInfo2(PassportApp.getInstance().getApplication());
        // Reads the current user's token, so the user info must still be set when the button is
        // pressed.
        PassportApp.getInstance().getApi().logoutPassport(PassportApp.getInstance().getUserInfo().token, (String) PassportPrefs.appId.get(), (String) PassportPrefs.channelId.get(), 
        		(String) PassportPrefs.logToken.get(), deviceInfo, (String) PassportPrefs.appName.get(), new LogoutSuccessListener(this), new LogoutErrorListener(this));
    }
}
