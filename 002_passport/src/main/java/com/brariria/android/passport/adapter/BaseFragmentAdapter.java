/*
 * Only passes the FragmentManager on to FragmentPagerAdapter, so subclasses still have to supply
 * getItem and getCount.
 */
package com.brariria.android.passport.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the adapters that show fragments as the pages of a ViewPager.
 */
public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
