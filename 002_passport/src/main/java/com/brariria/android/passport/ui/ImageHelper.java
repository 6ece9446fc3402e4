/*
 * Loads a remote image into an ImageView through BitmapLoader, at a size chosen by IconType, and
 * shows a shared default bitmap until the real one arrives. loadIcon keeps the returned
 * BitmapContainer in the view's tag. A later call on the same view, such as a recycled list row,
 * can then cancel the older pending request before starting a new one. The loaded bitmap comes
 * back through ViewBitmapHandler, which passes it to fadeInBitmap to cross-fade from whatever the
 * view shows.
 */
package com.brariria.android.passport.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.support.toolbox.BitmapLoader;
import com.android.support.toolbox.BitmapLoader.BitmapContainer;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;

public final class ImageHelper {

    /**
     * Decoded once, when the class first loads, from the application resources that PassportApp
     * holds. PassportApp must therefore already have its application set before any method here
     * runs.
     */
    private static final Bitmap defaultIcon = BitmapFactory.decodeResource(PassportApp.getInstance().getApplication().getResources(),
            R.drawable.user_default_icon);

    public static void loadIcon(String url, BitmapLoader loader, ImageView view, IconType iconType) {
        Resources res = view.getContext().getResources();
        Bitmap defaultBitmap = defaultIcon;
        int width;
        int height;
        // App icons keep square corners; profile icons pass 10 for both corner radii given to the
        // loader.
        float radius = 0f;

        switch(iconType) {
            case APPICON:
                width = res.getDimensionPixelSize(R.dimen.passport_icon_width);
                height = res.getDimensionPixelSize(R.dimen.passport_icon_height);
                break;
            case PROFILEICON:
                width = res.getDimensionPixelSize(R.dimen.passport_large_icon_width);
                height = res.getDimensionPixelSize(R.dimen.passport_large_icon_height);
                radius = 10f;
                break;
            default:
                // NEWSICON and DETAILICON fall through to here, so calling loadIcon with them
                // throws.
                throw new IllegalStateException("Bad listener type.");
        }

        // cancel the request still pending for a previous url on this view
        BitmapContainer container = (BitmapContainer) view.getTag();
        if (container != null) {
            if (container.getRequestUrl() != null) {
                container.cancelRequest();
            }
        }

        // The handler is bound to this view so the asynchronous response updates the same
        // ImageView; 0 and the two radii are passed as-is to the loader.
        container = loader.get(url, defaultBitmap, new ViewBitmapHandler(view), width, height, 0, radius, radius);

        view.setVisibility(View.VISIBLE);
        // Stored so the next loadIcon on this view can find and cancel this request.
        view.setTag(container);
        // Shows whatever the container holds right now; a bitmap that arrives later reaches the
        // view only through ViewBitmapHandler.
        view.setImageBitmap(container.getBitmap());
    }

    public static void fadeInBitmap(ImageView view, Bitmap bitmap) {
        final BitmapDrawable transparentDrawable = new BitmapDrawable(view.getResources(),
                bitmap);
        // Anchors the bitmap to the top-left corner of its bounds instead of stretching it to fill
        // them.
        transparentDrawable.setGravity(Gravity.LEFT | Gravity.TOP);

        final Drawable previousDrawable = view.getDrawable();
        if (previousDrawable != null) {
            // A crossfade needs a starting drawable, so it is used only when the view already
            // shows something; a view with no drawable gets the bitmap directly.
            final TransitionDrawable td = new TransitionDrawable(
                    new Drawable[]{previousDrawable, transparentDrawable});
            td.setCrossFadeEnabled(true);
            view.setImageDrawable(td);
            // The fade from old to new image lasts 250 ms.
            td.startTransition(250);
        } else {
            view.setImageDrawable(transparentDrawable);
        }
    }

}
