/*
 * Abstract RelativeLayout base for dialog content views; it keeps the creating Context and a
 * Dialog reference handed in through setDialog.
 */
package com.brariria.android.passport.layout;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class DlgContentLayout extends RelativeLayout {

    protected Context context;
    protected Dialog dialog;

    public DlgContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    public DlgContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * Each subclass shown here overrides this without calling super and keeps the dialog in its
     * own field, so for them the protected dialog remains null.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
