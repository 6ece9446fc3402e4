/*
 * Saves one account locally, so the login page has a cell to show. It then launches MainActivity
 * the way the launcher does, waits until a page is active, and prints the screen's text through
 * screenText.
 */
package com.brariria.android.passport.example;

import android.content.Intent;

import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.database.AccountDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric, against the stand-in server, as Android starts it
 * from the launcher, and prints what the screen shows. README tells how to run it.
 */
public class StartExample extends PassportTestBase {

	@Test
	public void launch() throws Exception {
		AccountDao.save("demo", "demo123", null, 0);
		// ACTION_MAIN with CATEGORY_LAUNCHER is the intent the launcher sends, so MainActivity
		// takes its default start path.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		waitFor("the login page", () -> controller.get().getNavigator().getActivePage() != null);
		System.out.println("---- the screen ----");
		System.out.print(screenText(controller.get().getWindow().getDecorView()));
		System.out.println("--------------------");
	}
}
