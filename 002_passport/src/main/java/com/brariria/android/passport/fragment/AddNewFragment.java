/*
 * One login page. newInstance keeps a name to prefill the name field. Once the activity is
 * created, bindViews sets the title, finds both inputs, copies the name into the name field and
 * attaches the submit and find-password listeners, each given this fragment. registerListeners
 * re-registers the fragment as a data listener.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.widget.EditText;

import com.brariria.android.passport.R;

/**
 * 添加账号: logs in an account that is not saved yet, and leads to finding its password.
 */
public final class AddNewFragment extends BasePageFragment {

	String accountName;
	String accountPass;
	EditText accountNameInput;
	EditText accountPassInput;
	/** The name field, which the find-password link reads. */
	EditText input;

	public static AddNewFragment newInstance(String name) {
		AddNewFragment fragment = new AddNewFragment();
		fragment.accountName = name;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sdk_add_new_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	public void setupTitle() {
		super.setupTitle();
		pageHost.setTitle(getString(R.string.sdk_login_title));
		pageHost.setTitleStyle(1);
	}

	@Override
	protected void bindViews() {
		setupTitle();
		accountNameInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
		accountPassInput = (EditText) contentView.findViewById(R.id.sdk_et_pass_input);
		// input points at the same EditText as accountNameInput, so the find-password listener
		// reads what the user typed as the name.
		input = accountNameInput;
		accountNameInput.setText(accountName);
		contentView.findViewById(R.id.sdk_btn_submit).setOnClickListener(new AddNewClickListener(this));
		contentView.findViewById(R.id.sdk_tv_find_code).setOnClickListener(new FindCodeSendClickListener(this));
	}

	@Override
	protected void registerListeners() {
		// Removing before adding keeps the fragment from ending up registered twice if this method
		// runs more than once.
		removeDataListener(this);
		addDataListener(this);
	}
}
