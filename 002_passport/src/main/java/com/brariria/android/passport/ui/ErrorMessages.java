package com.brariria.android.passport.ui;

import android.content.Context;

import com.android.support.dispatch.EnergyError;
import com.android.support.dispatch.NetworkError;
import com.android.support.dispatch.ParseError;
import com.android.support.dispatch.ServerError;
import com.android.support.dispatch.TimeoutError;
import com.brariria.android.passport.R;

public final class ErrorMessages {

    public static String getErrorMessage(Context context, EnergyError error) {
        String msg = "";

        if (error instanceof ServerError) {
            msg = context.getString(R.string.server_error);
        } else if (error instanceof TimeoutError) {
            msg = context.getString(R.string.timeout_error);
        } else if (error instanceof NetworkError) {
            msg = context.getString(R.string.network_error);
        } else if (error instanceof ParseError) {
            msg = context.getString(R.string.parse_error);
        }

        return msg;
    }

}
