/*
 * Tap handler on an account tile. It inflates the login layout, wraps it in a cancelable dialog,
 * and shows the dialog. It then starts a login for the tile's account using the user name, key and
 * type cached on the ViewHolder, together with the app, channel and app-name preferences.
 */
package com.brariria.android.passport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;
import com.brariria.android.passport.layout.DialogBuilder;
import com.brariria.android.passport.layout.DlgLoginLayout;
import com.brariria.android.passport.layout.PassportDialog;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.ui.PassportUtils;

final class LoginClickListener implements OnClickListener {
    final GridAdapter owner;

    LoginClickListener(final GridAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // The tapped view is the icon container; its parent holds the ViewHolder set in
        // GridAdapter.getView.
        final ViewHolder holder = (ViewHolder) ((View) v.getParent()).getTag();

        final LayoutInflater inflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final DlgLoginLayout contentLayout = (DlgLoginLayout) inflater.inflate(R.layout.sdk_dlg_login_layout, null);
        final DialogBuilder builder = new DialogBuilder(owner.context);
        builder.setContent(contentLayout);

        // Cancelling the dialog cancels the login's requests on the main queue.
        builder.setCancelListener(new LoginCancelListener(this));

        final PassportDialog dialog = builder.create();
        dialog.show();
        // A fresh UUID is generated on every tap, and the adapter's remember flag is passed
        // through.
        contentLayout.loginAccount(holder.userName.getText().toString(), holder.key, "", (String) PassportPrefs.appId.get(), (String) PassportPrefs.channelId.get(), PassportUtils.generateUuid(), (String) PassportPrefs.appName.get(), holder.type, owner.remember);
    }
}
