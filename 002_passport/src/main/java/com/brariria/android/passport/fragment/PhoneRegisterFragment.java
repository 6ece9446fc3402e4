/*
 * Handles both buttons of the phone register page in one click method. The phone number is checked
 * first for either button. The get-code button then asks the server to send a code, while the
 * register button checks the typed code and goes through FastRegisterFragment.register with type
 * 2. The progress overlay covers the code request, and the listener hides it again when the result
 * comes back.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.brariria.android.passport.R;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 手机注册: registers the phone number as the account's name once a code sent to it confirms it.
 */
public final class PhoneRegisterFragment extends BasePageFragment implements View.OnClickListener {

	private boolean remember;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;

	public static PhoneRegisterFragment newInstance(boolean remember) {
		PhoneRegisterFragment fragment = new PhoneRegisterFragment();
		fragment.remember = remember;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sdk_phone_register_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	protected void bindViews() {
		phoneInput = (EditText) contentView.findViewById(R.id.sdk_et_number_input);
		codeInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
		passwordInput = (EditText) contentView.findViewById(R.id.sdk_et_pass_input);
		contentView.findViewById(R.id.sdk_btn_get_verify).setOnClickListener(this);
		contentView.findViewById(R.id.sdk_btn_register_new).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showMessage(getString(R.string.toast_phone_null), true);
			return;
		}
		if (!PassportUtils.isPhoneNumber(phone)) {
			showMessage(getString(R.string.toast_phone_format_wrong), true);
			return;
		}
		// For example, a valid phone with the get-code button sends the request and stops here;
		// only the register button reaches the code and password checks below.
		if (v.getId() == R.id.sdk_btn_get_verify) {
			pageHost.showProgress(true, getString(R.string.sdk_load_get_verify));
			// The listener gets 0 on success, and showMessageCode turns any other code into a
			// message.
			passportApi.sendVerifyCode(phone, null, 1, new Response.Listener<Integer>() {
				@Override
				public void onResponse(Integer code) {
					pageHost.showProgress(false, null);
					if (code == 0) {
						showMessage(getString(R.string.toast_verify_sent_success), false);
					} else {
						showMessageCode(code);
					}
				}
			}, self);
			return;
		}
		String code = codeInput.getText().toString();
		// An empty code stops here; the password is checked later inside register.
		if (TextUtils.isEmpty(code)) {
			showMessage(getString(R.string.toast_verify_null), true);
			return;
		}
		// The code that confirms the phone travels as the serial number.
		FastRegisterFragment.register(this, 2, phone, passwordInput.getText().toString(), code, remember);
	}

	@Override
	protected void registerListeners() {
		removeDataListener(this);
		addDataListener(this);
	}
}
