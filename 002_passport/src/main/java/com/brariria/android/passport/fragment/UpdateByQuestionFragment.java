/*
 * Shows the reset-by-question page for a known user name and question, with inputs for the answer
 * and a new password. The name and question arrive through newInstance and are only displayed; the
 * question box is filled but made unfocusable. The package-private fields are shared with
 * UpdateCheckClickListener, which reads the inputs into answer and newPassword and sends the
 * change. They are also shared with UpdateResponseListener, which reads username after success.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.R;

/**
 * 通过问题和答案修改密码的Fragment
 */
public final class UpdateByQuestionFragment extends BasePageFragment {

    /**
     * 用户名字和问题
     */
    String username, question;

    /**
     * 输入的答案和新密码
     */
    String answer, newPassword;

    /**
     * 答案输入框
     */
    EditText answerInput;

    /**
     * 新密码输入框
     */
    EditText newPasswordInput;

    /**
     * 检查问题的按钮
     */
    private Button checkButton;

    /**
     * 用户名TextView和问题输入框
     */
    private TextView usernameView;
    private EditText questionInput;

    /**
     * Stores both values as plain fields; no arguments bundle is set.
     */
    public static UpdateByQuestionFragment newInstance(final String username, final String question) {
        final UpdateByQuestionFragment f = new UpdateByQuestionFragment();
        f.question = question;
        f.username = username;
        return f;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onDestroyView() {
        removeDataListener(this);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void restoreView() {
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_by_question;
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        pageHost.setTitle(getString(R.string.sdk_update_by_question_title));
        pageHost.setTitleStyle(1);
    }

    @Override
    protected void bindViews() {
        setupTitle();
        questionInput = (EditText) contentView.findViewById(R.id.sdk_et_question);
        answerInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
        checkButton = (Button) contentView.findViewById(R.id.sdk_btn_check_question);
        newPasswordInput = (EditText) contentView.findViewById(R.id.sdk_et_pass_input);
        usernameView = (TextView) contentView.findViewById(R.id.sdk_tv_username);

        usernameView.setText(username);
        // Non-focusable so the question can be read but not typed over.
        questionInput.setFocusable(false);
        questionInput.setText(question);
        // Each bind attaches a fresh listener tied to this instance.
        checkButton.setOnClickListener(new UpdateCheckClickListener(this));
    }

    @Override
    protected void registerListeners() {
        // Remove-then-add avoids stacking the data listener on repeated calls.
        removeDataListener(this);
        addDataListener(this);
    }
}
