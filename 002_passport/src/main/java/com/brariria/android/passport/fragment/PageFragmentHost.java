/*
 * Lets a page reach what its hosting activity owns: the navigators, the API client, the bitmap
 * loader, the progress overlay, and the title, action and bottom bars.
 */
package com.brariria.android.passport.fragment;

import com.android.support.toolbox.BitmapLoader;
import com.brariria.android.passport.navigationManager.NavigationManager;
import com.brariria.android.passport.remoting.base.PassportApi;

/**
 * The activity that shows the pages: navigation, the API, pictures, the loading overlay and the
 * action bar.
 */
public interface PageFragmentHost {

	NavigationManager getNavigator();

	NavigationManager getCurrentNavigator();

	PassportApi getPassportApi();

	BitmapLoader getBitmapLoader();

	/**
	 * Pages pass true with a loading text, then false and null once the response arrives.
	 */
	void showProgress(boolean show, String text);

	void setTitle(String title);

	/** Picks the action bar's buttons for the page, see PassportActionBar. */
	void setTitleStyle(int style);

	void setTitleBarStyle(int style);

	void setBottomBarStyle(int style);
}
