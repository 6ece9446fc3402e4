/*
 * ViewPager subclass with only the XML inflation constructor and no behaviour of its own.
 */
package com.brariria.android.passport.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
