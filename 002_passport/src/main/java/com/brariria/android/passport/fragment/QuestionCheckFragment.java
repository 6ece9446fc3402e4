/*
 * Shows the security-question page: the question as read-only text, the username, an answer field
 * and a check button whose listener submits the answer. bindViews fills the page. It runs from
 * onActivityCreated after the base class has set pageHost and contentView, and again from
 * restoreView when onResume finds a reload pending. The answer is stored in the answer field by
 * the click listener before the request.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.R;

public final class QuestionCheckFragment extends BasePageFragment {

	String question;
	String answer;

	EditText answerInput;
	private Button checkButton;

	private EditText questionView;

	private TextView usernameView;
	String username;

	public static QuestionCheckFragment newInstance(String question,
			String username) {
		QuestionCheckFragment f = new QuestionCheckFragment();
		f.question = question;
		f.username = username;
		return f;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// super must come first, since it sets pageHost, which setupTitle needs, before bindViews
		// reads contentView.
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	public final void onDestroyView() {
		removeDataListener(this);
		super.onDestroyView();
	}

	@Override
	public final void refresh() {
		super.refresh();
	}

	@Override
	public final void restoreView() {
		bindViews();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.question_check_layout;
	}

	@Override
	public final void setupTitle() {
		super.setupTitle();
		pageHost.setTitle(getString(R.string.sdk_check_question_title));
		pageHost.setTitleStyle(1);
	}

	@Override
	protected final void bindViews() {

		setupTitle();

		questionView = (EditText) contentView
				.findViewById(R.id.sdk_et_question);
		answerInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
		checkButton = (Button) contentView
				.findViewById(R.id.sdk_btn_check_question);

		questionView.setText(question);
		// The question text is not focusable, so the user can read it but not edit it.
		questionView.setFocusable(false);
		usernameView = (TextView) contentView.findViewById(R.id.sdk_tv_username);
		usernameView.setText(username);

		checkButton.setOnClickListener(new QuestionCheckClickListener(this));
	}

	@Override
	protected final void registerListeners() {
		// The listener set holds each entry once, so removing first and adding again leaves a
		// single registration.
		removeDataListener(this);
		addDataListener(this);
	}

}
