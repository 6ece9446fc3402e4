/*
 * Validates the answer and new password from UpdateByQuestionFragment, then asks the server to
 * change the password. Checks run in this order, and the first failure shows a toast and stops:
 * empty answer, empty password, length outside 6 to 12, non-ASCII characters, equal to the user
 * name, a repeated run, sequential digits. Only when all pass is progress shown and changePassword
 * sent. It carries 1 as its first argument, the stored name, question and answer, and the new
 * password Base64-encoded from its bytes. Replies go to UpdateResponseListener.
 */
package com.brariria.android.passport.fragment;

import android.text.TextUtils;
import android.view.View;

import com.brariria.android.passport.R;
import com.brariria.android.passport.encoding.Base64Encoder;
import com.brariria.android.passport.ui.PassportUtils;

final class UpdateCheckClickListener implements View.OnClickListener {

    final UpdateByQuestionFragment host;

    UpdateCheckClickListener(final UpdateByQuestionFragment updateByQuestionFragment) {
        host = updateByQuestionFragment;
    }

    @Override
    public void onClick(View view) {
        host.answer = host.answerInput.getText().toString();
        // Both fields are read before any check, so the fragment holds the latest typed values
        // even when validation fails.
        host.newPassword = host.newPasswordInput.getText().toString();

        if (TextUtils.isEmpty(host.answer)) {
            host.showMessage(host.getString(R.string.toast_answer_null),true);
            return;
        }
        if (TextUtils.isEmpty(host.newPassword)) {
            host.showMessage(host.getString(R.string.toast_new_pass_null),true);
            return;
        }
        if (!PassportUtils.isLengthInRange(host.newPassword, 6, 12)) {
            host.showMessage(host.getString(R.string.toast_pass_rule_wroing),true);
            return;
        }
        if (!PassportUtils.isAsciiCharsOnly(host.newPassword)) {
            host.showMessage(host.getString(R.string.toast_pass_rule_wroing),true);
            return;
        }
        if (host.newPassword.equals(host.username)) {// 不能和用户名相同
            host.showMessage(host.getString(R.string.toast_name_pass_equal),true);
            return;
        } else if (PassportUtils.hasRepeatRun(host.newPassword)) {
            host.showMessage(host.getString(R.string.toast_pass_continue_number),true);
            return;
        } else if (PassportUtils.isSequentialDigits(host.newPassword)) {
            host.showMessage(host.getString(R.string.toast_pass_continue_number),true);
            return;
        }

        host.pageHost.showProgress(true, host.activity.getString(R.string.sdk_load_update_code));
        host.passportApi.changePassword(1, host.username, host.question, host.answer,
                null, Base64Encoder.encode(host.newPassword.getBytes()), null, null,
                new UpdateResponseListener(this), host.self);
    }
}
