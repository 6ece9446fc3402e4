/*
 * Contract for an action bar that is bound to a NavigationManager and a MainActivity and takes a
 * title, as text or a resource, and a menu resource.
 */
package com.brariria.android.passport.layout;

import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.navigationManager.NavigationManager;

public interface CustomActionBar {

    public void bindActivity(NavigationManager navigationManager, MainActivity activity);

    public void setTitle(String title);

    public void setTitleRes(int titleResId);

    public void setMenuRes(int menuResId);
}
