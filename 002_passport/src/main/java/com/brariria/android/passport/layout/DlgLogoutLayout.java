/*
 * Dialog body for logging out. onFinishInflate resolves the views, adjusts them according to the
 * current user's type, then attaches the cancel, set and confirm listeners, each bound to this
 * layout.
 */
package com.brariria.android.passport.layout;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

public class DlgLogoutLayout extends DlgContentLayout {

    private Button confirmButton;
    private Button cancelButton;
    private Button setButton;

    Dialog logoutDialog;
    private TextView titleView;
    private TextView errorTipView;
    ViewGroup processContainer;
    ViewGroup errorContainer;

    CheckBox rememberCheckBox;

    public DlgLogoutLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public DlgLogoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public final void setDialog(Dialog dialog) {
        logoutDialog = dialog;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        confirmButton = (Button) findViewById(R.id.sdk_dlg_btn_confirm);
        cancelButton = (Button) findViewById(R.id.sdk_dlg_cancel);
        setButton = (Button) findViewById(R.id.sdk_dig_btn_set);
        errorTipView = (TextView) findViewById(R.id.sdk_tv_error_tip);
        processContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_process_container);
        errorContainer = (ViewGroup) findViewById(R.id.sdk_dlg_error_container);
        rememberCheckBox = (CheckBox) findViewById(R.id.sdk_dlg_check);
        titleView = (TextView) findViewById(R.id.sdk_dlg_title);

        // The user type is read at inflation, so PassportApp must already hold user info by then.
        // For type 1 the remember box is forced checked and hidden, the set button is hidden, the
        // tip text is replaced with its drawables removed, and the title turns red; any other type
        // keeps the layout as declared.
        int type = PassportApp.getInstance().getUserInfo().userType;
        if(type == 1){
            rememberCheckBox.setChecked(true);
            rememberCheckBox.setVisibility(View.GONE);

            setButton.setVisibility(View.GONE);

            errorTipView.setText(context.getString(R.string.sdk_dlg_logout_tip_common));
            errorTipView.setCompoundDrawables(null,null,null,null);

            titleView.setTextColor(context.getResources().getColor(R.color.color_dlg_red_title));
        }

        cancelButton.setOnClickListener(new LogoutCancelListener(this));

        // The set button is wired to LogoutConfirmListener and the confirm button to
        // LogoutRequestListener; the set button gets its listener even when type 1 has hidden it.
        setButton.setOnClickListener(new LogoutConfirmListener(this));

        confirmButton.setOnClickListener(new LogoutRequestListener(this));
    }
}
