/*
 * Opens the code-setting page for the signed-in user, whose name is fetched from PassportApp at
 * click time. SettingFragment attaches it to the password-level row.
 */
package com.brariria.android.passport.fragment;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

final class PhoneSetClickListener implements View.OnClickListener {

    private final SettingFragment host;

    PhoneSetClickListener(final SettingFragment settingFragment) {
        host = settingFragment;
    }

    @Override
    public void onClick(View v) {
        host.navigator
                .showCodeSetting(PassportApp.getInstance().getUserInfo().userName);
    }
}
