package com.brariria.android.passport.fragment;

import com.android.volley.Response;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

final class SetPhoneSubmitResponseListener implements Response.Listener {
    final SetPhoneSubmitClickListener owner;

    SetPhoneSubmitResponseListener(SetPhoneSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        final Integer result = (Integer) response;
        owner.owner.pageHost.showProgress(false, null);
        if (result == 0) {
            // The success message is shown before navigating back.
            owner.owner.showMessage(owner.owner.activity.getString(R.string.sdk_set_phone_success), false);
            // The cached phone number of the user changes only on success, before goBack() shows
            // a page that may read it.
            PassportApp.getInstance().getUserInfo().
			        phone = owner.owner.newPhone;
            owner.owner.navigator.goBack();
        } else {
            owner.owner.showMessageCode(result);
        }
    }

}
