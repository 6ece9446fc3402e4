/*
 * Handles the reply to the nickname request sent by RegisterSubmitListener. The dialog's progress
 * view is hidden and its content shown for every reply, so a failing code leaves the dialog open
 * for another try.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 注册成功
 * 
 */
final class RegisterResponseListener implements Listener<Integer> {

    final RegisterSubmitListener parent;

    final String newNickname;

    RegisterResponseListener(RegisterSubmitListener parent, String newNickname) {
        this.parent = parent;
        this.newNickname = newNickname;
    }

    @Override
    public void onResponse(Integer response) {
        parent.layout.processContainer.setVisibility(View.INVISIBLE);
        parent.layout.contentContainer.setVisibility(View.VISIBLE);
        // On code 0 the new nickname is written into the current user info, including
        // session.password, and then the dialog closes and the navigator goes back.
        if (response == 0) {
            if (parent.layout.registerDialog.isShowing()) {
                parent.layout.registerDialog.dismiss();
            }
            PassportApp.getInstance().getUserInfo().nickname = newNickname;
            PassportApp.getInstance().getUserInfo().session.password = newNickname;
            PassportApp.getInstance().getMainActivity().getCurrentNavigator().goBack();
        } else {
            // Other codes are mapped to an error string and shown in a long toast.
            PassportUtils.showToast(parent.layout.appContext, parent.layout.appContext.getString(PassportUtils.getErrorStringId(response)), true);
        }
    }
}
