/*
 * Back button handler: it lets the current navigator consume the back press, and only if there is
 * no navigator or handleBack returns false does it cancel and finish the activity.
 */
package com.brariria.android.passport.layout;

import android.view.View;

/**
 * 回退按钮<br>
 * 
 */
final class BackClickListener implements View.OnClickListener {

    final PassportActionBar actionBar;

    BackClickListener(PassportActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        if (actionBar.navigator == null || !actionBar.navigator.handleBack()) {
            actionBar.activity.cancelAndFinish();
        }
    }
}
