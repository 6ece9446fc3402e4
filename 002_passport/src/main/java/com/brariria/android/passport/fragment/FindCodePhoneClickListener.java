/*
 * Handles the question-recovery click, re-reading the name from the input on every click. An empty
 * name shows a toast and sends nothing. A non-empty one starts a progress indicator and requests
 * the question set for that account, with FindCodePhoneResponseListener receiving the reply.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;

final class FindCodePhoneClickListener implements OnClickListener {

    final FindCodeFragment host;

    FindCodePhoneClickListener(final FindCodeFragment findCodeFragment) {
        host = findCodeFragment;
    }

    @Override
    public void onClick(final View v) {
        host.name = host.nameInput.getText().toString();
        if (TextUtils.isEmpty(host.name)) {
            host.showMessage(host.getString(R.string.toast_name_null),true);
            return;
        }
        host.pageHost.showProgress(true, host.activity.getString(R.string.sdk_load_text_get_safe_info));
        host.passportApi.getSettedQuestion(host.name, new FindCodePhoneResponseListener(this), host.self);
    }
}
