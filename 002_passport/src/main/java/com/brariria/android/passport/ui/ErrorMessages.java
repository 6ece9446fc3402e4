/*
 * Turns a Volley request failure into a localized message by testing its class against four known
 * failure kinds, in a fixed order. Any other failure type, or a null error, matches no branch and
 * yields an empty message.
 */
package com.brariria.android.passport.ui;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.brariria.android.passport.R;

public final class ErrorMessages {

    public static String getErrorMessage(Context context, VolleyError error) {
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
