/*
 * Long-press handler on an account tile. It inflates the delete layout, wraps it in a dialog,
 * fills in a tip naming the account, and attaches a DeleteConfirmListener that performs the
 * removal. The removal uses the position captured when the tile was bound.
 */
package com.brariria.android.passport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.brariria.android.passport.R;
import com.brariria.android.passport.layout.DialogBuilder;
import com.brariria.android.passport.layout.DlgDeleteLayout;
import com.brariria.android.passport.layout.PassportDialog;

final class DeleteLongClickListener implements OnLongClickListener {
    final GridAdapter owner;
    /**
     * The grid position at bind time; it is passed on as the index of the account to remove.
     */
    final int position;

    DeleteLongClickListener(final GridAdapter adapter, final int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public boolean onLongClick(final View view) {
        // The listener sits on the icon container, so the ViewHolder is taken from its parent, the
        // item view that GridAdapter tagged.
        final ViewHolder holder = (ViewHolder) ((View) view.getParent()).getTag();

        final LayoutInflater inflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final DlgDeleteLayout layout = (DlgDeleteLayout) inflater.inflate(R.layout.sdk_dlg_delete_layout, null);
        final DialogBuilder builder = new DialogBuilder(owner.context);
        builder.setContent(layout);

        final PassportDialog dialog = builder.create();

        String tip;
        // The string resource's format placeholder receives the user name shown on the tile.
        tip = String.format(owner.context.getString(R.string.sdk_delete_tip), holder.userName.getText().toString());
        layout.setErrorTip(tip);

        layout.setConfirmListener(new DeleteConfirmListener(this, holder, dialog));
        dialog.show();
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
