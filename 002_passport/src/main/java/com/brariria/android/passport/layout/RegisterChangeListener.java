/*
 * A click handler that sets the register dialog's registerStep to 1, then shows the nickname field
 * and moves the focus to it.
 */
package com.brariria.android.passport.layout;

import android.view.View;

/**
 * 修改昵称: shows the nickname entry of the register dialog.
 */
final class RegisterChangeListener implements View.OnClickListener {

    final DlgRegisterLayout layout;

    RegisterChangeListener(DlgRegisterLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.registerStep = 1;
        layout.nicknameView.setVisibility(View.VISIBLE);
        layout.nicknameView.requestFocus();
    }
}
