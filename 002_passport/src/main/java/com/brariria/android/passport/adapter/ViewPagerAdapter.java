/*
 * Serves a fixed list of views to a ViewPager. instantiateItem adds the view for a position at
 * index 0 of the pager and returns that same view as the page key. destroyItem removes it again.
 * No pager state is saved or restored.
 */
package com.brariria.android.passport.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * PagerAdapter that shows a fixed list of views.
 * 
 */
public final class ViewPagerAdapter extends PagerAdapter {

	private List<View> views = null;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object obj) {
		// An identity check is enough because instantiateItem returns the view itself as the key
		// object.
		if (container == obj) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves nothing, which matches restoreState ignoring its input.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
