/*
 * Hosts the passport pages. It chooses the first page from the launching intent's action through a
 * NavigationManager, and serves the API, the bitmap loader, titles and the progress overlay to
 * fragments through PageFragmentHost. Pending network requests are tied to the lifecycle.
 * pendingRequest holds the main queue's sequence number captured at onPause, and onStop cancels
 * requests up to it, or up to the current number when none was captured. While the loading overlay
 * is shown, Back cancels requests and hides the overlay instead of navigating.
 */
package com.brariria.android.passport.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.support.toolbox.BitmapLoader;
import com.android.volley.VolleyLog;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.fragment.BasePageFragment;
import com.brariria.android.passport.fragment.PageFragmentHost;
import com.brariria.android.passport.layout.CustomActionBar;
import com.brariria.android.passport.layout.PassportActionBar;
import com.brariria.android.passport.navigationManager.NavigationManager;
import com.brariria.android.passport.remoting.base.PassportApi;

public class MainActivity extends AuthenticatedActivity implements PageFragmentHost {

    /**
     * Set in onRestart and consumed once in the next onResume, so the active page refreshes only
     * when the activity returns from the stopped state.
     */
    private boolean restarted;
    /**
     * The creation bundle, merged into every later save so its keys carry over from one save to
     * the next.
     */
    private Bundle savedState;
    NavigationManager navigator;
    private CustomActionBar actionBar;
    /**
     * Main queue sequence number captured at pause; -1 means nothing has been captured.
     */
    private int pendingRequest;
    private ViewGroup loadingIndicator;
    private boolean dialogShown;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        savedState = savedInstanceState;

        // Created before super.onCreate so the navigator already exists while the base class runs
        // its creation.
        navigator = new NavigationManager(this);
        navigator.setActivity(this);

