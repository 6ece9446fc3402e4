/*
 * Opens the safe-setting page for the signed-in user with the flag set to true. The user name is
 * read from PassportApp when the click happens, not when the listener is built.
 */
package com.brariria.android.passport.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.app.PassportApp;

final class BindClickListener implements OnClickListener {

    private final SettingFragment host;

    BindClickListener(final SettingFragment settingFragment) {
        host = settingFragment;
    }

    @Override
    public void onClick(View v) {
        host.navigator.showSafeSetting(
                PassportApp.getInstance().getUserInfo().userName, true);
    }
}
