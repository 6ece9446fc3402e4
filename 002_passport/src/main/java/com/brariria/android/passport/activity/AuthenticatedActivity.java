/*
 * Defers an onReady callback until the activity is created or receives a new intent, and tracks
 * whether instance state has been saved so that callback can be dropped. onReady is not called
 * directly; it is posted to the main thread, so it runs only after the current lifecycle callback
 * returns. stateSaved becomes true in onSaveInstanceState and onStop and false again in onStart
 * and onResume. ReadyNotifier reads stateSaved when the posted task runs.
 */
package com.brariria.android.passport.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public abstract class AuthenticatedActivity extends FragmentActivity {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread after the lifecycle callback
     * that posted them has finished.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean restored;
    /**
     * Package-private so ReadyNotifier and MainActivity can read or reset it directly.
     */
    boolean stateSaved;

    public final boolean isStateSaved() {
        return stateSaved;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting here means a subclass's onReady(true) runs only after the subclass's own
        // onCreate has finished its setup.
        postReady(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // False only for a launcher-style intent, meaning ACTION_MAIN with CATEGORY_LAUNCHER, such
        // as tapping the app icon again; any other intent yields true.
        final boolean hasIntent = !((Intent.ACTION_MAIN.equals(intent.getAction())) && intent.hasCategory(Intent.CATEGORY_LAUNCHER));

        postReady(hasIntent);
    }

    /**
     * Calls FragmentActivity.onNewIntent directly, skipping this class's setIntent and postReady,
     * so no onReady is posted.
     */
    protected final void dispatchNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    protected abstract void onReady(boolean restored);

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stateSaved = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stateSaved = true;
    }

    private void postReady(final boolean restored) {
        final Runnable notifier = new ReadyNotifier(this, restored);
        handler.post(notifier);
    }

}
