/*
 * Page that asks for the current password before showing safety information. newInstance stores
 * the user name and bindMode. bindViews sets the title, finds the password input and attaches
 * BindPhoneClickListener to the button. That listener reads passwordInput, stores inputPassword
 * and uses bindMode to choose between the bound-phone lookup and the security-question lookup.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.brariria.android.passport.R;

/**
 * 修改安全信息页面,根据绑定和设置安全问题模式进行相应处理
 * 
 */
public final class SetAddSafetyFragment extends BasePageFragment {

	String userName;
	EditText passwordInput;
	private Button setPhoneButton;
	/**
	 * True chooses the bound-phone request and false the security-question request. It is fixed
	 * when newInstance creates the page.
	 */
	boolean bindMode;
	/**
	 * Written by BindPhoneClickListener on each click, before validation.
	 */
	String inputPassword;

	public static SetAddSafetyFragment newInstance(String userName,
			boolean bindMode) {
		SetAddSafetyFragment fragment = new SetAddSafetyFragment();
		fragment.userName = userName;
		fragment.bindMode = bindMode;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sdk_set_add_safety_layout;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	protected void bindViews() {
		setupTitle();
		passwordInput = (EditText) contentView
				.findViewById(R.id.sdk_et_pass_input);
		setPhoneButton = (Button) contentView
				.findViewById(R.id.sdk_btn_set_phone);
		setPhoneButton.setOnClickListener(new BindPhoneClickListener(this));
	}

	@Override
	protected void registerListeners() {
		removeDataListener(this);
		addDataListener(this);
	}

	@Override
	public void onDestroyView() {
		// The registration made in registerListeners is removed before the view goes.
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
	public void setupTitle() {
		super.setupTitle();
		pageHost.setTitle(getString(R.string.sdk_verify_user_title));
		pageHost.setTitleBarStyle(1);
	}
}
