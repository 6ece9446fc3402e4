/*
 * Handles the confirm click on the add-account page. It copies the name and password from the
 * fragment's inputs into the fragment's fields and stops with a toast if either is empty.
 * Otherwise it shows a dialog built around an inflated DlgAddNewLayout and passes that layout the
 * credentials plus the app id, channel id, log token and app name read from PassportPrefs.
 */
package com.brariria.android.passport.fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.layout.DialogBuilder;
import com.brariria.android.passport.layout.DlgAddNewLayout;

final class AddNewClickListener implements OnClickListener {
    final AddNewFragment fragment;

    AddNewClickListener(AddNewFragment addNewFragment) {
		this.fragment = addNewFragment;
	}

	@Override
	public void onClick(View view) {
		// Both values are stored on the fragment before validation, so the fields hold the latest
		// input even when the click is rejected.
		fragment.accountName = fragment.accountNameInput.getText().toString();
		fragment.accountPass = fragment.accountPassInput.getText().toString();

		if (TextUtils.isEmpty(fragment.accountName)) {
			fragment.showMessage(fragment.getString(R.string.toast_name_null), true);
			return;
		}

		if (TextUtils.isEmpty(fragment.accountPass)) {
			fragment.showMessage(fragment.getString(R.string.toast_pass_null), true);
			return;
		}

		// The layout is inflated with no parent and handed to DialogBuilder as the dialog content,
		// with CancelDialogListener receiving this click listener.
		DlgAddNewLayout layout = (DlgAddNewLayout) ((LayoutInflater) fragment.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sdk_dlg_add_new_layout, null);
		DialogBuilder dialogBuilder = new DialogBuilder(fragment.activity);
		dialogBuilder.setContent(layout);
		dialogBuilder.setCancelListener(new CancelDialogListener(this));
		Dialog dialog = dialogBuilder.create();
		dialog.show();
		// The add request starts only after the dialog is shown, with an empty string as the third
		// argument.
		layout.addNewAccount(fragment.accountName, fragment.accountPass, "",
				(String) PassportPrefs.appId.get(),
				(String) PassportPrefs.channelId.get(),
				(String) PassportPrefs.logToken.get(),
				(String) PassportPrefs.appName.get());
	}
}
