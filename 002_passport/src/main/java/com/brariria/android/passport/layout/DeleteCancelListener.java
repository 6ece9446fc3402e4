/*
 * Cancel button of the delete-account dialog; it only dismisses the dialog, and only while it is
 * showing, so a repeated tap does nothing.
 */
package com.brariria.android.passport.layout;

import android.view.View;

/**
 * 取消删除账号
 */
final class DeleteCancelListener implements View.OnClickListener {

    final DlgDeleteLayout layout;

    DeleteCancelListener(DlgDeleteLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.deleteDialog.isShowing()) {
            layout.deleteDialog.dismiss();
        }
    }
}
