/*
 * Cancel handler of the login dialog. It cancels requests on the app's main queue up to that
 * queue's current sequence number.
 */
package com.brariria.android.passport.adapter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.android.volley.RequestQueue;
import com.brariria.android.passport.app.PassportApp;

final class LoginCancelListener implements OnCancelListener {
    final LoginClickListener owner;

    LoginCancelListener(final LoginClickListener listener) {
        owner = listener;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        PassportApp.getInstance().cancelRequests(PassportApp.getInstance().getMainQueue().getSequenceNumber());
    }

}
