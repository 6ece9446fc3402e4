/*
 * Adds one hidden TextView at the bottom of the given frame and reuses it for every message.
 * showMessage sets the text and background colour, brings the view on top and schedules the hide
 * runnable. showError does the same with a string resource and the error colour.
 */
package com.brariria.android.passport.layout;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brariria.android.passport.R;

/**
 * Shows a message over a page's content for a few seconds: red for an error, green otherwise.
 */
public final class LayoutSwitcher {

    /** A page that can load its content again. */
    public interface RetryButtonListener {
        void refresh();
    }

    private static final long SHOW_MILLIS = 3000;
    private final TextView messageView;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            messageView.setVisibility(View.GONE);
        }
    };

    public LayoutSwitcher(FrameLayout frame, int contentId) {
        messageView = new TextView(frame.getContext());
        // These padding values are in pixels.
        messageView.setPadding(24, 16, 24, 16);
        messageView.setTextColor(frame.getResources().getColor(R.color.color_text_light));
        messageView.setVisibility(View.GONE);
        frame.addView(messageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void showMessage(String message, boolean isError) {
        messageView.setText(message);
        messageView.setBackgroundResource(isError ? R.color.color_toast_background_warning
                : R.color.color_toast_background);
        messageView.setVisibility(View.VISIBLE);
        // Keeps the message above views that were added to the frame after it.
        messageView.bringToFront();
        // Cancelling the pending hide gives each message its full time: a message at 0 ms and
        // another at 2000 ms both hide at 5000 ms, not at 3000.
        messageView.removeCallbacks(hide);
        messageView.postDelayed(hide, SHOW_MILLIS);
    }

    public void showError(int messageId) {
        showMessage(messageView.getContext().getString(messageId), true);
    }
}
