/*
 * Finishes the user-name request by hiding progress. A non-zero code is shown as an error and ends
 * there. On code 0 a stat event is reported before the register page opens with the returned
 * message as the name and the fragment's remember flag.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response;
import com.brariria.android.passport.api.model.SimpleResult;
import com.brariria.android.passport.stat.StatLogger;

final class RegisterResponseListener implements Response.Listener {

    private final RegisterClickListener host;

    RegisterResponseListener(final RegisterClickListener registerClickListener) {
        host = registerClickListener;
    }

    @Override
    public void onResponse(final Object response) {
        final SimpleResult result = (SimpleResult) response;
        host.host.pageHost.showProgress(false, null);
        if (result.code != 0) {
            host.host.showMessageCode(result.code);
            return;
        }
        StatLogger.report("1");
        host.host.navigator.showRegister(result.message, host.host.remember);
    }
}
