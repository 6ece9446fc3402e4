/*
 * Keeps TabbedRegisterFragment's nav state in step with the pager. On each page selection it
 * records the tab in currentTab, clears every nav view and then selects the matching one.
 */
package com.brariria.android.passport.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.brariria.android.log.UULogAgent;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.stat.StatLogger;
import com.brariria.android.passport.stat.StatParams;

import org.json.JSONObject;

final class TabPageChangeListener implements OnPageChangeListener {
    final TabbedRegisterFragment fragment;

    TabPageChangeListener(TabbedRegisterFragment tabbedRegisterFragment) {
		this.fragment = tabbedRegisterFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentTab = position;
		for (View navView : fragment.navViews) {
			navView.setSelected(false);
		}
		// position indexes navViews directly, so it relies on the adapter having only pages 0 and
		// 1.
		fragment.navViews[fragment.currentTab].setSelected(true);
		// Page 0 logs stat event "3", sets bottom bar style 4 and selects the divider at
		// navViews[2]. Any other page reports a passPhoneRegister event with StatParams built from
		// the application, sets bottom bar style 1 and deselects the divider.
		if (fragment.currentTab == 0) {
			StatLogger.logEvent("3");
			fragment.pageHost.setBottomBarStyle(4);
			fragment.navViews[2].setSelected(true);
		} else {
			JSONObject stat = StatParams.build(PassportApp.getInstance().getApplication());
			UULogAgent.onEvent(PassportApp.getInstance().getApplication(), "passPhoneRegister", stat, null);
			fragment.pageHost
					.setBottomBarStyle(1);
			fragment.navViews[2].setSelected(false);
		}
	}
}
