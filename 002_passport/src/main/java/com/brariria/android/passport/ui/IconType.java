/*
 * Selects the icon size for ImageHelper.loadIcon; only APPICON and PROFILEICON are accepted there.
 */
package com.brariria.android.passport.ui;

public enum IconType {
    APPICON,
    PROFILEICON,
    NEWSICON,
    DETAILICON
}
