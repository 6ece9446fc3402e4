/*
 * Per-item cache of the grid views and the account key and type bound to them. GridAdapter stores
 * it as the item view's tag, and the click listeners read it back.
 */
package com.brariria.android.passport.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final GridAdapter owner;
    ImageView userIcon;
    TextView userName;
    ViewGroup iconContainer;
    String key;
    int type;

    ViewHolder(final GridAdapter adapter) {
        owner = adapter;
    }

}
