/*
 * Page for resetting a password with a phone verification code. newInstance stores the user name
 * and phone. bindViews shows both, makes the phone field unfocusable, attaches the get-code button
 * to PassportApp's update-by-phone timer and wires GetVerifyClickListener and
 * UpdatePassClickListener. Those listeners read verifyInput and newPassInput, store verifyCode and
 * newPass here, and send phone and userName in their requests.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

/**
 * 根据手机修改密码页面
 * 
 */
public final class UpdateByPhoneFragment extends BasePageFragment {

	String userName;
	private EditText phoneInput;
	EditText verifyInput;
	private Button getVerifyButton;
	EditText newPassInput;
	private Button setPhoneButton;
	/**
	 * Fixed by newInstance. The phone field only displays it, and the requests use this value, not
	 * the field's text.
	 */
	String phone;
	private TextView userNameView;
	String verifyCode;
	String newPass;

	public static UpdateByPhoneFragment newInstance(String username, String phone) {
		UpdateByPhoneFragment fragment = new UpdateByPhoneFragment();
		fragment.phone = phone;
		fragment.userName = username;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.update_by_phone;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	protected void bindViews() {
		setupTitle();
		phoneInput = (EditText) contentView.findViewById(R.id.sdk_et_number_input);
		// The phone field cannot take focus, which keeps it in step with the phone value the
		// requests send.
		phoneInput.setFocusable(false);
		verifyInput = (EditText) contentView
				.findViewById(R.id.sdk_et_input);
		getVerifyButton = (Button) contentView
				.findViewById(R.id.sdk_btn_get_verify);
		setPhoneButton = (Button) contentView
				.findViewById(R.id.sdk_btn_set_phone);
		newPassInput = (EditText) contentView
				.findViewById(R.id.sdk_et_pass_input);
		userNameView = (TextView) contentView.findViewById(R.id.sdk_tv_username);
		userNameView.setText(userName);
		// The timer is a shared object from PassportApp, so each bind points it at this page's
		// newly found button. GetVerifyResponseListener starts it.
		PassportApp.getInstance().getUpdateByPhoneTimer().setButton(getVerifyButton);
		phoneInput.setText(phone);
		getVerifyButton.setOnClickListener(new GetVerifyClickListener(this));
		setPhoneButton.setOnClickListener(new UpdatePassClickListener(this));
	}

	@Override
	protected void registerListeners() {
		removeDataListener(this);
		addDataListener(this);
	}

	@Override
	public void onDestroyView() {
		removeDataListener(this);
		// The shared timer is cancelled along with the view, so it stops driving a button from a
		// destroyed layout.
		PassportApp.getInstance().getUpdateByPhoneTimer().cancel();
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
	public void setupTitle() {
		super.setupTitle();
		pageHost.setTitle(getString(R.string.sdk_update_by_phone_title));
		pageHost.setTitleBarStyle(1);
	}
}
