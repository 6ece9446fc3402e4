/*
 * Handles a failed nickname request from the register dialog. It shows a long toast with a message
 * derived from the error, closes the dialog if open, then moves the current navigator back. The
 * toast comes first and uses the register layout's context.
 */
package com.brariria.android.passport.layout;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.ui.ErrorMessages;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 注册错误
 * 
 */
final class RegisterErrorListener implements ErrorListener {

    final RegisterSubmitListener parent;

    RegisterErrorListener(RegisterSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PassportUtils.showToast(parent.layout.appContext, ErrorMessages.getErrorMessage(PassportApp.getInstance().getApplication(), error), true);
        if (parent.layout.registerDialog.isShowing()) {
            parent.layout.registerDialog.dismiss();
        }
        PassportApp.getInstance().getMainActivity().getCurrentNavigator().goBack();
    }
}
