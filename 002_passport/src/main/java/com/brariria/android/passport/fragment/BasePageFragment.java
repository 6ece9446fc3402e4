package com.brariria.android.passport.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.support.toolbox.BitmapLoader;
import com.brariria.android.passport.R;
import com.brariria.android.passport.activity.AuthenticatedActivity;
import com.brariria.android.passport.api.model.OnDataChangedListener;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.layout.ContentFrame;
import com.brariria.android.passport.layout.LayoutSwitcher;
import com.brariria.android.passport.navigationManager.NavigationManager;
import com.brariria.android.passport.remoting.base.PassportApi;
import com.brariria.android.passport.ui.ErrorMessages;
import com.brariria.android.passport.ui.PassportUtils;

import java.util.HashSet;

/**
 * A base class of all the page fragments that are used with page
 * navigation. The class contains common functionality for all the
 * pages used in the activity.
 */
public abstract class BasePageFragment extends Fragment implements
		Response.ErrorListener, OnDataChangedListener, LayoutSwitcher.RetryButtonListener {

	protected BasePageFragment self;

	private HashSet<OnDataChangedListener> dataListeners;
	protected boolean stateSaved;
	protected boolean reloadPending;

	protected Activity activity;
	protected NavigationManager navigator;

	protected PassportApi passportApi;
	protected BitmapLoader bitmapLoader;

	private LayoutSwitcher layoutSwitcher;
	protected PageFragmentHost pageHost;
	protected ViewGroup contentView;

	/**
	 * Starting with an empty Bundle means getArguments() returns a bundle rather than null unless
	 * a caller replaces it.
	 */
	protected BasePageFragment() {
		setArguments(new Bundle());
	}

	protected abstract int getLayoutId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stateSaved = false;
		// The listener set only exists from onCreate on, so addDataListener and removeDataListener
		// must not be called before it.
		dataListeners = new HashSet<OnDataChangedListener>();
	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false because the fragment manager attaches the
		// returned frame itself; the page layout from getLayoutId() goes inside sdk_page_content.
		ContentFrame frame = (ContentFrame) inflater.inflate(
				R.layout.generic_frame, container, false);
		frame.inflateContent(inflater, getLayoutId(), R.id.sdk_page_content);
		contentView = frame.getContentView();
		stateSaved = false;
		// showMessage and showMessageCode go through this switcher, so they need onCreateView to
		// have run first.
		layoutSwitcher = new LayoutSwitcher(frame, R.id.sdk_page_content);
		return frame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		self = this;

		// The host activity must implement PageFragmentHost, or this cast throws
		// ClassCastException.
		final PageFragmentHost activity = (PageFragmentHost) getActivity();
		// The navigator and the API are fetched again only when the host activity has changed, for
		// example after it was recreated.
		if (activity != pageHost) {
			pageHost = (PageFragmentHost) getActivity();
			this.activity = getActivity();
			navigator = pageHost.getNavigator();
			passportApi = pageHost.getPassportApi();
		}
		// The bitmap loader is fetched from the host on every call, not only when the host
		// changes.
		bitmapLoader = activity.getBitmapLoader();

		stateSaved = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Finds the page's views and sets them up.
	 */
	protected abstract void bindViews();

	/**
	 * Registers the page's data listeners.
	 */
	protected abstract void registerListeners();

	/**
	 * Updates title
	 */
	public void setupTitle() {

	}

	/**
	 * Rebinds the page now if it is added, otherwise marks a reload as
	 * pending.
	 */
	public void refresh() {
		// If the page is not added yet, the flag stays set and the next onResume rebinds the page.
		reloadPending = true;
		if (isAdded()) {
			reloadPending = false;
			bindViews();
		}
	}

	/**
	 * Called before the page refreshes on its activity's return: its state is no longer saved.
	 */
	public void prepareRefresh() {
		stateSaved = false;
	}

	/**
	 * Clears the pending reload and registers the listeners again.
	 */
	public void restoreView() {
		reloadPending = false;
		registerListeners();
	}

	/**
	 * An error response marks the end of a page data request, regardless of the
	 * error, so the progress bar has to be hidden and error message shown. If we
	 * know that the activity is not going to be stopping at the moment, we
	 * show the error; in any case we set a flag to call for retry once the
	 * fragment resumes again.
	 */
	public void onErrorResponse(VolleyError error) {
		// The progress indicator is hidden for every error, even when no message can be shown.
		pageHost.showProgress(false, null);
		FragmentActivity actv = getActivity();
		// The message is shown only while neither this fragment nor an AuthenticatedActivity host
		// has saved its state. Other host types are checked only through this fragment's flag.
		if (!stateSaved && actv != null
				&& (!(actv instanceof AuthenticatedActivity) || !((AuthenticatedActivity) actv)
						.isStateSaved())) {
			String errorMessage = ErrorMessages.getErrorMessage(PassportApp
					.getInstance().getApplication(), error);
			showMessage(errorMessage, true);
		}
		// This is set on every error so that onResume retries.
		reloadPending = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dismiss the soft keyboard if the input method is active
		InputMethodManager inputMngr = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// contentView is null until onCreateView has run, so the keyboard is hidden only once the
		// page has a window token.
		if (inputMngr.isActive() && contentView != null) {
			inputMngr.hideSoftInputFromWindow(contentView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		stateSaved = false;

		// Retry if a reload is pending
		if (reloadPending) {
			restoreView();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// While this is true, errors hide the progress indicator but show no message, until the
		// next onResume clears it.
		stateSaved = true;
	}

	public final void showMessage(String message, boolean isNetworkError) {
		layoutSwitcher.showMessage(message, isNetworkError);
	}

	public final void showMessageCode(int code) {
		int msgId = PassportUtils.getErrorStringId(code);
		layoutSwitcher.showError(msgId);
	}

	/**
	 * Adds listener for page data updates.
	 * 
	 * @param listener
	 *            The data listener that will be notified in certain cases.
	 */
	public final void addDataListener(OnDataChangedListener listener) {
		// The set keeps one entry per listener, so adding the same listener twice has no extra
		// effect.
		dataListeners.add(listener);
	}

	/**
	 * Remove a site data listener.
	 * 
	 * @param listener
	 *            The data listener that will be notified in certain cases.
	 */
	public final void removeDataListener(OnDataChangedListener listener) {
		dataListeners.remove(listener);
	}
}
