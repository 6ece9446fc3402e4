/*
 * Starts registration by showing a progress indicator and requesting a user name from the server.
 * RegisterResponseListener handles the reply, and the fragment's self reference goes with the
 * request.
 */
package com.brariria.android.passport.fragment;

import android.view.View;

import com.brariria.android.passport.R;

final class RegisterClickListener implements View.OnClickListener {

    final LoginFragment host;

    RegisterClickListener(final LoginFragment loginFragment) {
        host = loginFragment;
    }

    @Override
    public void onClick(final View v) {
        host.pageHost.showProgress(true, host.activity.getString(R.string.sdk_load_get_username));
        host.passportApi.getUsername(new RegisterResponseListener(this), host.self);
    }
}
