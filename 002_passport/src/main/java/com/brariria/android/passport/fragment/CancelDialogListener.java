/*
 * When a dialog is cancelled, asks PassportApp to cancel pending requests. It passes the main
 * Volley queue's sequence number, read at the moment of cancellation.
 */
package com.brariria.android.passport.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.android.volley.RequestQueue;
import com.brariria.android.passport.app.PassportApp;

final class CancelDialogListener implements OnCancelListener {

    private final AddNewClickListener host;

    CancelDialogListener(final AddNewClickListener addNewClickListener) {
        host = addNewClickListener;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        PassportApp.getInstance().cancelRequests(PassportApp.getInstance().getMainQueue().getSequenceNumber());
    }
}
