/*
 * Closes the add-account dialog and goes back one page; goBack builds a new login page, so the
 * account list is read again and includes the added account.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

/**
 * 添加成功: back to the login page, which lists the new account.
 */
final class AddNewClickListener implements View.OnClickListener {

    final DlgAddNewLayout layout;

    AddNewClickListener(DlgAddNewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.addNewDialog.isShowing()) {
            layout.addNewDialog.dismiss();
        }
        PassportApp.getInstance().getMainActivity().getCurrentNavigator().goBack();
    }
}
