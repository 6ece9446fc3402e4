/*
 * Row of dot images marking the current page: initDots builds the dots, all inactive, and
 * selectDot moves the single active image.
 */
package com.brariria.android.passport.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DotIndicatorLayout extends LinearLayout {

    private Context dotContext;

    private ImageView[] dotViews;
    private int inactiveDotRes;
    private int activeDotRes;
    private int dotCount = 0;
    private int lastIndex = 0;


    public DotIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        dotContext = context;
    }

    /**
     * A count of zero or less leaves the existing dots untouched; otherwise every child is
     * replaced and lastIndex is reset to 0 without marking any dot active.
     */
    public final void initDots(int activeRes, int inactiveRes, int num) {
        if(num <= 0) {
            return;
        }

        removeAllViews();
        lastIndex = 0;
        activeDotRes = activeRes;
        inactiveDotRes = inactiveRes;
        dotCount = num;
        dotViews = new ImageView[num];

        for(int i = 0; i < num; i++) {
            dotViews[i] = new ImageView(dotContext);
            dotViews[i].setImageResource(inactiveRes);

            addView(dotViews[i]);
        }
    }

    public final void selectDot(int current) {
        // initDots must have run with a positive count first. The index wraps, so with 3 dots a
        // current of 4 selects dot 1 after the previously active dot is cleared.
        final int index = current % dotCount;
        dotViews[lastIndex].setImageResource(inactiveDotRes);
        dotViews[index].setImageResource(activeDotRes);

        lastIndex = index;
    }
}
