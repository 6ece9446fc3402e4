/*
 * Receives BitmapLoader results for the single ImageView it was created for in
 * ImageHelper.loadIcon and fades the bitmap in through ImageHelper.fadeInBitmap. A response
 * without a bitmap leaves the view as it is.
 */
package com.brariria.android.passport.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.support.toolbox.BitmapLoader.BitmapContainer;
import com.android.support.toolbox.BitmapLoader.BitmapLoadedHandler;

final class ViewBitmapHandler implements BitmapLoadedHandler {
    final ImageView view;

    ViewBitmapHandler(ImageView view) {
        this.view = view;
    }

    @Override
    public void onResponse(BitmapContainer response) {
        Bitmap bitmap = response.getBitmap();
        if (bitmap != null) {
            ImageHelper.fadeInBitmap(view, bitmap);
        }
    }
}
