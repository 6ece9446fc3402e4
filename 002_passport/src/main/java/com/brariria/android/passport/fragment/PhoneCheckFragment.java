/*
 * Shows the phone-check page: a read-only phone number, the username, a verification-code field
 * and two buttons whose listeners request a code and submit it. bindViews builds the page. It runs
 * from onActivityCreated, once the base class has set pageHost and contentView, and again from
 * restoreView when onResume finds a reload pending. The shared phone-check timer gets the verify
 * button in bindViews, is started by the code response and is detached in onDestroyView.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

public final class PhoneCheckFragment extends BasePageFragment {

	String phone;
	String username;

	EditText verifyInput;
	String verifyCode;
	private Button verifyButton;
	private Button submitButton;

	private EditText numberInput;

	private TextView usernameView;

	public static PhoneCheckFragment newInstance(String phone,
			String username) {
		PhoneCheckFragment f = new PhoneCheckFragment();
		f.phone = phone;
		f.username = username;
		return f;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// super must run first, because it sets pageHost, which setupTitle needs, before bindViews
		// reads contentView.
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	public final void onDestroyView() {
		removeDataListener(this);
		// Detaches the timer from the verify button that bindViews attached.
		PassportApp.getInstance().getPhoneCheckTimer().clearButton();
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
		return R.layout.phone_check_layout;
	}

	@Override
	public final void setupTitle() {
		super.setupTitle();
		pageHost.setTitle(getString(R.string.sdk_check_phone_title));
		pageHost.setTitleStyle(1);
	}

	@Override
	protected final void bindViews() {

		setupTitle();

		numberInput = (EditText) contentView
				.findViewById(R.id.sdk_et_number_input);
		// The number comes from newInstance and is shown for reading only, so
		// VerifyCodeClickListener needs no input check.
		numberInput.setFocusable(false);
		numberInput.setText(phone);
		verifyInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
		verifyButton = (Button) contentView
				.findViewById(R.id.sdk_btn_get_verify);
		submitButton = (Button) contentView
				.findViewById(R.id.sdk_btn_set_phone);

		// The verify code response starts this timer, and onDestroyView detaches it.
		PassportApp.getInstance().getPhoneCheckTimer().setButton(verifyButton);
		usernameView = (TextView) contentView.findViewById(R.id.sdk_tv_username);
		usernameView.setText(username);

		verifyButton.setOnClickListener(new VerifyCodeClickListener(this));
		submitButton
				.setOnClickListener(new PhoneCheckSubmitClickListener(this));

	}

	@Override
	protected final void registerListeners() {
		removeDataListener(this);
		addDataListener(this);
	}

}
