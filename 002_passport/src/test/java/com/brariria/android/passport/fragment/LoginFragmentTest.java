/*
 * Robolectric tests of the login page and its dialogs against the test server. Saved accounts
 * appear as cells in paged grids. Tapping a cell logs that account in through a dialog, which
 * shows success or an error, or closes with a toast. A long press asks before deleting, and the
 * add-account page checks its fields. Accounts are registered on the server with register and
 * saved with AccountDao before launch, each server step is awaited with waitFor, and dialogs are
 * read as the latest one shown.
 */
package com.brariria.android.passport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.passport.R;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.encoding.Base64Encoder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginFragmentTest extends PassportTestBase {

	/**
	 * Kept so the rotation test can send a configuration change to the same activity.
	 */
	private ActivityController<MainActivity> controller;

	private MainActivity launch() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		waitFor("the login page", () -> controller.get().getNavigator().getActivePage() != null);
		return controller.get();
	}

	static void register(String name, String password) throws InterruptedException {
		List<Object> done = new ArrayList<Object>();
		// The password is sent Base64-encoded. The wait ends when the success listener gets any
		// answer, whatever its code.
		PassportApp.getInstance().getApi().register(0, name, Base64Encoder.encode(password.getBytes()), "", "a", "1", "s", "n", done::add, null);
		waitFor("registered", () -> !done.isEmpty());
	}

	/** The grids of the pager's pages, with their cells laid out. */
	private List<GridView> grids(MainActivity activity) throws InterruptedException {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.sdk_viewpager);
		// Both counts are checked because the pager can have children before its first grid has
		// laid out any cells.
		waitFor("laid out cells", () -> pager.getChildCount() > 0 && ((GridView) pager.getChildAt(0)).getChildCount() > 0);
		List<GridView> grids = new ArrayList<GridView>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			grids.add((GridView) pager.getChildAt(i));
		}
		return grids;
	}

	/** The icon of the named cell on the screen. */
	private View cell(MainActivity activity, String name) throws InterruptedException {
		for (GridView grid : grids(activity)) {
			for (int i = 0; i < grid.getChildCount(); i++) {
				View cell = grid.getChildAt(i);
				// Cells are matched by their name label, but the icon container is returned, since
				// the clicks and long clicks are performed on that view.
				if (((TextView) cell.findViewById(R.id.passport_username)).getText().toString().equals(name)) {
					return cell.findViewById(R.id.pass_icon_container);
				}
			}
		}
		throw new AssertionError("no cell " + name);
	}

	/**
	 * getLatestDialog returns the last dialog shown, so it has to be read after the click that
	 * opens the dialog.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void accountsShowInPagesWithDotsAndAnAddCellAndRelayoutOnRotation() throws Exception {
		// Seven accounts plus the add cell make eight cells. At three columns they span two pages,
		// which the two dots and two grids confirm.
		for (int i = 1; i <= 7; i++) {
			AccountDao.save("user" + i, "secret" + i, null, 0);
		}
		MainActivity activity = launch();
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.sdk_dots);
		assertEquals(2, dots.getChildCount());
		List<GridView> grids = grids(activity);
		int cells = 0;
		for (GridView grid : grids) {
			assertEquals(3, grid.getNumColumns());
			cells += grid.getAdapter().getCount();
		}
		assertEquals(8, cells);
		assertEquals(2, grids.size());
		cell(activity, activity.getString(R.string.sdk_add_account)).performClick();
		assertTrue(activity.getNavigator().getActivePage() instanceof AddNewFragment);
		activity.onBackPressed();

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The qualifier and the Configuration are both changed, so landscape resources load and
		// the grid shows five columns. The dots still count two pages.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(landscape);
		assertEquals(5, grids(activity).get(0).getNumColumns());
		assertEquals(2, dots.getChildCount());
	}

	@Test
	public void tappingAnAccountLogsItIn() throws Exception {
		// For the login to succeed, the account must exist on the server and be saved locally with
		// the same password.
		register("frank", "secret1");
		AccountDao.save("frank", "secret1", null, 0);
		MainActivity activity = launch();
		cell(activity, "frank").performClick();
		Dialog dialog = dialog();
		assertTrue(dialog.isShowing());
		// The dialog opens at once but switches to its logged-in view only after the server
		// answers, hence the wait.
		waitFor("the logged-in view", () -> dialog.findViewById(R.id.sdk_dlg_content_container).getVisibility() == View.VISIBLE);
		assertEquals("frank", ((TextView) dialog.findViewById(R.id.sdk_tv_username)).getText().toString());
		assertEquals(activity.getString(R.string.sdk_login_success_title), ((TextView) dialog.findViewById(R.id.sdk_dlg_title)).getText().toString());
		assertEquals("frank", PassportApp.getInstance().getUserInfo().userName);
		assertEquals("secret1", PassportApp.getInstance().getUserInfo().password);
		dialog.findViewById(R.id.sdk_dlg_btn_confirm).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aWrongPasswordShowsTheErrorViewAndItsButtonsWork() throws Exception {
		register("gary", "secret1");
		// The server has gary with secret1, but the saved key is wrong11, so the login is refused
		// and the dialog shows its red error view.
		AccountDao.save("gary", "wrong11", null, 0);
		MainActivity activity = launch();
		cell(activity, "gary").performClick();
		Dialog dialog = dialog();
		waitFor("the error view", () -> dialog.findViewById(R.id.sdk_dlg_error_container).getVisibility() == View.VISIBLE);
		TextView title = (TextView) dialog.findViewById(R.id.sdk_dlg_title);
		assertEquals(activity.getString(R.string.sdk_login_failed), title.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.color_dlg_red_title), title.getCurrentTextColor());
		assertNull(PassportApp.getInstance().getUserInfo());

		// The error dialog's add-new button opens AddNewFragment with the name already filled in.
		dialog.findViewById(R.id.sdk_dlg_add_new).performClick();
		AddNewFragment addNew = (AddNewFragment) activity.getNavigator().getActivePage();
		assertEquals("gary", ((EditText) addNew.getView().findViewById(R.id.sdk_et_input)).getText().toString());
		activity.onBackPressed();

		// A second tap opens a new dialog. Its cancel button must close it and leave the login
		// page active.
		cell(activity, "gary").performClick();
		Dialog again = dialog();
		waitFor("the error view", () -> again.findViewById(R.id.sdk_dlg_error_container).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.sdk_dlg_cancel).performClick();
		assertFalse(again.isShowing());
		assertTrue(activity.getNavigator().getActivePage() instanceof LoginFragment);
	}

	@Test
	public void anUnknownAccountClosesTheDialogWithAToastAndCancelStopsTheLogin() throws Exception {
		// ghost is saved locally but never registered. The server reports the name unknown, so the
		// dialog closes and a toast shows instead of an error view.
		AccountDao.save("ghost", "secret1", null, 0);
		register("hank", "secret1");
		AccountDao.save("hank", "secret1", null, 0);
		MainActivity activity = launch();
		cell(activity, "ghost").performClick();
		Dialog dialog = dialog();
		waitFor("the dialog to close", () -> !dialog.isShowing());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(activity.getString(R.string.toast_name_not_exist), toast.getText().toString());

		cell(activity, "hank").performClick();
		Dialog login = dialog();
		login.cancel();
		// The listener runs now, not later from the looper, where the login's answer may be ahead.
		shadowOf(login).getOnCancelListener().onCancel(login);
		// The sleep lets the login's answer arrive and the drain delivers it. A null user
		// afterwards shows the cancel stopped the login from taking effect.
		Thread.sleep(500);
		waitFor("nothing", () -> true);
		assertNull(PassportApp.getInstance().getUserInfo());
	}

	@Test
	public void addAccountChecksItsFieldsLogsInAndTheAccountShows() throws Exception {
		register("ivy", "secret1");
		// A logged-in user makes settings reachable, and its login button opens AddNewFragment.
		// The user is then cleared, so the later check sees only the new login.
		loggedIn("lee");
		MainActivity activity = launch();
		activity.getNavigator().goToSettings(false);
		barButton(activity, R.string.sdk_login).performClick();
		PassportApp.getInstance().setUserInfo(null);
		AddNewFragment page = (AddNewFragment) activity.getNavigator().getActivePage();
		View submit = page.getView().findViewById(R.id.sdk_btn_submit);
		// Each empty field shows its own message on the page: the name is checked first, then the
		// password.
		submit.performClick();
		assertTrue(screenText(page.getView()).contains(activity.getString(R.string.toast_name_null)));
		page.accountNameInput.setText("ivy");
		submit.performClick();
		assertTrue(screenText(page.getView()).contains(activity.getString(R.string.toast_pass_null)));
		page.accountPassInput.setText("secret1");
		submit.performClick();
		Dialog dialog = dialog();
		waitFor("logged in", () -> dialog.findViewById(R.id.sdk_dlg_content_container).getVisibility() == View.VISIBLE);
		assertEquals("ivy", PassportApp.getInstance().getUserInfo().userName);
		assertEquals("secret1", AccountDao.findByAccount("ivy").getKey());
		dialog.findViewById(R.id.sdk_dlg_btn_confirm).performClick();
		activity.onBackPressed();
		assertTrue(activity.getNavigator().getActivePage() instanceof LoginFragment);
		assertNotNull(cell(activity, "ivy"));

		// goToAddAccount(null) opens the page with no name. The find-code link carries the typed
		// name over to FindCodeFragment.
		activity.getNavigator().goToAddAccount(null);
		AddNewFragment again = (AddNewFragment) activity.getNavigator().getActivePage();
		again.input.setText("ivy");
		again.getView().findViewById(R.id.sdk_tv_find_code).performClick();
		FindCodeFragment find = (FindCodeFragment) activity.getNavigator().getActivePage();
		assertEquals("ivy", ((EditText) find.getView().findViewById(R.id.sdk_et_input)).getText().toString());
	}

	@Test
	public void longPressAsksBeforeDeletingAnAccount() throws Exception {
		AccountDao.save("jack", "secret1", null, 0);
		AccountDao.save("kate", "secret1", null, 0);
		MainActivity activity = launch();
		// A long press opens a confirm dialog that names the account. Cancel must delete nothing.
		cell(activity, "jack").performLongClick();
		Dialog ask = dialog();
		assertTrue(((TextView) ask.findViewById(R.id.sdk_tv_error_tip)).getText().toString().contains("jack"));
		ask.findViewById(R.id.sdk_dlg_cancel).performClick();
		assertFalse(ask.isShowing());
		assertNotNull(AccountDao.findByAccount("jack"));

		cell(activity, "jack").performLongClick();
		// Confirm deletes the account from the store at once, but the grid rebuilds later, hence
		// the wait for kate to show.
		dialog().findViewById(R.id.sdk_dlg_btn_confirm).performClick();
		assertNull(AccountDao.findByAccount("jack"));
		waitFor("the new grid", () -> {
			try {
				cell(activity, "kate");
				return true;
			} catch (AssertionError | InterruptedException e) {
				return false;
			}
		});
		// cell throws AssertionError when jack is absent, which is the expected path; reaching the
		// throw means jack is still shown.
		try {
			cell(activity, "jack");
			throw new IllegalStateException("jack still shows");
		} catch (AssertionError expected) {
			// removed from the grid
		}

		// A view that showed an account and is used again for the add cell deletes nothing.
		GridView grid = grids(activity).get(0);
		// getView is handed a convertView, as a scrolling grid would: the view built for the first
		// account is rebound as the last cell, the add cell. Its long press must open no dialog,
		// so the latest dialog stays the same object.
		View reused = grid.getAdapter().getView(0, null, grid);
		reused = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, reused, grid);
		Dialog last = dialog();
		reused.findViewById(R.id.pass_icon_container).performLongClick();
		assertTrue(last == dialog());
	}
}
