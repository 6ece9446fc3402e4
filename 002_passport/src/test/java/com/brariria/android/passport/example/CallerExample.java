/*
 * Runs the caller's flow in order: register the account on the server, save it locally, launch
 * MainActivity and tap its cell to log in, dismiss the login dialog, then set the login callback
 * and confirm a logout dialog built by hand. Each step waits on the looper for the server's answer
 * before the next one starts. The results are printed, not asserted.
 */
package com.brariria.android.passport.example;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.passport.R;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.layout.DialogBuilder;
import com.brariria.android.passport.layout.DlgLogoutLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does what the SDK's caller does, against the stand-in server: a saved account is logged in from
 * the login page, then the caller sets the login callback and shows the logout dialog over the
 * app. Prints what the callback got and what the screen shows. README tells how to run it.
 */
public class CallerExample extends PassportTestBase {

	@Test
	public void logoutFromTheCaller() throws Exception {
		List<Object> done = new ArrayList<Object>();
		// The account has to exist on the server before the cell is tapped, or the login fails.
		// The password argument is given already encoded, as LoginFragmentTest.register does with
		// Base64Encoder.
		PassportApp.getInstance().getApi().register(0, "demo", "ZGVtbzEyMw==", "", "a", "1", "s", "n", done::add, null);
		waitFor("registered", () -> !done.isEmpty());
		AccountDao.save("demo", "demo123", null, 0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

		ArrayList<View> cells = new ArrayList<View>();
		// findViewsWithText adds to cells on each pass until the login page lists the saved
		// account. The tap then goes to the icon container beside the name text, which is the view
		// that handles clicks.
		waitFor("the account's cell", () -> {
			activity.getWindow().getDecorView().findViewsWithText(cells, "demo", View.FIND_VIEWS_WITH_TEXT);
			return !cells.isEmpty();
		});
		((View) cells.get(0).getParent()).findViewById(R.id.pass_icon_container).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		waitFor("logged in", () -> PassportApp.getInstance().getUserInfo() != null);
		System.out.println("Logged in as " + PassportApp.getInstance().getUserInfo().userName);
		login.findViewById(R.id.sdk_dlg_btn_confirm).performClick();

		List<Boolean> results = new ArrayList<Boolean>();
		// The callback is set only after the login, so results receives only what the logout
		// reports.
		PassportApp.getInstance().setLoginCallback(results::add);
		DlgLogoutLayout layout = (DlgLogoutLayout) LayoutInflater.from(activity).inflate(R.layout.sdk_dlg_logout_layout, null);
		Dialog logout = new DialogBuilder(activity).setContent(layout).create();
		logout.show();
		logout.findViewById(R.id.sdk_dlg_btn_confirm).performClick();
		waitFor("the callback", () -> !results.isEmpty());
		System.out.println("The login callback got: " + results);
		System.out.println("Logged-in user now: " + PassportApp.getInstance().getUserInfo());
		System.out.println("---- the screen ----");
		System.out.print(screenText(activity.getWindow().getDecorView()));
		System.out.println("--------------------");
	}
}
