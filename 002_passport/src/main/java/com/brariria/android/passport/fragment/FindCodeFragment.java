/*
 * Shows the password-recovery page, where the user enters or confirms a user name and picks one of
 * two recovery routes. The name field is prefilled from the value given to newInstance. The shared
 * field name is overwritten by whichever click listener runs, so the response listeners later read
 * the name that was actually sent. The phone button's listener looks up the account's bound phone,
 * and the question button's listener looks up the question set for it.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.preference.PassportPrefs;

/**
 * 找回密码的方式
 *
 */
public final class FindCodeFragment extends BasePageFragment {

    /**
     * 通过手机和问题来找回密码的按钮
     */
    private Button phoneButton, questionButton;
    /**
     * 用户名输入框和连接信息显示
     */
    EditText nameInput;
    private TextView connectionView;
    /**
     * 输入的用户名字符串
     */
    String name;

    /**
     * Stores the name as a plain field; no arguments bundle is set.
     */
    public static FindCodeFragment newInstance(final String name) {
        final FindCodeFragment f = new FindCodeFragment();
        f.name = name;
        return f;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onDestroyView() {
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
    protected int getLayoutId() {
        return R.layout.sdk_find_code_layout;
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        pageHost.setTitle(getString(R.string.sdk_find_code));
        pageHost.setTitleStyle(1);
    }

    @Override
    protected void bindViews() {
        setupTitle();
        nameInput = (EditText) contentView.findViewById(R.id.sdk_et_input);
        phoneButton = (Button) contentView.findViewById(R.id.sdk_btn_set_phone);
        questionButton = (Button) contentView.findViewById(R.id.sdk_btn_set_question);
        connectionView = (TextView) contentView.findViewById(R.id.sdk_tv_connection);
        // A null or empty name leaves the input as the layout defines it.
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
        }
        // With no connection value the text is hidden but still takes its space (INVISIBLE, not
        // GONE); otherwise the value is inserted into the localized format string.
        if (TextUtils.isEmpty((CharSequence) PassportPrefs.connection.get())) {
            connectionView.setVisibility(View.INVISIBLE);
        } else {
            connectionView.setText(String.format(getString(R.string.sdk_connection_format), PassportPrefs.connection.get()));
        }
        // Wiring goes by behaviour: phoneButton triggers the bound-phone lookup and questionButton
        // triggers the set-question lookup.
        phoneButton.setOnClickListener(new FindCodeNameClickListener(this));
        questionButton.setOnClickListener(new FindCodePhoneClickListener(this));
    }

    @Override
    protected void registerListeners() {
        // Removing before adding keeps repeated calls from stacking this fragment as a data
        // listener.
        removeDataListener(this);
        addDataListener(this);
    }
}
