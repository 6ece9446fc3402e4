/*
 * Dialog body for a set-phone step. onFinishInflate finds the title, the error and progress
 * containers and the confirm button, then attaches a SetPhoneClickListener bound to this layout;
 * the dialog passed to setDialog is kept in the package-visible setPhoneDialog.
 */
package com.brariria.android.passport.layout;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brariria.android.passport.R;

public class DlgSetPhoneLayout extends DlgContentLayout {
    private TextView titleView;
    private ViewGroup processContainer;
    private ViewGroup errorContainer;
    private Button confirmButton;
    Dialog setPhoneDialog;

    /**
     * Holds the same Context as the inherited context field; both constructors set it.
     */
    private Context phoneContext;

    public DlgSetPhoneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.phoneContext = context;
    }

    public DlgSetPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.phoneContext = context;
    }

    @Override
    public final void setDialog(Dialog dialog) {
        setPhoneDialog = dialog;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.sdk_dlg_title);
        errorContainer = (ViewGroup) findViewById(R.id.sdk_dlg_error_container);
        processContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_process_container);
        confirmButton = (Button) findViewById(R.id.sdk_dlg_btn_confirm);

        // The layout must contain sdk_dlg_btn_confirm, otherwise confirmButton is null and this
        // call throws.
        confirmButton.setOnClickListener(new SetPhoneClickListener(this));
    }
}
