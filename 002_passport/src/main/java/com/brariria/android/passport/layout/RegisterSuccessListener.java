/*
 * Handles the register reply inside the register dialog. On code 0 it logs out the current session
 * if remember is set, stores the new session id, and switches the dialog to its result view with
 * the name and nickname. It then makes the new user current and saves the account with its
 * password and type. Any other code closes the dialog and shows a toast for that code.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.R;
import com.brariria.android.passport.api.model.DeviceInfo2;
import com.brariria.android.passport.api.model.UserInfo;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 注册成功监听: the new account is logged in and saved, and the dialog offers its nickname.
 */
final class RegisterSuccessListener implements Listener<UserInfo> {

    final DlgRegisterLayout layout;

    final boolean remember;

    final String appId;

    final String channelId;

    final String appName;

    final String sessionId;

    final String password;

    final int type;

    RegisterSuccessListener(DlgRegisterLayout layout, boolean remember, String appId, String channelId, String appName, String sessionId, String password, int type) {
        this.layout = layout;
        this.remember = remember;
        this.appId = appId;
        this.channelId = channelId;
        this.appName = appName;
        this.sessionId = sessionId;
        this.password = password;
        this.type = type;
    }

    @Override
    public void onResponse(UserInfo response) {
        if (response.code == 0) {
            // As for a login: with remember set, the current session is logged out first.
            if (remember) {
                final DeviceInfo2 deviceInfo = new DeviceInfo2(PassportApp.getInstance().getApplication());
                // The logout reads the current user's token and the stored logToken, so it runs
                // before both are replaced below. It also needs a logged-in user, because the
                // token comes from getUserInfo().
                PassportApp.getInstance().getApi().logoutPassport(PassportApp.getInstance().getUserInfo().token, appId, channelId, (String) PassportPrefs.logToken.get(), deviceInfo, appName, null, null);
            }
            PassportPrefs.logToken.set(sessionId);
            layout.registerUsername = response.userName;
            layout.registerPassword = password;
            layout.contentContainer.setVisibility(View.VISIBLE);
            layout.processContainer.setVisibility(View.GONE);
            layout.titleView.setText(layout.appContext.getString(R.string.sdk_register_success_title));
            // From here on, back can no longer close the dialog.
            layout.registerDialog.setCancelable(false);
            layout.usernameView.setText(response.userName);
            layout.nicknameView.setText(response.nickname);
            PassportApp.getInstance().setUserInfo(response);
            // The password and type are written after setUserInfo, so they land on the new user's
            // info.
            PassportApp.getInstance().getUserInfo().password = password;
            PassportApp.getInstance().getUserInfo().userType = type;
            // The account is saved with the icon URL taken from the response's session.
            AccountDao.save(response.userName, password, response.session.iconUrl, type);
        } else {
            if (layout.registerDialog.isShowing()) {
                layout.registerDialog.dismiss();
            }
            PassportUtils.showToast(layout.appContext, layout.appContext.getString(PassportUtils.getErrorStringId(response.code)), true);
        }
    }
}
