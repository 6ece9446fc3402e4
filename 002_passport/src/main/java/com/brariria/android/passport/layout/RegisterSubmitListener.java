/*
 * Submit button of the register dialog. When nicknameView.getText().equals(registerPassword) is
 * false, it shows the progress view and sends the nickname with the username and the current
 * password. Otherwise it closes the dialog and goes back without sending anything.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.encoding.Base64Encoder;

/**
 * 确认
 * 
 */
final class RegisterSubmitListener implements View.OnClickListener {

    final DlgRegisterLayout layout;

    RegisterSubmitListener(DlgRegisterLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (!layout.nicknameView.getText().equals(layout.registerPassword)) {
            layout.processContainer.setVisibility(View.VISIBLE);
            layout.contentContainer.setVisibility(View.INVISIBLE);
            // The nickname is read once and passed both to the request and to
            // RegisterResponseListener, which stores it on success.
            String nickname = layout.nicknameView.getText().toString();
            // Requires a non-null password. It is Base64-encoded from its default-charset bytes.
            PassportApp.getInstance().getApi().setNickName(layout.registerUsername, Base64Encoder.encode(PassportApp.getInstance().getUserInfo().password.getBytes()), nickname, new RegisterResponseListener(this, nickname), new RegisterErrorListener(this));
        } else {
            if (layout.registerDialog.isShowing()) {
                layout.registerDialog.dismiss();
            }
            // No request is sent on this branch; the navigator just returns one step.
            PassportApp.getInstance().getMainActivity().getCurrentNavigator().goBack();
        }
    }
}
