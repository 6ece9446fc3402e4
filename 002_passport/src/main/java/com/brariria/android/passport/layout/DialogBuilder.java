/*
 * Fluent builder for PassportDialog: the setters store a content layout and a cancel listener and
 * return the builder, and create() assembles a dialog with the PassportDialog style. setContent
 * must be called before create, because create uses the content without a null check.
 */
package com.brariria.android.passport.layout;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.ViewGroup.LayoutParams;

import com.brariria.android.passport.R;

/**
 * 对话框
 */
public final class DialogBuilder {

    private Context context;

    private DlgContentLayout content;

    private OnCancelListener cancelListener;

    private OnDismissListener dismissListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public DialogBuilder setContent(DlgContentLayout content) {
        this.content = content;
        return this;
    }

    public PassportDialog create() {
        PassportDialog dialog = new PassportDialog(this.context, R.style.PassportDialog);
        dialog.addContentView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Links the content layout to the dialog it now sits in before any listener is attached.
        content.setDialog(dialog);
        if (this.cancelListener != null) {
            dialog.setOnCancelListener(this.cancelListener);
        }

        if (this.dismissListener != null) {
            dialog.setOnDismissListener(this.dismissListener);
        }
        dialog.setContentView(content);
        return dialog;
    }
}