        pendingRequest = -1;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk_main);

        actionBar = (PassportActionBar) findViewById(R.id.sdk_action_bar);
        actionBar.bindActivity(navigator, this);

        final Intent intent = getIntent();
        // A non-null intent with an unrecognized non-empty action opens no page here; a null
        // intent or an empty action opens login. The register action requires extras carrying
        // "register_name".
        if ((intent != null) && (!TextUtils.isEmpty(intent.getAction()))) {
            if (intent.getAction().equals("com_uupassport_android_setting_action")) {
                navigator.goToSettings(false);
            } else if (intent.getAction().equals("com_uupassport_android_register_action")) {
                navigator.goToRegister(intent.getExtras().getString("register_name"), false);
            } else if (intent.getAction().equals("com_uupassport_android_setting_logout_action")) {
                navigator.goToSettings(true);
            }
        } else {
            navigator.goToLogin(true, false);
        }
        // Global reference to this activity, cleared again in onDestroy.
        PassportApp.getInstance().setMainActivity(this);
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

        loadingIndicator = (ViewGroup) findViewById(R.id.sdk_loading_indicator);
        dialogShown = false;

    }

    @Override
    public void onBackPressed() {
        // dialogShown is set only by showLoading(true), so Back first cancels the outstanding
        // requests and hides the overlay.
        if (dialogShown) {
            restoreRequest();
            showLoading(false, "");
            return;
        }

        // goBack returning false means there was no page to return to, so the exit callback fires
        // and the activity closes.
        if (!navigator.goBack()) {
            cancelAndFinish();
        }
    }

    public final NavigationManager getNavigator() {

        return navigator;
    }

    /**
     * The exit callback is reported true once and then cleared, so a later finish cannot report
     * again.
     */
    public final void cancelAndFinish() {

        if (PassportApp.getInstance().getExitCallback() != null) {
            PassportApp.getInstance().getExitCallback().onResult(true);

            PassportApp.getInstance().setExitCallback(null);
        }
        finish();

    }

    public final void setActionBarTitle(final String title) {

        actionBar.setTitle(title);
    }

    public final void setActionBarTitleRes(final int resId) {

        actionBar.setTitleRes(resId);
    }

    @Override
    protected final void onReady(final boolean restored) {

        // Only a true value (creation or a non-launcher intent) reopens the home page; a launcher
        // intent keeps the current page.
        if (restored) {
            openHomePage();
        }

    }

    private void openHomePage() {

        navigator.runWhenReady(new HomePageTask(this));
    }

    @Override
    protected void onNewIntent(final Intent intent) {

        setIntent(intent);
        // This override replaces the base class's. When state is not saved, it opens the home page
        // directly and forwards the intent without posting onReady. Otherwise it clears the flag
        // and goes through the base class, which posts onReady according to the intent kind, and
        // ReadyNotifier checks stateSaved again when that task runs.
        if (!stateSaved) {
            openHomePage();
            dispatchNewIntent(intent);
        } else {
            stateSaved = false;
            super.onNewIntent(intent);
        }

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        if (savedState != null) {
            outState.putAll(savedState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: the queue is at sequence 12 when the activity pauses, so a later onStop cancels
        // up to 12 even if newer requests were queued meanwhile.
        pendingRequest = PassportApp.getInstance().getMainQueue().getSequenceNumber();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onResume() {

        super.onResume();
        // A pause that ended here cancels nothing later: Back cancels up to the current number.
        pendingRequest = -1;
        // Only an active page that exists gets prepareRefresh followed by refresh; an empty back
        // stack skips the refresh entirely.
        if (restarted) {

            if (!navigator.isBackStackEmpty()) {
                final BasePageFragment activePage = navigator.getActivePage();
                if (activePage != null) {
                    activePage.prepareRefresh();
                    activePage.refresh();
                } else {
                    VolleyLog.e("Called refresh but there was no active page");
                }
            }
            restarted = false;
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
        // Cancels outstanding requests whenever the activity leaves the screen.
        restoreRequest();
    }

    private void restoreRequest() {
        // With no captured number, it cancels up to the current number. Otherwise it cancels up to
        // the captured number and resets it to -1, so the captured number is used only once.
        if (pendingRequest == -1) {
            PassportApp.getInstance().cancelRequests(PassportApp.getInstance().getMainQueue().getSequenceNumber());
        } else {
            PassportApp.getInstance().cancelRequests(pendingRequest);
            pendingRequest = -1;
        }
    }

    @Override
    protected void onDestroy() {

        // The global reference is dropped before the navigator is terminated.
        PassportApp.getInstance().setMainActivity(null);
        navigator.terminate();

        super.onDestroy();
    }

    public final PassportApi getApi() {

        return PassportApp.getInstance().getApi();
    }

    public final BitmapLoader getImageLoader() {

        return PassportApp.getInstance().getBitmapLoader();
    }

    /**
     * The text is set only when showing; hiding leaves the last text in place.
     */
    public final void showLoading(final boolean isShow, final String strLoadingText) {

        if (isShow) {
            loadingIndicator.setVisibility(View.VISIBLE);
            dialogShown = true;

            final TextView textView = (TextView) loadingIndicator.findViewById(R.id.sdk_dlg_title);
            textView.setText(strLoadingText);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            dialogShown = false;
        }
    }

    @Override
    public final NavigationManager getCurrentNavigator() {

        return navigator;
    }

    public final void setActionBarMenu(final int menuRes) {

        actionBar.setMenuRes(menuRes);
    }

    @Override
    public final PassportApi getPassportApi() {

        return getApi();
    }

    @Override
    public final BitmapLoader getBitmapLoader() {

        return getImageLoader();
    }

    @Override
    public final void showProgress(final boolean show, final String text) {

        showLoading(show, text);
    }

    @Override
    public final void setTitle(final String title) {

        setActionBarTitle(title);
    }

    /**
     * All three style setters below forward the value as a menu resource id to the action bar.
     */
    @Override
    public final void setTitleStyle(final int style) {

        setActionBarMenu(style);
    }

    @Override
    public final void setTitleBarStyle(final int style) {

        setActionBarMenu(style);
    }

    @Override
    public final void setBottomBarStyle(final int style) {

        setActionBarMenu(style);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }
}
