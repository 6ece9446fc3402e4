/*
 * Maps a nav click on TabbedRegisterFragment to a pager page: the fast tab gives 0 and the phone
 * tab gives 1. Any other view, such as the divider, keeps the current tab. The pager switches
 * without animation.
 */
package com.brariria.android.passport.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.brariria.android.passport.R;

final class NavTabClickListener implements OnClickListener {
    final TabbedRegisterFragment fragment;

    NavTabClickListener(TabbedRegisterFragment tabbedRegisterFragment) {
		this.fragment = tabbedRegisterFragment;
	}

	@Override
	public void onClick(View v) {
		int clickTabId = v.getId();
		if (clickTabId == R.id.nav_fast_reg) {
			fragment.currentTab = 0;
		} else if (clickTabId == R.id.nav_phone_reg) {
			fragment.currentTab = 1;
		}
		fragment.viewPager.setCurrentItem(fragment.currentTab, false);
	}
}
