/*
 * Checks a name typed on the quick-register page and passes it to the shared static register
 * method, which checks the password and starts registration inside a register dialog.
 * PhoneRegisterFragment calls the same method with its phone and code, so both pages share one set
 * of password rules. A suggested name can arrive before or after the views exist, so it is kept in
 * userName and copied into the field when bindViews runs.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brariria.android.passport.R;
import com.brariria.android.passport.layout.DialogBuilder;
import com.brariria.android.passport.layout.DlgRegisterLayout;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 快速注册: registers a name and a password through the register dialog.
 */
public final class FastRegisterFragment extends BasePageFragment implements View.OnClickListener {

	/**
	 * The name shown in the field when the views bind; setUsername can change it before then.
	 */
	private String userName;
	private boolean remember;
	private EditText nameInput;
	private EditText passwordInput;

	public static FastRegisterFragment newInstance(String userName, boolean remember) {
		FastRegisterFragment fragment = new FastRegisterFragment();
		fragment.userName = userName;
		fragment.remember = remember;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sdk_fast_register_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	protected void bindViews() {
		nameInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
		passwordInput = (EditText) contentView.findViewById(R.id.sdk_et_pass_input);
		nameInput.setText(userName);
		contentView.findViewById(R.id.sdk_btn_register_new).setOnClickListener(this);
	}

	/**
	 * Puts a suggested name into the name field.
	 */
	public void setUsername(String name) {
		userName = name;
		// nameInput is null until bindViews runs, and the stored userName covers that case.
		if (nameInput != null) {
			nameInput.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		String name = nameInput.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showMessage(getString(R.string.toast_name_null), true);
			return;
		}
		// Type 0 and an empty serial number mark a plain register; the phone page sends type 2
		// with its verification code instead.
		register(this, 0, name, passwordInput.getText().toString(), "", remember);
	}

	/**
	 * Checks the password, then registers through the register dialog, which shows the result.
	 */
	static void register(BasePageFragment page, int type, String name, String password, String serialNumber,
			boolean remember) {
		if (TextUtils.isEmpty(password)) {
			page.showMessage(page.getString(R.string.toast_pass_null), true);
			return;
		}
		// Two separate checks give an empty password and a password outside 6 to 12 characters
		// their own messages.
		if (!PassportUtils.isLengthInRange(password, 6, 12)) {
			page.showMessage(page.getString(R.string.toast_pass_rule_wroing), true);
			return;
		}
		DlgRegisterLayout layout = (DlgRegisterLayout) LayoutInflater.from(page.activity).inflate(
				R.layout.sdk_dlg_register_layout, null);
		// The dialog is on screen before registerAccount starts, which gets the app id, channel id
		// and app name from PassportPrefs and a fresh UUID.
		new DialogBuilder(page.activity).setContent(layout).create().show();
		layout.registerAccount(type, name, password, serialNumber, (String) PassportPrefs.appId.get(),
				(String) PassportPrefs.channelId.get(), PassportUtils.generateUuid(),
				(String) PassportPrefs.appName.get(), remember);
	}

	@Override
	protected void registerListeners() {
		removeDataListener(this);
		addDataListener(this);
	}
}
