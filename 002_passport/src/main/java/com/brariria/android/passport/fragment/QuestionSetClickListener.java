/*
 * Opens the safe-setting page for the signed-in user with the flag false. It is the counterpart of
 * BindClickListener, which passes true for the bind row.
 */
package com.brariria.android.passport.fragment;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

final class QuestionSetClickListener implements View.OnClickListener {

    private final SettingFragment host;

    QuestionSetClickListener(final SettingFragment settingFragment) {
        host = settingFragment;
    }

    @Override
    public void onClick(View v) {
        host.navigator.showSafeSetting(
                PassportApp.getInstance().getUserInfo().userName, false);
    }
}
