/*
 * Shows the page for binding a new phone number to the account. It reuses the phone-check layout,
 * but the number field stays editable and the submit button is relabelled as confirm. bindViews
 * runs from onActivityCreated and again from restoreView. It looks up the views, gives the verify
 * button to the shared set-phone timer, and attaches the verify and confirm click listeners, which
 * store newPhone and verifyCode in this fragment. onDestroyView removes the listener entry and
 * detaches the timer.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

public final class SetPhoneFragment extends BasePageFragment {

	String userName;
	String newPhone;
	String verifyCode;

	EditText verifyInput;
	private Button verifyButton;
	private Button confirmButton;

	EditText numberInput;

	private TextView usernameView;

	/**
	 * The account is shown as the username and sent as the first argument of bindPhoneNumber.
	 */
	public static SetPhoneFragment newInstance(String account) {
		SetPhoneFragment f = new SetPhoneFragment();
		f.userName = account;
		return f;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// super runs first because it sets pageHost and the API objects that setupTitle and the
		// listeners use.
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	public final void onDestroyView() {
		removeDataListener(this);
		// Counterpart of the timer attach in bindViews.
		PassportApp.getInstance().getSetPhoneTimer().clearButton();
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
		// This is the same layout PhoneCheckFragment uses, so the view ids looked up in bindViews
		// are shared with that page.
		return R.layout.phone_check_layout;
	}

	@Override
	public final void setupTitle() {
		super.setupTitle();
		pageHost.setTitle(getString(R.string.sdk_set_phone_title));
		pageHost.setTitleStyle(1);
	}

	@Override
	protected final void bindViews() {

		setupTitle();
		
		numberInput = (EditText) contentView
				.findViewById(R.id.sdk_et_number_input);
		verifyInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
		verifyButton = (Button) contentView
				.findViewById(R.id.sdk_btn_get_verify);
		confirmButton = (Button) contentView
				.findViewById(R.id.sdk_btn_set_phone);
		// The shared layout's submit button is relabelled for this page.
		confirmButton.setText(getString(R.string.sdk_confirm));

		PassportApp.getInstance().getSetPhoneTimer().setButton(verifyButton);
		usernameView = (TextView) contentView.findViewById(R.id.sdk_tv_username);
		usernameView.setText(userName);

		verifyButton.setOnClickListener(new SetPhoneVerifyClickListener(this));
		confirmButton
				.setOnClickListener(new SetPhoneSubmitClickListener(this));

	}

	@Override
	protected final void registerListeners() {
		// Removing before adding leaves exactly one entry for this fragment in the listener set.
		removeDataListener(this);
		addDataListener(this);
	}

}
