/*
 * Handles a failed logout request from the logout dialog. It closes the dialog if open, reports
 * true to any registered login callback, then clears it; true is the same value the success path
 * gives.
 */
package com.brariria.android.passport.layout;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.brariria.android.passport.app.PassportApp;

/**
 * 错误监听
 * 
 */
final class LogoutErrorListener implements ErrorListener {

    final LogoutRequestListener parent;

    LogoutErrorListener(LogoutRequestListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (parent.layout.logoutDialog.isShowing()) {
            parent.layout.logoutDialog.dismiss();
        }
        if (PassportApp.getInstance().getLoginCallback() != null) {
            PassportApp.getInstance().getLoginCallback().onResult(true);
            PassportApp.getInstance().setLoginCallback(null);
        }
    }
}
