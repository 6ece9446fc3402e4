/*
 * Handles the reply to the logout dialog's request. Code 0 logs success, deletes the SD card copy
 * and clears the current user before closing the dialog. Both branches close the dialog and report
 * true to a registered login callback before clearing it, so a non-zero code differs only in
 * skipping the local cleanup.
 */
package com.brariria.android.passport.layout;

import com.android.volley.Response.Listener;
import com.brariria.android.data.util.Log;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 注销 成功
 * 
 */
final class LogoutSuccessListener implements Listener<Integer> {

    final LogoutRequestListener parent;

    LogoutSuccessListener(LogoutRequestListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Integer response) {
        if (response == 0) {
            Log.i("logout call success");
            PassportUtils.deleteFromSdCard();
            PassportApp.getInstance().setUserInfo(null);
            if (parent.layout.logoutDialog.isShowing()) {
                parent.layout.logoutDialog.dismiss();
            }
            if (PassportApp.getInstance().getLoginCallback() != null) {
                PassportApp.getInstance().getLoginCallback().onResult(true);
                PassportApp.getInstance().setLoginCallback(null);
            }
        } else {
            if (parent.layout.logoutDialog.isShowing()) {
                parent.layout.logoutDialog.dismiss();
            }
            if (PassportApp.getInstance().getLoginCallback() != null) {
                PassportApp.getInstance().getLoginCallback().onResult(true);
                PassportApp.getInstance().setLoginCallback(null);
            }
        }
    }
}
