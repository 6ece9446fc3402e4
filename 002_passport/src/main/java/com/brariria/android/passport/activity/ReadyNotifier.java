/*
 * Posted task that calls the activity's onReady with its stored flag. If the activity's state has
 * been saved by the time it runs, it only logs and skips the call.
 */
package com.brariria.android.passport.activity;

import com.android.volley.VolleyLog;

final class ReadyNotifier implements Runnable {

    final AuthenticatedActivity activity;
    final boolean restored;

    ReadyNotifier(final AuthenticatedActivity activity, final boolean restored) {
        this.activity = activity;
        this.restored = restored;
    }

    @Override
    public void run() {

        if (activity.stateSaved) {
            VolleyLog.wtf("onSaveInstanceState() called, not firing onReady().");
        } else {
            activity.onReady(restored);
        }
    }
}
