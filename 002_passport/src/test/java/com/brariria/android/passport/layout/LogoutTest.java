/*
 * Tests logging out from the settings bar and from the logout dialog, and the callback value each
 * path reports. Before each test, the setup registers an account on the test server, stores it
 * locally, logs it in, and appends every login-callback value to results, so each test can check
 * exactly what was reported. logoutDialog builds the dialog from its layout inside a launched
 * activity, and the tests click its confirm, cancel or set button. Two tests cover saving a phone
 * number to storage.
 */
package com.brariria.android.passport.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.passport.R;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.fragment.LoginFragment;
import com.brariria.android.passport.fragment.SettingFragment;
import com.brariria.android.passport.ui.PassportUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class LogoutTest extends PassportTestBase {

	private MainActivity activity;
	/**
	 * Holds one entry per login-callback call. Tests compare the whole list, so an extra or a
	 * missing report fails.
	 */
	private final List<Boolean> results = new ArrayList<Boolean>();

	@Before
	public void loggedInWithACallback() throws Exception {
		// Marks external storage as mounted for the phone-saving code.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<Object> done = new ArrayList<Object>();
		PassportApp.getInstance().getApi().register(0, "tom001", "c2VjcmV0MQ==", "", "a", "1", "s", "n", done::add, null);
		waitFor("registered", () -> !done.isEmpty());
		AccountDao.save("tom001", "secret1", null, 0);
		loggedIn("tom001");
		// Installed after the login, so results holds only what the test itself triggers, in call
		// order.
		PassportApp.getInstance().setLoginCallback(results::add);
	}

	private MainActivity launch(String action) throws InterruptedException {
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(action)).setup().get();
		waitFor("a page", () -> activity.getNavigator().getActivePage() != null);
		return activity;
	}

	/** Shows the logout dialog as the SDK's caller does. */
	private Dialog logoutDialog() throws InterruptedException {
		launch(Intent.ACTION_MAIN);
		// The layout is inflated with no parent, and DialogBuilder then wraps it as the dialog's
		// content.
		DlgLogoutLayout layout = (DlgLogoutLayout) LayoutInflater.from(activity).inflate(R.layout.sdk_dlg_logout_layout, null);
		Dialog dialog = new DialogBuilder(activity).setContent(layout).create();
		dialog.show();
		return dialog;
	}

	@Test
	public void settingsLogoutButtonLogsOutOnceAndTheLoginPageShows() throws Exception {
		// The saved number must read back unchanged, yet nothing may appear in the external
		// storage folder checked next.
		PassportUtils.saveToSdCard("13800001111");
		assertEquals("13800001111", PassportUtils.readFromSdCard());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "brariria/files/uupassport").exists());
		launch("com_uupassport_android_setting_action");
		// The settings bar's logout button clears the user and reports true once. It then shows
		// login with the loading indicator gone, and leaves the saved phone absent or empty.
		barButton(activity, R.string.sdk_logout).performClick();
		waitFor("logged out", () -> PassportApp.getInstance().getUserInfo() == null);
		assertEquals(List.of(true), results);
		assertTrue(activity.getNavigator().getActivePage() instanceof LoginFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.sdk_loading_indicator).getVisibility());
		assertTrue(PassportUtils.readFromSdCard() == null || PassportUtils.readFromSdCard().isEmpty());
	}

	@Test
	public void aPhoneThatCanNotBeWrittenIsNotReportedSaved() {
		// Directories are made under the app's files folder before the save, and the save must
		// then return false.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "brariria/files/uupassport/taken").mkdirs();
		assertFalse(PassportUtils.saveToSdCard("13800001111"));
	}

	@Test
	public void confirmWithTheRememberBoxMarksTheAccountAndReportsTrue() throws Exception {
		Dialog dialog = logoutDialog();
		CheckBox remember = (CheckBox) dialog.findViewById(R.id.sdk_dlg_check);
		assertEquals(View.VISIBLE, remember.getVisibility());
		// Checking remember and confirming marks the stored account with type 1, closes the
		// dialog, logs out and reports true.
		remember.setChecked(true);
		dialog.findViewById(R.id.sdk_dlg_btn_confirm).performClick();
		assertEquals(1, AccountDao.findByAccount("tom001").getType());
		waitFor("logged out", () -> !dialog.isShowing());
		assertNull(PassportApp.getInstance().getUserInfo());
		assertEquals(List.of(true), results);
	}

	@Test
	public void cancelReportsFalse() throws Exception {
		Dialog dialog = logoutDialog();
		// Cancel closes the dialog at once, reports false and leaves the user logged in.
		dialog.findViewById(R.id.sdk_dlg_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(List.of(false), results);
		assertEquals("tom001", PassportApp.getInstance().getUserInfo().userName);
	}

	@Test
	public void setOpensTheSettingsPageInLogoutMode() throws Exception {
		Dialog dialog = logoutDialog();
		// The set button reports false and starts an activity with the settings-logout action.
		// Relaunching with that action opens settings, with logout showing and login hidden.
		dialog.findViewById(R.id.sdk_dig_btn_set).performClick();
		assertEquals(List.of(false), results);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com_uupassport_android_setting_logout_action", started.getAction());
		launch(started.getAction());
		assertTrue(activity.getNavigator().getActivePage() instanceof SettingFragment);
		assertEquals(View.VISIBLE, barButton(activity, R.string.sdk_logout).getVisibility());
		assertEquals(View.GONE, barButton(activity, R.string.sdk_login).getVisibility());
	}

	@Test
	public void aSafeAccountsDialogHidesTheBoxAndTheSetButton() throws Exception {
		// A user type of 1 makes the dialog hide the remember box and the set button and show the
		// common tip.
		PassportApp.getInstance().getUserInfo().userType = 1;
		Dialog dialog = logoutDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.sdk_dlg_check).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.sdk_dig_btn_set).getVisibility());
		assertEquals(activity.getString(R.string.sdk_dlg_logout_tip_common),
				((TextView) dialog.findViewById(R.id.sdk_tv_error_tip)).getText().toString());
	}
}
