/*
 * Dialog subclass that adds only a constructor passing the context and theme to Dialog.
 */
package com.brariria.android.passport.layout;

import android.app.Dialog;
import android.content.Context;

/**
 * 通行证对话框
 */
public final class PassportDialog extends Dialog {

	public PassportDialog(Context context, int theme) {
		super(context, theme);
	}
}
