/*
 * Closes the set-question prompt if it is still showing, then calls onQuestionChecked, which opens
 * SetQuestionFragment for the logged-in user's name.
 */
package com.brariria.android.passport.layout;

import android.view.View;

import com.brariria.android.passport.app.PassportApp;

/**
 * 设置问题: the prompt leads to setting the security question.
 */
final class SetQuestionClickListener implements View.OnClickListener {

    final DlgSetQuestionLayout layout;

    SetQuestionClickListener(DlgSetQuestionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.setQuestionDialog.isShowing()) {
            layout.setQuestionDialog.dismiss();
        }
        PassportApp.getInstance().getMainActivity().getCurrentNavigator().onQuestionChecked(null, PassportApp.getInstance().getUserInfo().userName);
    }
}
