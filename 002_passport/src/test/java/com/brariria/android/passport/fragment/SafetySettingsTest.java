/*
 * Walks the security settings pages for a registered user: binding and then changing a phone, and
 * setting and then checking a question. settingsOf creates the account on the test server, stores
 * it locally, logs it in and launches MainActivity with the settings action. The helpers find,
 * type and shows always act on whichever page the navigator currently shows. Every settings line
 * is gated by openLine's password page. What follows is either a confirm prompt, when nothing is
 * set yet, or a check of the existing value.
 */
package com.brariria.android.passport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.passport.R;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.encoding.Base64Encoder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SafetySettingsTest extends PassportTestBase {

	private MainActivity activity;

	/** A registered, saved and logged-in user on the settings page. */
	private void settingsOf(String name) throws InterruptedException {
		List<Object> done = new ArrayList<Object>();
		// Registers through the API directly, with the password Base64-encoded as in every
		// register call in these tests. done receives the answer.
		PassportApp.getInstance().getApi().register(0, name, Base64Encoder.encode("secret1".getBytes()), "", "a", "1", "s", "n", done::add, null);
		waitFor("registered", () -> !done.isEmpty());
		// The account is also saved locally with the same password and then marked logged in.
		AccountDao.save(name, "secret1", null, 0);
		loggedIn(name);
		// This action string makes MainActivity open on the settings page instead of login.
		activity = Robolectric.buildActivity(MainActivity.class, new Intent("com_uupassport_android_setting_action")).setup().get();
		waitFor("the settings page", () -> activity.getNavigator().getActivePage() instanceof SettingFragment);
	}

	private BasePageFragment active() {
		return activity.getNavigator().getActivePage();
	}

	/**
	 * The lookup runs in the current page on each call, so ids resolve against whatever page is
	 * active now.
	 */
	private View find(int id) {
		return active().getView().findViewById(id);
	}

	private void type(int id, String text) {
		((EditText) find(id)).setText(text);
	}

	private boolean shows(int stringId) {
		return screenText(active().getView()).contains(activity.getString(stringId));
	}

	/** Opens a settings line and gives the password. */
	private void openLine(int lineId) throws InterruptedException {
		find(lineId).performClick();
		// Every line first opens the password page, where the submit button carries the set-phone
		// id.
		assertTrue(active() instanceof SetAddSafetyFragment);
		find(R.id.sdk_btn_set_phone).performClick();
		// Tries an empty, a wrong and the right password, checking the message after the first
		// two. The right one moves on to a prompt or a check page, depending on what is already
		// set.
		assertTrue(shows(R.string.toast_pass_null));
		type(R.id.sdk_et_pass_input, "wrong11");
		find(R.id.sdk_btn_set_phone).performClick();
		assertTrue(shows(R.string.toast_error_passport));
		type(R.id.sdk_et_pass_input, "secret1");
		find(R.id.sdk_btn_set_phone).performClick();
	}

	private void confirmPrompt() throws InterruptedException {
		// Waits until the newest dialog exists and is showing, so an older closed dialog is never
		// clicked.
		waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.sdk_dlg_btn_confirm).performClick();
	}

	/** Binds a phone on the bind page with the code sent to it. */
	private void bind(String phone) throws InterruptedException {
		// bind checks, in order: an empty phone; a five-digit number, with the code field filled
		// so the format message is the one shown; an empty code; a wrong code; and finally the
		// right one.
		assertTrue(active() instanceof SetPhoneFragment);
		find(R.id.sdk_btn_set_phone).performClick();
		assertTrue(shows(R.string.toast_phone_null));
		type(R.id.sdk_et_number_input, "12345");
		type(R.id.sdk_et_input, "1");
		find(R.id.sdk_btn_set_phone).performClick();
		assertTrue(shows(R.string.toast_phone_format_wrong));
		type(R.id.sdk_et_number_input, phone);
		type(R.id.sdk_et_input, "");
		find(R.id.sdk_btn_set_phone).performClick();
		assertTrue(shows(R.string.toast_verify_null));
		find(R.id.sdk_btn_get_verify).performClick();
		waitFor("the code", () -> server.getSentCode(phone) != null);
		// Picks whichever of two fixed codes differs from the one sent, so this first try is
		// always wrong.
		type(R.id.sdk_et_input, "000000".equals(server.getSentCode(phone)) ? "111111" : "000000");
		find(R.id.sdk_btn_set_phone).performClick();
		waitFor("the wrong code", () -> shows(R.string.toast_verify_wrong));
		type(R.id.sdk_et_input, server.getSentCode(phone));
		find(R.id.sdk_btn_set_phone).performClick();
		// Binding counts as done once the logged-in user's phone field holds the new number.
		waitFor("bound", () -> phone.equals(PassportApp.getInstance().getUserInfo().phone));
	}

	private void backToSettings() {
		// Presses back one page at a time until settings is active, so the settings page must lie
		// beneath the current page.
		while (!(active() instanceof SettingFragment)) {
			activity.onBackPressed();
		}
	}

	@Test
	public void phoneIsBoundThenCheckedAndChanged() throws Exception {
		settingsOf("rita01");
		openLine(R.id.sdk_bind_container);
		confirmPrompt();
		bind("13511112222");
		backToSettings();
		// The settings line masks the bound number, keeping the first three and last four digits
		// around four asterisks.
		assertEquals("135****2222", ((TextView) find(R.id.sdk_bind_phone)).getText().toString());

		openLine(R.id.sdk_bind_container);
		// With a phone already bound, the line leads to a check page that shows the bound number
		// and wants a code sent to it.
		waitFor("the check page", () -> active() instanceof PhoneCheckFragment);
		assertEquals("13511112222", ((EditText) find(R.id.sdk_et_number_input)).getText().toString());
		Button oldButton = (Button) find(R.id.sdk_btn_get_verify);
		oldButton.performClick();
		waitFor("the code", () -> shows(R.string.toast_verify_sent_success));
		// While counting down, the button text starts with the part of the count string before its
		// format placeholder, and the button takes no clicks.
		assertTrue(oldButton.getText().toString().startsWith(activity.getString(R.string.sdk_get_verify_count).split("%")[0]));
		assertFalse(oldButton.isClickable());
		type(R.id.sdk_et_input, server.getSentCode("13511112222"));
		find(R.id.sdk_btn_set_phone).performClick();
		// The right code moves on to the bind page for the new number.
		waitFor("the bind page", () -> active() instanceof SetPhoneFragment);
		String frozen = oldButton.getText().toString();
		// Five seconds of main-looper time pass. The old page's button text must stay frozen, so
		// its countdown stops once that page is left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(frozen, oldButton.getText().toString());

		bind("13633334444");
		backToSettings();
		assertEquals("136****4444", ((TextView) find(R.id.sdk_bind_phone)).getText().toString());
	}

	@Test
	public void questionIsSetThenCheckedAndBothMakeTheAccountSafe() throws Exception {
		settingsOf("sara01");
		openLine(R.id.sdk_question_container);
		confirmPrompt();
		// With no question set, the prompt leads straight to the setup page.
		assertTrue(active() instanceof SetQuestionFragment);
		type(R.id.sdk_et_question, "Pet?");
		type(R.id.sdk_et_input, "cat");
		find(R.id.sdk_btn_check_question).performClick();
		waitFor("saved", () -> !(active() instanceof SetQuestionFragment));
		backToSettings();
		// Saving turns the question line's label to the set text.
		assertEquals(activity.getString(R.string.sdk_setted), ((TextView) find(R.id.sdk_question_level)).getText().toString());

		openLine(R.id.sdk_question_container);
		// With a question set, the line leads to a check page showing the saved question. A wrong
		// answer is refused, and the right one opens setup again so the question can be replaced.
		waitFor("the check page", () -> active() instanceof QuestionCheckFragment);
		assertEquals("Pet?", ((EditText) find(R.id.sdk_et_question)).getText().toString());
		type(R.id.sdk_et_input, "dog");
		find(R.id.sdk_btn_check_question).performClick();
		waitFor("the wrong answer", () -> shows(R.string.toast_anser_wrong));
		type(R.id.sdk_et_input, "cat");
		find(R.id.sdk_btn_check_question).performClick();
		waitFor("the setup page", () -> active() instanceof SetQuestionFragment);
		type(R.id.sdk_et_question, "Town?");
		type(R.id.sdk_et_input, "Rome");
		find(R.id.sdk_btn_check_question).performClick();
		waitFor("saved", () -> !(active() instanceof SetQuestionFragment));
		assertEquals("Town?", PassportApp.getInstance().getUserInfo().question);
		backToSettings();

		openLine(R.id.sdk_bind_container);
		confirmPrompt();
		bind("13755556666");
		backToSettings();
		// With both a question and a phone set, the account shows strong, with safeLevel 1 in
		// memory and type 1 in the local store.
		assertEquals(activity.getString(R.string.sdk_strong), ((TextView) find(R.id.sdk_tv_code_safe)).getText().toString());
		assertEquals(1, PassportApp.getInstance().getUserInfo().safeLevel);
		assertEquals(1, AccountDao.findByAccount("sara01").getType());
	}
}
