/*
 * Confirmation dialog body for a delete action. onFinishInflate finds the confirm, cancel and
 * error-tip views; the caller then supplies the confirm action through setConfirmListener and can
 * show a message with setErrorTip.
 */
package com.brariria.android.passport.layout;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brariria.android.passport.R;

public class DlgDeleteLayout extends DlgContentLayout {
    private Button confirmButton;
    private TextView errorTipView;
    private Button cancelButton;
    Dialog deleteDialog;

    public DlgDeleteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

        public DlgDeleteLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
    }

    @Override
    public final void setDialog(Dialog dialog) {
        deleteDialog = dialog;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        confirmButton = (Button) findViewById(R.id.sdk_dlg_btn_confirm);
        cancelButton = (Button) findViewById(R.id.sdk_dlg_cancel);
        errorTipView = (TextView) findViewById(R.id.sdk_tv_error_tip);
    }

    /**
     * Requires onFinishInflate to have run, since errorTipView is null until then.
     */
    public final void setErrorTip(String message) {
        errorTipView.setText(message);
    }

    /**
     * The cancel button only gets its DeleteCancelListener here, so it has no listener until this
     * method is called; calling it again replaces both listeners.
     */
    public final void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(new DeleteCancelListener(this));
    }
}
