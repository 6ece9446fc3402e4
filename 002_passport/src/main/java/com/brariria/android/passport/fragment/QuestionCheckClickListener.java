/*
 * Handles the check button of the security-question page. An empty answer shows a message and
 * stops. Otherwise it shows progress and sends username, question and answer to verifyQuestion.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;

import com.brariria.android.passport.R;

/**
 * Submits the answer to the security question.
 */
final class QuestionCheckClickListener implements View.OnClickListener {

    final QuestionCheckFragment owner;

    QuestionCheckClickListener(QuestionCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.answer = owner.answerInput.getText().toString();
        if (TextUtils.isEmpty(owner.answer)) {
            owner.showMessage(owner.getString(R.string.toast_answer_null), true);
            return;
        }
        owner.pageHost.showProgress(true, owner.activity.getString(R.string.sdk_load_text_check_safe_info));
        // The question sent is the one given to newInstance, also shown read-only on the page.
        // owner.self receives failures through onErrorResponse, which hides the progress shown
        // above.
        owner.passportApi.verifyQuestion(owner.username, owner.question,
                owner.answer, new QuestionCheckResponseListener(this),
                owner.self);
    }
}
