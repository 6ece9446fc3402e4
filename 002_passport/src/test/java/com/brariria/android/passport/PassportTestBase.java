/*
 * Shared Robolectric base for the passport tests and examples. Before any test in a class runs, it
 * starts a StandInServer and sets the system properties that point the passport and log URLs at
 * it; after the class it stops the server. Tests use loggedIn to set a current user, waitFor to
 * pump the main looper until a server answer arrives, and barButton and screenText to find and
 * read views.
 */
package com.brariria.android.passport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.android.passport.api.model.Session;
import com.brariria.android.passport.api.model.UserInfo;
import com.brariria.android.passport.app.PassportApp;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Starts the stand-in server and points the app at it before the app starts; waits for what the
 * server answers; reads what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PassportTestBase {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(0);
		server.start();
		System.setProperty("passport.base.url", server.getUrl());
		System.setProperty("uulog.main.url", server.getUrl());
		System.setProperty("uulog.assistant.url", server.getUrl());
		// The cdn URL is the server URL with cdn appended, so those calls reach the same server.
		System.setProperty("uulog.cdn.url", server.getUrl() + "cdn");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Makes a user the logged-in one, as a login does. */
	public static UserInfo loggedIn(String name) {
		UserInfo user = new UserInfo();
		user.userName = name;
		user.nickname = name;
		user.token = name;
		user.password = "secret1";
		user.session = new Session();
		// setUserInfo makes this the current user for later pages; the settings page, for one,
		// shows the name.
		PassportApp.getInstance().setUserInfo(user);
		return user;
	}

	/** The action bar's button with the given text. */
	public static View barButton(Activity activity, int textId) {
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.sdk_action_bar);
		// Buttons are matched by visible text, not by id, so the string resource decides which one
		// is found. The first match wins, and no match fails the test.
		for (int i = 0; i < bar.getChildCount(); i++) {
			View child = bar.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals(activity.getString(textId))) {
				return child;
			}
		}
		throw new AssertionError("no button " + activity.getString(textId));
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms. Each pass first runs the tasks posted to the main looper, where
		// Volley delivers answers, so listeners get to run before the condition is checked.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// The condition is checked once more after the deadline, so one that turns true at the
		// last moment still passes; otherwise the failure names what was awaited.
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/** The texts and hints of the shown views, in order, one a line. */
	public static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A TextView with text prints that text. An empty EditText prints its hint in
			// brackets, for example [Password]. Other empty views add nothing.
			if (text.getText().length() > 0) {
				out.append(text.getText()).append('\n');
			} else if (view instanceof EditText && text.getHint() != null) {
				out.append('[').append(text.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
