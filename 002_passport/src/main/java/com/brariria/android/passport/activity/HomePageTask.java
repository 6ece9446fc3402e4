/*
 * A Runnable that opens the login page through the activity's navigator, and does so only when the
 * navigator exists and its back stack is empty; otherwise it does nothing.
 */
package com.brariria.android.passport.activity;

/**
 * Opens the login page when no page shows.
 */
final class HomePageTask implements Runnable {

    final MainActivity activity;

    HomePageTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.navigator != null && activity.navigator.isBackStackEmpty()) {
            activity.navigator.goToLogin(true, false);
        }
    }
}
