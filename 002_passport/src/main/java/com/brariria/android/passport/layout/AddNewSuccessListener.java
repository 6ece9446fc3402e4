/*
 * Handles the server reply to adding an account. Code 0 switches the dialog from its progress view
 * to a success view, stores the reply as the current user along with the typed password, and saves
 * the account locally. Any other code closes the dialog and shows the matching error text.
 */
package com.brariria.android.passport.layout;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.R;
import com.brariria.android.passport.api.model.UserInfo;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.ui.IconType;
import com.brariria.android.passport.ui.ImageHelper;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 成功监听
 */
final class AddNewSuccessListener implements Listener<UserInfo> {

    final DlgAddNewLayout layout;

    /**
     * Password as typed, attached to the stored user info and passed to the local account record
     * on success.
     */
    final String password;

    AddNewSuccessListener(DlgAddNewLayout layout, String password) {
        this.layout = layout;
        this.password = password;
    }

    @Override
    public void onResponse(UserInfo response) {
        if (response.code == 0) {
            layout.contentContainer.setVisibility(View.VISIBLE);
            layout.processContainer.setVisibility(View.GONE);
            layout.titleView.setText(layout.appContext.getString(R.string.sdk_login_success_title));
            // Once the success view is up, the back key and outside taps no longer close the
            // dialog.
            layout.addNewDialog.setCancelable(false);
            layout.usernameView.setText(layout.accountName);
            ImageHelper.loadIcon(response.session.iconUrl, PassportApp.getInstance().getBitmapLoader(), layout.iconView, IconType.APPICON);
            // This must run before password and userType are written, because those go onto the
            // instance returned by getUserInfo.
            PassportApp.getInstance().setUserInfo(response);
            PassportApp.getInstance().getUserInfo().password = password;
            if (!TextUtils.isEmpty(response.phone)) {
                // Only a non-empty phone number is written to the SD card.
                PassportUtils.saveToSdCard(response.phone);
            }
            // type becomes 1 only when email is non-empty and not the string "0", and an avatar
            // URL is present; e.g. email "0" with an avatar still gives 0.
            int type = 0;
            if (!TextUtils.isEmpty(response.email) && !response.email.equals("0") && !TextUtils.isEmpty(response.avatarUrl)) {
                type += 1;
            }
            PassportApp.getInstance().getUserInfo().userType = type;
            // Saved under accountName with the password, icon and type.
            AccountDao.save(layout.accountName, password, response.session.iconUrl, type);
        } else {
            if (layout.addNewDialog.isShowing()) {
                layout.addNewDialog.dismiss();
            }
            // A non-zero code is mapped to a string resource id, which is then turned into text
            // for a long toast.
            PassportUtils.showToast(layout.appContext, layout.appContext.getString(PassportUtils.getErrorStringId(response.code)), true);
        }
    }
}
