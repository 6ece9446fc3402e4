/*
 * Reads a question and an answer and sends them to setAnswer for the user given to newInstance. On
 * success it writes the question into the cached user info and returns to the previous page. The
 * fragment is its own response listener, so the question is held in a field between the click and
 * the reply; the answer is only sent, never stored.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

/**
 * 设置问题: saves a new security question and answer.
 */
public final class SetQuestionFragment extends BasePageFragment implements View.OnClickListener,
		Response.Listener<Integer> {

	private String username;
	private EditText questionInput;
	private EditText answerInput;
	/**
	 * Written on each click and read by onResponse after a success.
	 */
	private String question;

	public static SetQuestionFragment newInstance(String username) {
		SetQuestionFragment fragment = new SetQuestionFragment();
		fragment.username = username;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sdk_set_question_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	public void setupTitle() {
		super.setupTitle();
		pageHost.setTitle(getString(R.string.sdk_set_question_title));
		// By the styles PassportActionBar lists, 1 picks no extra button, so only back and the
		// title show.
		pageHost.setTitleStyle(1);
	}

	@Override
	protected void bindViews() {
		setupTitle();
		questionInput = (EditText) contentView.findViewById(R.id.sdk_et_question);
		answerInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
		contentView.findViewById(R.id.sdk_btn_check_question).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		question = questionInput.getText().toString();
		String answer = answerInput.getText().toString();
		if (TextUtils.isEmpty(question)) {
			showMessage(getString(R.string.toast_question_null), true);
			return;
		}
		if (TextUtils.isEmpty(answer)) {
			showMessage(getString(R.string.toast_answer_null), true);
			return;
		}
		pageHost.showProgress(true, getString(R.string.sdk_load_text_check_safe_info));
		passportApi.setAnswer(username, question, answer, this, self);
	}

	@Override
	public void onResponse(Integer code) {
		pageHost.showProgress(false, null);
		if (code != 0) {
			showMessageCode(code);
			return;
		}
		// The cached question is replaced only after code 0, so a failed request leaves the old
		// one in place.
		PassportApp.getInstance().getUserInfo().question = question;
		showMessage(getString(R.string.sdk_set_question_success), false);
		navigator.goBack();
	}

	@Override
	protected void registerListeners() {
		removeDataListener(this);
		addDataListener(this);
	}
}
