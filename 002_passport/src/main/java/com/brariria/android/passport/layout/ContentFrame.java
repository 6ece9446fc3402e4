/*
 * FrameLayout that inflates a child layout named by XML attributes and keeps it as its content
 * view. The constructor reads two resource ids from the ContentFrame styleable, the layout to
 * inflate and an optional id to give it, and hands them to inflateContent, which callers may also
 * invoke later.
 */
package com.brariria.android.passport.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brariria.android.passport.R;

public class ContentFrame extends FrameLayout {

    private final LayoutInflater layoutInflater;

    private ViewGroup contentView;

    public ContentFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ContentFrame);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Indices 0 and 1 follow the attribute order of the ContentFrame styleable; a missing
        // attribute yields 0, and a layout of 0 leaves getContentView returning null.
        int contentLayout = attr.getResourceId(0, 0);
        int contentId = attr.getResourceId(1, 0);

        inflateContent(layoutInflater, contentLayout, contentId);

        attr.recycle();
    }

    public final ViewGroup getContentView() {
        return contentView;
    }

    public final void inflateContent(LayoutInflater inflater, int resId, int id) {
        if(resId == 0) {
            return;
        }

        // The layout root must be a ViewGroup or this cast fails; inflating against this frame
        // with attachToRoot false applies its layout params, and addView then attaches the child.
        contentView = (ViewGroup) inflater.inflate(resId, this, false);
        if(id != 0) {
            contentView.setId(id);
        }

        addView(contentView);
    }
}
