/*
 * Drives the registration pages through a Robolectric-built MainActivity and checks what the user
 * sees and what the test server and local account store record. Each test starts from
 * openRegister, which reaches the register page the way a user does, through the login page's
 * button. tab then picks the fast-name tab or the phone tab out of the pager. The tests type into
 * fields and click. Before asserting, they wait on screen state, dialogs, toasts or server
 * records, because name, code and register requests answer asynchronously.
 */
package com.brariria.android.passport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.passport.R;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends PassportTestBase {

	/**
	 * Set by openRegister, so every test must call it before using the navigator, strings or bar
	 * buttons through this field.
	 */
	private MainActivity activity;

	/** Opens the register page with the login page's register button. */
	private TabbedRegisterFragment openRegister() throws InterruptedException {
		// setup() takes the activity through create, start and resume, so its first page can
		// appear.
		activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		// The register button lives on the login page, so any first page must be up before the
		// click.
		waitFor("the login page", () -> activity.getNavigator().getActivePage() != null);
		activity.findViewById(R.id.sdk_btn_register_new).performClick();
		waitFor("the register page", () -> activity.getNavigator().getActivePage() instanceof TabbedRegisterFragment);
		return (TabbedRegisterFragment) activity.getNavigator().getActivePage();
	}

	/**
	 * Finds a tab's root view by the fields it holds, not by child position. Index 0 wants a child
	 * with a password field and no number field. Index 1 wants a child with a number field: there
	 * the first clause looks the number field up, and the second compares false with (number field
	 * == null), so only a child holding that field matches. Throws AssertionError when no child
	 * matches.
	 */
	private static View tab(TabbedRegisterFragment page, int index) throws InterruptedException {
		ViewPager pager = (ViewPager) page.getView().findViewById(R.id.sdk_viewpager);
		// Both tabs must be attached before the search, otherwise the loop could miss the tab
		// asked for.
		waitFor("both tabs", () -> pager.getChildCount() == 2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.findViewById(index == 0 ? R.id.sdk_et_pass_input : R.id.sdk_et_number_input) != null
					&& (index == 0) == (child.findViewById(R.id.sdk_et_number_input) == null)) {
				return child;
			}
		}
		throw new AssertionError("no tab " + index);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void registerButtonOpensTheTabsWithAFreeName() throws Exception {
		TabbedRegisterFragment page = openRegister();
		String suggested = text(tab(page, 0), R.id.sdk_et_input);
		// The suggested name is the assertion message, so a failure shows what was offered.
		assertTrue(suggested, suggested.startsWith("user"));
		View fast = page.getView().findViewById(R.id.nav_fast_reg);
		View phone = page.getView().findViewById(R.id.nav_phone_reg);
		View divider = page.getView().findViewById(R.id.sdk_nav_divider);
		// The fast tab opens first, with its nav item and the divider both selected.
		assertTrue(fast.isSelected() && divider.isSelected());

		// Clicking the phone nav item moves the pager to item 1 and leaves the selection on that
		// item alone.
		phone.performClick();
		ViewPager pager = (ViewPager) page.getView().findViewById(R.id.sdk_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(phone.isSelected());
		assertFalse(fast.isSelected() || divider.isSelected());
		// The switch also reports exactly one statistics event under that name to the test server.
		waitFor("the stats event", () -> server.getEvents("passPhoneRegister").size() == 1);

		// Moving the pager directly, not by a nav click, must still update the nav selection.
		pager.setCurrentItem(0);
		assertTrue(fast.isSelected() && divider.isSelected());
		// The bar's get-username button asks for a new name. The wait compares against the first
		// suggestion, so getting the same name twice would time out.
		barButton(activity, R.string.sdk_get_username).performClick();
		View fastTab = tab(page, 0);
		waitFor("another name", () -> !text(fastTab, R.id.sdk_et_input).equals(suggested));
		assertTrue(text(fastTab, R.id.sdk_et_input).startsWith("user"));
	}

	@Test
	public void strengthBarFollowsThePassword() throws Exception {
		TabbedRegisterFragment page = openRegister();
		View fast = tab(page, 0);
		EditText password = (EditText) fast.findViewById(R.id.sdk_et_pass_input);
		ProgressBar bar = (ProgressBar) fast.findViewById(R.id.sdk_pb_strength);
		// Each row holds a password, the expected bar progress, and the resource name of the
		// expected hint, which is empty when no hint shows. Six lowercase letters give 33 and the
		// weak hint. Letters mixed with digits give 66. Upper case, lower case, digits and symbols
		// together give 100. A three-letter password and a fourteen-character one both give 0 and
		// no hint.
		String[][] cases = {
				{ "abcdef", "33", "sdk_code_weak_hint" },
				{ "abc123xy", "66", "sdk_code_medium_hint" },
				{ "Abc123!@xyz", "100", "sdk_code_strong_hint" },
				{ "abc", "0", "" },
				{ "abcdefghijk123", "0", "" } };
		for (String[] c : cases) {
			password.setText(c[0]);
			assertEquals(c[0], c[1], String.valueOf(bar.getProgress()));
			// Hint names are resolved at run time by resource name. An empty name skips the lookup
			// and stands for an empty hint text.
			String hint = c[2].isEmpty() ? "" : activity.getString(activity.getResources().getIdentifier(c[2], "string", activity.getPackageName()));
			assertEquals(c[0], hint, text(fast, R.id.sdk_tv_strength));
		}
	}

	@Test
	public void quickRegisterLogsTheNewAccountInAndSetsItsNickname() throws Exception {
		TabbedRegisterFragment page = openRegister();
		View fast = tab(page, 0);
		((EditText) fast.findViewById(R.id.sdk_et_input)).setText("mona");
		((EditText) fast.findViewById(R.id.sdk_et_pass_input)).setText("secret1");
		// This is the tab's own submit button. The same id also names the login page's register
		// button, so it is looked up inside the tab.
		fast.findViewById(R.id.sdk_btn_register_new).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The result dialog opens at once. Its content container turning visible marks the
		// registration as finished.
		waitFor("registered", () -> dialog.findViewById(R.id.sdk_dlg_content_container).getVisibility() == View.VISIBLE);
		assertEquals("mona", text(dialog.getWindow().getDecorView(), R.id.sdk_tv_username));
		assertEquals("mona", PassportApp.getInstance().getUserInfo().userName);
		// The new account is stored locally with the password exactly as typed.
		assertEquals("secret1", AccountDao.findByAccount("mona").getKey());

		// The change button reveals the nickname field. Confirm sends the nickname and closes the
		// dialog, after which the login page is active and lists the new account.
		dialog.findViewById(R.id.sdk_dlg_register_btn_change).performClick();
		EditText nickname = (EditText) dialog.findViewById(R.id.sdk_dlg_register_et_nickname);
		assertEquals(View.VISIBLE, nickname.getVisibility());
		nickname.setText("Mona Lisa");
		dialog.findViewById(R.id.sdk_dlg_btn_confirm).performClick();
		waitFor("the nickname", () -> !dialog.isShowing());
		assertEquals("Mona Lisa", PassportApp.getInstance().getUserInfo().nickname);
		assertTrue(activity.getNavigator().getActivePage() instanceof LoginFragment);
		waitFor("the new account's cell", () -> screenText(activity.getNavigator().getActivePage().getView()).contains("mona"));

		// Reopens registration with the now-taken name filled in. The progress dialog closes and a
		// toast says the user exists.
		activity.getNavigator().goToRegister("mona", false);
		View again = tab((TabbedRegisterFragment) activity.getNavigator().getActivePage(), 0);
		((EditText) again.findViewById(R.id.sdk_et_pass_input)).setText("secret2");
		again.findViewById(R.id.sdk_btn_register_new).performClick();
		waitFor("the name taken", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.toast_user_existed), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void phoneRegisterChecksItsFieldsAndRegistersTheConfirmedPhone() throws Exception {
		TabbedRegisterFragment page = openRegister();
		page.getView().findViewById(R.id.nav_phone_reg).performClick();
		View phoneTab = tab(page, 1);
		EditText phone = (EditText) phoneTab.findViewById(R.id.sdk_et_number_input);
		View getCode = phoneTab.findViewById(R.id.sdk_btn_get_verify);
		View submit = phoneTab.findViewById(R.id.sdk_btn_register_new);
		// Field checks come in order: an empty phone on submit, then a short number on the
		// get-code button, then a valid number with no code. Each message shows as text on the
		// tab.
		submit.performClick();
		assertTrue(screenText(phoneTab).contains(activity.getString(R.string.toast_phone_null)));
		phone.setText("2345");
		getCode.performClick();
		assertTrue(screenText(phoneTab).contains(activity.getString(R.string.toast_phone_format_wrong)));
		phone.setText("13900001111");
		submit.performClick();
		assertTrue(screenText(phoneTab).contains(activity.getString(R.string.toast_verify_null)));

		getCode.performClick();
		// The test server keeps each code it sends, keyed by phone, so the test can type the real
		// one.
		waitFor("the code", () -> server.getSentCode("13900001111") != null);
		((EditText) phoneTab.findViewById(R.id.sdk_et_input)).setText(server.getSentCode("13900001111"));
		((EditText) phoneTab.findViewById(R.id.sdk_et_pass_input)).setText("secret1");
		submit.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor("registered", () -> dialog.findViewById(R.id.sdk_dlg_content_container).getVisibility() == View.VISIBLE);
		// A phone registration uses the phone number both as the user name and as the bound phone.
		assertEquals("13900001111", PassportApp.getInstance().getUserInfo().userName);
		assertEquals("13900001111", PassportApp.getInstance().getUserInfo().phone);
	}

	@Test
	public void agreementLinkShowsTheServersText() throws Exception {
		TabbedRegisterFragment page = openRegister();
		page.getView().findViewById(R.id.sdk_tv_agreement).performClick();
		waitFor("the agreement", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The agreement text comes from the server and becomes the alert dialog's message.
		assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().startsWith("User agreement"));
	}
}
