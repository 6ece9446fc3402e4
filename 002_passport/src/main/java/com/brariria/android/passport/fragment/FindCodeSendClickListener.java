/*
 * Opens the find-code page from AddNewFragment, passing whatever is currently typed in its input,
 * including an empty string.
 */
package com.brariria.android.passport.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class FindCodeSendClickListener implements OnClickListener {

    private final AddNewFragment host;

    FindCodeSendClickListener(final AddNewFragment addNewFragment) {
        host = addNewFragment;
    }

    @Override
    public void onClick(View v) {
        host.navigator.showFindCode(host.input.getText().toString());
    }
}
