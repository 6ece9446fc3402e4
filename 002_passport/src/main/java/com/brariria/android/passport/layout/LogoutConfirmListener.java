/*
 * Logout-dialog button that opens MainActivity with a custom action string, closes the dialog, and
 * reports false to any registered login callback before clearing it.
 */
package com.brariria.android.passport.layout;

import android.content.Intent;
import android.view.View;

import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.app.PassportApp;

/**
 * 跳转到注销设置页
 */
final class LogoutConfirmListener implements View.OnClickListener {

    final DlgLogoutLayout layout;

    LogoutConfirmListener(DlgLogoutLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(PassportApp.getInstance().getApplication(), MainActivity.class);
        intent.setAction("com_uupassport_android_setting_logout_action");
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PassportApp.getInstance().getApplication().startActivity(intent);
        if (layout.logoutDialog.isShowing()) {
            layout.logoutDialog.dismiss();
        }
        // Reports false and clears the callback so it is called at most once.
        if (PassportApp.getInstance().getLoginCallback() != null) {
            PassportApp.getInstance().getLoginCallback().onResult(false);
            PassportApp.getInstance().setLoginCallback(null);
        }
    }
}
