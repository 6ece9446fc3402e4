/*
 * Click handler for the grid's add tile; it opens the add-account page through the adapter's
 * navigator, passing null.
 */
package com.brariria.android.passport.adapter;

import android.view.View;
import android.view.View.OnClickListener;

final class AddButtonListener implements OnClickListener {
    final GridAdapter owner;

    AddButtonListener(final GridAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(final View view) {
        owner.navigator.goToAddAccount(null);
    }
}
