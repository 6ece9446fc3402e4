/*
 * Handles the reply to verifyQuestion, whose response is a SimpleResult holding a code and a
 * message.
 */
package com.brariria.android.passport.fragment;

import com.android.volley.Response;
import com.brariria.android.passport.api.model.SimpleResult;

final class QuestionCheckResponseListener implements Response.Listener {
    final QuestionCheckClickListener owner;
    
    QuestionCheckResponseListener(QuestionCheckClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        final SimpleResult result = (SimpleResult) response;
        owner.owner.pageHost.showProgress(false, "");
        // Code 0 passes result.message and the username to the navigator. Any other code is shown
        // through showMessageCode as a mapped error string.
        if (result.code == 0) {
            owner.owner.navigator.onQuestionChecked(result.message, owner.owner.username);
        } else {
            owner.owner.showMessageCode(result.code);
        }
    }

}
