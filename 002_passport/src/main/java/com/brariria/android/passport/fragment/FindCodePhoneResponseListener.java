/*
 * Completes the set-question lookup, hiding progress before the code is checked so it never stays
 * up on failure. A non-zero code is shown as an error, and code 0 opens the find-by-question page
 * with the name and the returned message.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response;
import com.brariria.android.passport.api.model.SimpleResult;

final class FindCodePhoneResponseListener implements Response.Listener {

    private final FindCodePhoneClickListener host;

    FindCodePhoneResponseListener(final FindCodePhoneClickListener findCodePhoneClickListener) {
        host = findCodePhoneClickListener;
    }

    @Override
    public void onResponse(final Object response) {
        final SimpleResult result = (SimpleResult) response;
        host.host.pageHost.showProgress(false, null);
        if (result.code != 0) {
            host.host.showMessageCode(result.code);
            return;
        }
        host.host.navigator.showFindByQuestion(host.host.name, result.message);
    }
}
