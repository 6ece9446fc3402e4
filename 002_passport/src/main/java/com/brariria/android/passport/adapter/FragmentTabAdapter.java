/*
 * Pager adapter over fixed, parallel arrays of fragments and tab titles. The page count comes from
 * the fragments array, so titles needs at least as many entries, or getPageTitle will index past
 * its end.
 */
package com.brariria.android.passport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentTabAdapter extends BaseFragmentAdapter {

    /**
     * Array of the fragments to display in the tabs.
     */
    private final Fragment[] fragments;

    /**
     * Array of the titles of the tabs.
     */
    private final String[] titles;

    public FragmentTabAdapter(final Fragment[] fragments, final String[] titles, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
