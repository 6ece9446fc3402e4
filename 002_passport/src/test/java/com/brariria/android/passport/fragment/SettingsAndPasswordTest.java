/*
 * Covers the settings summary, changing a password, and the two find-password routes. launch
 * builds MainActivity with a given intent action and waits for the first page. page, text, type
 * and shows then always act on the navigator's current page. call sets up server state straight
 * through the API, so a test can start with an account, a bound phone or a set question without
 * driving the UI. The find-password tests go from the find page through the phone or question page
 * to a success prompt, and the phone route ends on login, where the new password works.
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
import com.brariria.android.passport.api.model.UserInfo;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.encoding.Base64Encoder;
import com.brariria.android.passport.preference.PassportPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsAndPasswordTest extends PassportTestBase {

	private MainActivity activity;

	/**
	 * Tests must call launch before page, text, type or shows, since those read the activity field
	 * it sets.
	 */
	private MainActivity launch(String action) throws InterruptedException {
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(action)).setup().get();
		waitFor("a page", () -> activity.getNavigator().getActivePage() != null);
		return activity;
	}

	private View page() {
		return activity.getNavigator().getActivePage().getView();
	}

	private String text(int id) {
		return ((TextView) page().findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) page().findViewById(id)).setText(text);
	}

	private boolean shows(int stringId) {
		return screenText(page()).contains(activity.getString(stringId));
	}

	/**
	 * Picks the request by endpoint name. "register" takes a name and a password, "bind" takes a
	 * name and a phone, and any other name runs setAnswer with a name, a question and an answer.
	 * Each request gets done::add as its listener, so done fills as answers arrive.
	 */
	private static void call(String endpoint, Object... args) throws InterruptedException {
		List<Object> done = new ArrayList<Object>();
		if (endpoint.equals("register")) {
			PassportApp.getInstance().getApi().register(0, (String) args[0], Base64Encoder.encode(((String) args[1]).getBytes()), "", "a", "1", "s", "n", done::add, null);
		} else if (endpoint.equals("bind")) {
			// Binding needs a code first. A code is sent to the phone, then the test server's copy
			// of it is passed to bindPhoneNumber.
			PassportApp.getInstance().getApi().sendVerifyCode((String) args[1], (String) args[0], 1, done::add, null);
			waitFor("the code", () -> !done.isEmpty());
			PassportApp.getInstance().getApi().bindPhoneNumber((String) args[0], (String) args[1], server.getSentCode((String) args[1]), done::add, null);
			// Two entries in done mean the send and the bind have both answered.
			waitFor("bound", () -> done.size() == 2);
		} else {
			PassportApp.getInstance().getApi().setAnswer((String) args[0], (String) args[1], (String) args[2], done::add, null);
		}
		waitFor(endpoint, () -> !done.isEmpty());
	}

	@Test
	public void settingsShowTheUserTheirLevelsAndTheMaskedPhone() throws Exception {
		// The settings page reads the logged-in UserInfo, so fields set on it before launch show
		// on the page.
		UserInfo user = loggedIn("nina");
		user.nickname = "Nina N";
		user.password = "abc123xy";
		user.phone = "13812345678";
		launch("com_uupassport_android_setting_action");
		assertEquals("nina", text(R.id.sdk_tv_username));
		assertEquals("Nina N", text(R.id.sdk_tv_nickname));
		assertEquals("Security", text(R.id.sdk_tv_appname));
		// An eight-character password of lowercase letters and digits gives the medium code level.
		// With a phone bound and no question, the overall safety is medium too.
		assertEquals(activity.getString(R.string.sdk_code_medium), text(R.id.sdk_tv_code_level));
		// A phone shows as its first three digits, four asterisks and its last four digits.
		assertEquals("138****5678", text(R.id.sdk_bind_phone));
		assertEquals(activity.getString(R.string.sdk_change), text(R.id.sdk_btn_set_phone));
		assertEquals(activity.getString(R.string.sdk_unsetted), text(R.id.sdk_question_level));
		assertEquals(activity.getString(R.string.sdk_set), text(R.id.sdk_btn_set_question));
		assertEquals(activity.getString(R.string.sdk_medium), text(R.id.sdk_tv_code_safe));

		String[][] levels = { { "abcdef", "sdk_code_weak" }, { "Abc123!@xyz", "sdk_code_strong" } };
		for (String[] level : levels) {
			user.password = level[0];
			user.phone = null;
			// refresh redraws the page from the changed UserInfo without relaunching. Six
			// lowercase letters give weak, and a mix with upper case and symbols gives strong.
			activity.getNavigator().refresh();
			assertEquals(activity.getString(activity.getResources().getIdentifier(level[1], "string", activity.getPackageName())), text(R.id.sdk_tv_code_level));
		}
		assertEquals(activity.getString(R.string.sdk_unsetted), text(R.id.sdk_bind_phone));
		// With no phone and no question, the overall safety drops to weak.
		assertEquals(activity.getString(R.string.sdk_weak), text(R.id.sdk_tv_code_safe));
	}

	@Test
	public void changePasswordChecksItsRulesThenChangesIt() throws Exception {
		call("register", "olga", "secret1");
		AccountDao.save("olga", "secret1", null, 0);
		loggedIn("olga");
		launch("com_uupassport_android_setting_action");
		page().findViewById(R.id.sdk_code_level_container).performClick();
		assertTrue(activity.getNavigator().getActivePage() instanceof ChangePassFragment);
		View change = page().findViewById(R.id.sdk_btn_change_pass);
		// Each row holds the old password, the new password and the message expected. Empty fields
		// are caught first. A new password that is too short, uses non-ASCII characters, or equals
		// the user name breaks the rule. One equal to the old password is refused. Runs of digits,
		// rising or falling, and a repeated letter give the continuous-number message. All of
		// these show at once, with no wait.
		Object[][] rules = {
				{ "", "newpass1", R.string.toast_old_pass_null },
				{ "secret1", "", R.string.toast_new_pass_null },
				{ "secret1", "abc", R.string.toast_pass_rule_wroing },
				{ "secret1", "密码密码密码", R.string.toast_pass_rule_wroing },
				{ "secret1", "olga", R.string.toast_pass_rule_wroing },
				{ "secret1", "secret1", R.string.toast_new_equal_old },
				{ "secret1", "654321", R.string.toast_pass_continue_number },
				{ "secret1", "aaaaaa1", R.string.toast_pass_continue_number },
				{ "secret1", "123456", R.string.toast_pass_continue_number } };
		for (Object[] rule : rules) {
			type(R.id.sdk_et_input, (String) rule[0]);
			type(R.id.sdk_et_pass_input, (String) rule[1]);
			change.performClick();
			assertTrue(rule[1] + " gives its message", shows((Integer) rule[2]));
		}
		type(R.id.sdk_et_input, "wrong11");
		type(R.id.sdk_et_pass_input, "newpass1");
		change.performClick();
		// This message arrives asynchronously, so the test waits for it, unlike the rule checks
		// above.
		waitFor("the wrong old password", () -> shows(R.string.toast_old_pass_wrong));
		type(R.id.sdk_et_input, "secret1");
		change.performClick();
		waitFor("the change", () -> shows(R.string.sdk_change_code_success));
		assertEquals("newpass1", PassportApp.getInstance().getUserInfo().password);
		// A successful change updates both the in-memory user and the stored account key.
		assertEquals("newpass1", AccountDao.findByAccount("olga").getKey());
	}

	@Test
	public void findPasswordByPhoneSendsACodeAndLeadsBackToLogin() throws Exception {
		call("register", "peterp", "secret1");
		call("bind", "peterp", "13700001111");
		AccountDao.save("peterp", "secret1", null, 0);
		launch(Intent.ACTION_MAIN);
		// With null, the find page opens with no name filled, so the first submit reports an empty
		// name.
		activity.getNavigator().showFindCode(null);
		page().findViewById(R.id.sdk_btn_set_phone).performClick();
		assertTrue(shows(R.string.toast_name_null));
		type(R.id.sdk_et_input, "peterp");
		page().findViewById(R.id.sdk_btn_set_phone).performClick();
		// For a name with a bound phone, the find page moves on to the phone page, which shows the
		// bound number.
		waitFor("the phone page", () -> activity.getNavigator().getActivePage() instanceof UpdateByPhoneFragment);
		assertEquals("13700001111", text(R.id.sdk_et_number_input));

		Button getCode = (Button) page().findViewById(R.id.sdk_btn_get_verify);
		getCode.performClick();
		waitFor("the code", () -> shows(R.string.toast_verify_sent_success));
		// After a send, the button counts down and ignores clicks. 121 seconds of main-looper time
		// later, it shows the plain get-code label and is clickable again.
		assertTrue(getCode.getText().toString().startsWith(activity.getString(R.string.sdk_get_verify_count).split("%")[0]));
		assertFalse(getCode.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals(activity.getString(R.string.sdk_get_verify), getCode.getText().toString());
		assertTrue(getCode.isClickable());

		View submit = page().findViewById(R.id.sdk_btn_set_phone);
		type(R.id.sdk_et_input, server.getSentCode("13700001111"));
		// A new password equal to the user name is refused before any code is checked.
		type(R.id.sdk_et_pass_input, "peterp");
		submit.performClick();
		assertTrue(shows(R.string.toast_name_pass_equal));
		type(R.id.sdk_et_pass_input, "fresh123");
		// Picks whichever fixed code differs from the one sent, so this try is always wrong.
		type(R.id.sdk_et_input, "000000".equals(server.getSentCode("13700001111")) ? "111111" : "000000");
		submit.performClick();
		waitFor("the wrong code", () -> shows(R.string.toast_verify_wrong));
		type(R.id.sdk_et_input, server.getSentCode("13700001111"));
		submit.performClick();
		waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Confirming the success prompt returns to login. goBack then reports false, so no find
		// page remains behind login.
		prompt.findViewById(R.id.sdk_dlg_btn_confirm).performClick();
		assertTrue(activity.getNavigator().getActivePage() instanceof LoginFragment);
		assertFalse(activity.getNavigator().goBack());

		// Logging in with the new password succeeds, and the local store then holds it.
		activity.getNavigator().switchAccount("peterp");
		type(R.id.sdk_et_pass_input, "fresh123");
		page().findViewById(R.id.sdk_btn_submit).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		waitFor("logged in", () -> login.findViewById(R.id.sdk_dlg_content_container).getVisibility() == View.VISIBLE);
		assertEquals("fresh123", AccountDao.findByAccount("peterp").getKey());
	}

	@Test
	public void findPasswordByQuestionChecksTheAnswer() throws Exception {
		call("register", "quinn", "secret1");
		call("answer", "quinn", "First school?", "Elm");
		launch(Intent.ACTION_MAIN);
		// With a name filled in, the question button leads to that user's question page, which
		// shows the saved question.
		activity.getNavigator().showFindCode("quinn");
		page().findViewById(R.id.sdk_btn_set_question).performClick();
		waitFor("the question page", () -> activity.getNavigator().getActivePage() instanceof UpdateByQuestionFragment);
		assertEquals("First school?", text(R.id.sdk_et_question));
		type(R.id.sdk_et_input, "Oak");
		type(R.id.sdk_et_pass_input, "fresh123");
		page().findViewById(R.id.sdk_btn_check_question).performClick();
		// The wrong answer is refused, and the right one ends on a success prompt.
		waitFor("the wrong answer", () -> shows(R.string.toast_anser_wrong));
		type(R.id.sdk_et_input, "Elm");
		page().findViewById(R.id.sdk_btn_check_question).performClick();
		waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void findPageShowsTheServersHelpLineOnlyWhenThereIsOne() throws Exception {
		launch(Intent.ACTION_MAIN);
		// The help line reaches PassportPrefs.connection some time after launch, so the test waits
		// until it is no longer empty.
		waitFor("the help line", () -> !"".equals(PassportPrefs.connection.get()));
		activity.getNavigator().showFindCode("x");
		// The stored help line is inserted into the connection format string.
		assertEquals(String.format(activity.getString(R.string.sdk_connection_format), "Service line: write to support, 9:00-18:00"), text(R.id.sdk_tv_connection));
		// Once the stored line is cleared, the next find page hides the text view as INVISIBLE,
		// which keeps its space.
		PassportPrefs.connection.set("");
		activity.getNavigator().showFindCode("x");
		assertEquals(View.INVISIBLE, page().findViewById(R.id.sdk_tv_connection).getVisibility());
	}
}
