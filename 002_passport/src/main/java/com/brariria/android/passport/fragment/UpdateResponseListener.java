/*
 * Finishes the password change; the reply is an Integer code and progress is hidden first. A
 * non-zero code shows its error and stops. Code 0 shows a success toast and tells the navigator
 * the password for this user name was updated.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response;
import com.brariria.android.passport.R;

final class UpdateResponseListener implements Response.Listener {

    private final UpdateCheckClickListener host;

    UpdateResponseListener(final UpdateCheckClickListener updateCheckClickListener) {
        host = updateCheckClickListener;
    }

    @Override
    public void onResponse(final Object response){
        final Integer code = (Integer) response;
        host.host.pageHost.showProgress(false, "");
        if (code!=0) {
            host.host.showMessageCode(code);
            return;
        }
        host.host.showMessage(host.host.getString(R.string.toast_update_success),false);
        host.host.navigator.onPasswordUpdated(host.host.username);
    }
}
