/*
 * onCreate calls the framework's onCreate first, then builds a new PassportApp and initializes it
 * with this application.
 */
package com.brariria.android.passport.app;

import android.app.Application;

/**
 * The application the manifest names: Android starts it first, and it sets up the SDK.
 */
public final class PassportApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		new PassportApp().init(this);
	}
}
