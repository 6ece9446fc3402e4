/*
 * Robolectric tests of MainActivity against the test server. They check the settings PassportApp
 * reads at init and the one-time import of stored names, which page each start action opens, how
 * back behaves on the first page and while loading, and that an error response shows its message.
 * Each launch waits until the navigator has an active page, because pages appear only after the
 * looper runs.
 */
package com.brariria.android.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.fragment.LoginFragment;
import com.brariria.android.passport.fragment.SettingFragment;
import com.brariria.android.passport.fragment.TabbedRegisterFragment;
import com.brariria.android.passport.preference.PassportPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends PassportTestBase {

	private static MainActivity launch(Intent intent) throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor("a page", () -> activity.getNavigator().getActivePage() != null);
		return activity;
	}

	@Test
	public void initReadsTheSettingsAndImportsStoredNamesOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("security-demo", PassportPrefs.appId.get());
		assertEquals("1", PassportPrefs.channelId.get());
		assertEquals(1, PassportPrefs.switchAccount.get());
		assertEquals("1.0", PassportPrefs.sdkVersion.get());
		assertEquals("Security", PassportPrefs.appName.get());
		assertEquals(app.getPackageName(), PassportPrefs.packageName.get());
		assertTrue(((String) PassportPrefs.dbPath.get()).endsWith("databases"));
		assertNotNull(PassportApp.getInstance().getMainQueue());

		// The stored list is split on ';' and has an empty entry between old2 and old3. Three
		// accounts are expected, so the empty name must be dropped.
		PassportPrefs.loginAllUser.set("old1;old2;;old3");
		new PassportApp().init(app);
		assertEquals(3, AccountDao.listAll().size());
		assertEquals("12345678", AccountDao.findByAccount("old2").getKey());
		// A second init with the same stored list must leave the count at 3, so names are not
		// imported twice.
		new PassportApp().init(app);
		assertEquals(3, AccountDao.listAll().size());
	}

	@Test
	public void eachStartActionOpensItsPage() throws Exception {
		assertTrue(launch(new Intent(Intent.ACTION_MAIN)).getNavigator().getActivePage() instanceof LoginFragment);

		// The settings page shows the current user, so loggedIn has to run before the launch for
		// the name check to pass.
		loggedIn("erin");
		MainActivity settings = launch(new Intent("com_uupassport_android_setting_action"));
		assertTrue(settings.getNavigator().getActivePage() instanceof SettingFragment);
		assertTrue(screenText(settings.getWindow().getDecorView()).contains("erin"));

		// The register page takes its name from the register_name extra. The field is filled only
		// after the page builds its view, hence the wait.
		MainActivity register = launch(new Intent("com_uupassport_android_register_action").putExtra("register_name", "newbie"));
		assertTrue(register.getNavigator().getActivePage() instanceof TabbedRegisterFragment);
		waitFor("the name", () -> {
			EditText name = (EditText) register.getNavigator().getActivePage().getView().findViewById(R.id.sdk_et_input);
			return name != null && "newbie".equals(name.getText().toString());
		});
	}

	@Test
	public void backOnTheFirstPageFinishesAndReportsExitOnce() throws Exception {
		List<Boolean> exits = new ArrayList<Boolean>();
		// exits::add records every exit report, so the final list shows both that exit was
		// reported only once and that its result was true.
		PassportApp.getInstance().setExitCallback(exits::add);
		MainActivity activity = launch(new Intent());
		// A page is pushed over the login page, so the first back pops it and only the second back
		// finishes the activity.
		activity.getNavigator().goToAddAccount("x");
		activity.onBackPressed();
		assertTrue(activity.getNavigator().getActivePage() instanceof LoginFragment);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// cancelAndFinish is called after back has already finished the activity, to check that
		// the exit callback does not fire a second time.
		activity.cancelAndFinish();
		assertEquals(List.of(true), exits);
	}

	@Test
	public void backWhileLoadingCancelsTheRequestAndHidesTheOverlay() throws Exception {
		MainActivity activity = launch(new Intent());
		View overlay = activity.findViewById(R.id.sdk_loading_indicator);
		activity.showLoading(true, "Finding a free name");
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("Finding a free name", ((TextView) overlay.findViewById(R.id.sdk_dlg_title)).getText().toString());

		List<Object> answers = new ArrayList<Object>();
		// The request is still in flight when back is pressed. With the overlay showing, back
		// cancels the request and hides the overlay instead of leaving the page.
		activity.getApi().getUsername(answers::add, null);
		activity.onBackPressed();
		assertEquals(View.GONE, overlay.getVisibility());
		assertFalse(activity.isFinishing());
		// The sleep gives any answer time to arrive, and waitFor then drains the looper, so an
		// empty list proves the cancelled request delivered nothing.
		Thread.sleep(500);
		waitFor("nothing", () -> true);
		assertTrue(answers.isEmpty());
	}

	@Test
	public void anErrorResponseShowsItsMessageOnThePage() throws Exception {
		MainActivity activity = launch(new Intent());
		// The NetworkError goes straight to the page's error handler; the server takes no part.
		activity.getNavigator().getActivePage().onErrorResponse(new NetworkError());
		String screen = screenText(activity.getWindow().getDecorView());
		assertTrue(screen, screen.contains(activity.getString(R.string.network_error)));
	}
}
