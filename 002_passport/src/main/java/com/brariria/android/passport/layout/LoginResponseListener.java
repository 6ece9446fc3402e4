/*
 * Handles the server reply to a login from the login dialog, choosing among three outcomes by
 * code. Code 3 shows the dialog's error view with a red title, code 0 completes the login, and any
 * other code closes the dialog with an error toast. On success it may first log out the previous
 * session, then records the new session id, shows the success view, stores the reply as the
 * current user and updates the local account record.
 */
package com.brariria.android.passport.layout;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response.Listener;
import com.brariria.android.passport.R;
import com.brariria.android.passport.api.model.DeviceInfo2;
import com.brariria.android.passport.api.model.UserInfo;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.ui.IconType;
import com.brariria.android.passport.ui.ImageHelper;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 登录成功监听
 */
final class LoginResponseListener implements Listener<UserInfo> {

    final DlgLoginLayout layout;

    /**
     * When true, the previous session is logged out on success before the new session id is
     * stored.
     */
    final boolean remember;

    final String appId;

    final String channelId;

    final String appName;

    /**
     * Session id written to the log token preference on success.
     */
    final String sessionId;

    final String password;

    /**
     * A value of 1 forces user type 1 regardless of the reply's email and avatar.
     */
    final int loginType;

    LoginResponseListener(DlgLoginLayout layout, boolean remember, String appId, String channelId, String appName, String sessionId, String password, int loginType) {
        this.layout = layout;
        this.remember = remember;
        this.appId = appId;
        this.channelId = channelId;
        this.appName = appName;
        this.sessionId = sessionId;
        this.password = password;
        this.loginType = loginType;
    }

    @Override
    public void onResponse(UserInfo response) {
        // Code 3 keeps the dialog open and replaces the progress view with the error view.
        if (response.code == 3) {
            layout.errorContainer.setVisibility(View.VISIBLE);
            layout.processContainer.setVisibility(View.GONE);
            layout.titleView.setText(layout.loginContext.getString(R.string.sdk_login_failed));
            layout.titleView.setTextColor(layout.loginContext.getResources().getColor(R.color.color_dlg_red_title));
        } else if (response.code == 0) {
            if (remember) {
                final DeviceInfo2 deviceInfo = new DeviceInfo2(PassportApp.getInstance().getApplication());
                // No success or error listener is passed, so the result of this logout is not
                // handled here. The token read is that of the user info still current before
                // setUserInfo replaces it below.
                PassportApp.getInstance().getApi().logoutPassport(PassportApp.getInstance().getUserInfo().token, appId, channelId, (String) PassportPrefs.logToken.get(), deviceInfo, appName, null, null);
            }
            // The new session id is stored only after the logout call above has read the old one.
            PassportPrefs.logToken.set(sessionId);

            layout.contentContainer.setVisibility(View.VISIBLE);
            layout.processContainer.setVisibility(View.GONE);
            layout.titleView.setText(layout.loginContext.getString(R.string.sdk_login_success_title));
            layout.loginDialog.setCancelable(false);
            layout.usernameView.setText(layout.accountName);
            ImageHelper.loadIcon(response.session.iconUrl, PassportApp.getInstance().getBitmapLoader(), layout.iconView, IconType.APPICON);
            // Set before password and userType, which are written onto this instance.
            PassportApp.getInstance().setUserInfo(response);
            PassportApp.getInstance().getUserInfo().password = password;
            if (!TextUtils.isEmpty(response.phone)) {
                PassportUtils.saveToSdCard(response.phone);
            }
            int type = 0;
            // Example: loginType 1 gives type 1 even with no email. Otherwise type is 1 only with
            // a non-empty email other than "0" and a non-empty avatar URL, else it stays 0.
            if (loginType == 1) {
                type = 1;
            } else {
                if (!TextUtils.isEmpty(response.email) && !response.email.equals("0") && !TextUtils.isEmpty(response.avatarUrl)) {
                    type += 1;
                }
            }
            PassportApp.getInstance().getUserInfo().userType = type;
            // The local record is updated by the reply's token, with null in the second slot and
            // the computed type, rather than saved under an account name.
            AccountDao.update(response.token, null, type);
        } else {
            if (layout.loginDialog.isShowing()) {
                layout.loginDialog.dismiss();
            }
            // Codes other than 0 and 3 are mapped to an error string resource, and the toast
            // follows the dismissal.
            PassportUtils.showToast(layout.loginContext, layout.loginContext.getString(PassportUtils.getErrorStringId(response.code)), true);
        }
    }
}
