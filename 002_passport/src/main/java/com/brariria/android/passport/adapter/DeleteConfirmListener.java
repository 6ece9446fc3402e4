/*
 * Confirm button of the delete dialog. It asks the adapter's fragment, which must be a
 * LoginFragment, to remove the account named on the tile, passing the adapter's mode and the tile
 * position, and then dismisses the dialog.
 */
package com.brariria.android.passport.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.fragment.LoginFragment;
import com.brariria.android.passport.layout.PassportDialog;

final class DeleteConfirmListener implements OnClickListener {
    final DeleteLongClickListener owner;
    final ViewHolder holder;
    final PassportDialog dialog;

    DeleteConfirmListener(final DeleteLongClickListener listener, final ViewHolder holder, final PassportDialog dialog) {
        owner = listener;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        ((LoginFragment) owner.owner.fragment).removeAccount(holder.userName.getText().toString(), owner.owner.mode, owner.position);
        dialog.dismiss();
    }
}
