/*
 * Handles a failed network request from the add-account dialog. It closes the dialog if it is
 * still open, then shows a long toast with a message built from the error.
 */
package com.brariria.android.passport.layout;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.ui.ErrorMessages;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 错误监听
 */
final class AddNewErrorListener implements ErrorListener {

    final DlgAddNewLayout layout;

    AddNewErrorListener(DlgAddNewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (layout.addNewDialog.isShowing()) {
            layout.addNewDialog.dismiss();
        }
        // The message is built with the application context, while the toast uses the layout's own
        // context.
        PassportUtils.showToast(layout.appContext, ErrorMessages.getErrorMessage(PassportApp.getInstance().getApplication(), error), true);
    }
}
