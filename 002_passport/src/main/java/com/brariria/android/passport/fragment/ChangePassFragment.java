/*
 * Page for changing a password by entering the old and the new one. newInstance stores the user
 * name. Both onActivityCreated and restoreView call bindViews, which sets the title, finds the two
 * inputs, shows the user name and attaches ChangePassClickListener to the change button. The
 * package-private fields are shared with that listener and ChangePassResponseListener, which read
 * the inputs and store oldPass and newPass here.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.R;

/**
 * 修改密码页面,直接提交旧密码和新密码方式修改
 * 
 */
public final class ChangePassFragment extends BasePageFragment {

	/**
	 * Set only through newInstance. It is displayed, sent with the change request and used as the
	 * key for the local account update.
	 */
	String userName;
	EditText oldPassInput;
	EditText newPassInput;
	private Button changeButton;
	String oldPass;
	String newPass;
	private TextView userNameView;

	public static ChangePassFragment newInstance(String userName) {
		ChangePassFragment fragment = new ChangePassFragment();
		fragment.userName = userName;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sdk_set_change_pass_layout;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	protected void bindViews() {
		setupTitle();
		oldPassInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
		newPassInput = (EditText) contentView
				.findViewById(R.id.sdk_et_pass_input);
		changeButton = (Button) contentView
				.findViewById(R.id.sdk_btn_change_pass);
		userNameView = (TextView) contentView.findViewById(R.id.sdk_tv_username);
		userNameView.setText(userName);
		changeButton.setOnClickListener(new ChangePassClickListener(this));
	}

	@Override
	protected void registerListeners() {
		removeDataListener(this);
		addDataListener(this);
	}

	@Override
	public void onDestroyView() {
		// The data listener added in registerListeners is removed before the view is torn down.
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
		pageHost.setTitle(getString(R.string.sdk_update_code));
		pageHost.setTitleBarStyle(1);
	}
}
