/*
 * Exercises the API client against the test server, one request at a time. It covers registration
 * and login, phone codes and binding, security questions, password changes by three routes, and
 * nickname, logout, agreement, token and help-line requests. It also covers the bitmap loader and
 * the local account store. Every request goes through call, which blocks the test until its
 * listener gets an answer, so the steps of a test run strictly in order. Result codes are compared
 * exactly as returned, and each accepted request answers 0.
 */
package com.brariria.android.passport.remoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.android.support.toolbox.BitmapLoader;
import com.android.volley.Response;
import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.passport.api.model.AccountItem;
import com.brariria.android.passport.api.model.DeviceInfo2;
import com.brariria.android.passport.api.model.SimpleResult;
import com.brariria.android.passport.api.model.UserInfo;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.encoding.Base64Encoder;
import com.brariria.android.passport.remoting.base.PassportApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;

public class PassportApiClientTest extends PassportTestBase {

	/**
	 * One client taken from the app instance and shared by every request in the test.
	 */
	private final PassportApi api = PassportApp.getInstance().getApi();

	/** Sends one request and waits for what its listener gets. */
	@SuppressWarnings("unchecked")
	private static <T> T call(Consumer<Response.Listener> request) throws InterruptedException {
		AtomicReference<Object> answer = new AtomicReference<Object>();
		request.accept(answer::set);
		waitFor("the answer", () -> answer.get() != null);
		return (T) answer.get();
	}

	private static String b64(String text) {
		return Base64Encoder.encode(text.getBytes());
	}

	private UserInfo register(String name, String password) throws InterruptedException {
		// register passes 0 as its first argument and login passes 1. Both send the password
		// Base64-encoded through b64.
		return call(l -> api.register(0, name, b64(password), "", "app", "1", "s", "Security", l, null));
	}

	private UserInfo login(String name, String password) throws InterruptedException {
		return call(l -> api.login(1, name, b64(password), null, "app", "1", "s", "Security", l, null));
	}

	/**
	 * Used for requests whose listener gets a bare Integer code rather than a result object.
	 */
	private int code(Consumer<Response.Listener> request) throws InterruptedException {
		return ((Integer) call(request)).intValue();
	}

	private SimpleResult result(Consumer<Response.Listener> request) throws InterruptedException {
		return call(request);
	}

	@Test
	public void registerThenLoginWithTheRightAndWrongPasswords() throws Exception {
		UserInfo registered = register("alice", "secret1");
		assertEquals(0, registered.code);
		assertEquals("alice", registered.userName);
		// The icon URL is the server's base URL followed by icon.png.
		assertEquals(server.getUrl() + "icon.png", registered.session.iconUrl);
		// A second register under the same name answers 1. Later, a wrong password answers 3 and
		// an unknown name answers 2.
		assertEquals(1, register("alice", "other12").code);

		UserInfo user = login("alice", "secret1");
		assertEquals(0, user.code);
		assertEquals("alice", user.userName);
		assertEquals("alice", user.nickname);
		assertEquals(3, login("alice", "wrong12").code);
		assertEquals(2, login("nobody", "secret1").code);
	}

	@Test
	public void phoneIsBoundAndCheckedWithTheCodeSentToIt() throws Exception {
		register("bob", "secret1");
		// getUsername returns a free name in message, and registering that name succeeds.
		SimpleResult name = result(l -> api.getUsername(l, null));
		assertEquals(0, name.code);
		assertEquals(0, register(name.message, "secret1").code);

		// Before any binding, getBindPhone answers 66.
		assertEquals(66, result(l -> api.getBindPhone("bob", l, null)).code);
		assertEquals(0, code(l -> api.sendVerifyCode("13812345678", "bob", 1, l, null)));
		String sent = server.getSentCode("13812345678");
		// A code other than the one sent answers 8. The sent code binds the phone, which
		// getBindPhone then returns in message.
		assertEquals(8, code(l -> api.bindPhoneNumber("bob", "13812345678", "000000".equals(sent) ? "111111" : "000000", l, null)));
		assertEquals(0, code(l -> api.bindPhoneNumber("bob", "13812345678", sent, l, null)));
		assertEquals("13812345678", result(l -> api.getBindPhone("bob", l, null)).message);
		// The same sent code verifies the bound phone, while that code with an extra digit
		// appended answers 8.
		assertEquals(0, code(l -> api.verifyPhoneNumber("bob", "13812345678", sent, l, null)));
		assertEquals(8, code(l -> api.verifyPhoneNumber("bob", "13812345678", sent + "9", l, null)));

		// A first argument of 3 changes the password by phone and code, with no old password or
		// question. Logging in with the new password then succeeds.
		assertEquals(0, code(l -> api.changePassword(3, "bob", null, null, null, b64("bynumber1"), "13812345678", sent, l, null)));
		assertEquals(0, login("bob", "bynumber1").code);
	}

	@Test
	public void questionIsSetCheckedAndChangesThePassword() throws Exception {
		register("carol", "secret1");
		// With no question set, the answer is 10. Once a question is set, a wrong answer gives 51
		// and the right answer returns the question in message.
		assertEquals(10, result(l -> api.getSettedQuestion("carol", l, null)).code);
		assertEquals(0, code(l -> api.setAnswer("carol", "Pet?", "cat", l, null)));
		assertEquals("Pet?", result(l -> api.getSettedQuestion("carol", l, null)).message);
		assertEquals(51, result(l -> api.verifyQuestion("carol", "Pet?", "dog", l, null)).code);
		assertEquals("Pet?", result(l -> api.verifyQuestion("carol", "Pet?", "cat", l, null)).message);

		// A first argument of 1 changes the password by question and answer, and a wrong answer
		// again gives 51.
		assertEquals(51, code(l -> api.changePassword(1, "carol", "Pet?", "dog", null, b64("byanswer1"), null, null, l, null)));
		assertEquals(0, code(l -> api.changePassword(1, "carol", "Pet?", "cat", null, b64("byanswer1"), null, null, l, null)));
		// A first argument of 2 changes the password from an old one. The first password was
		// already replaced, so sending it answers 3, and only the current one works.
		assertEquals(3, code(l -> api.changePassword(2, "carol", null, null, b64("secret1"), b64("byold123"), null, null, l, null)));
		assertEquals(0, code(l -> api.changePassword(2, "carol", null, null, b64("byanswer1"), b64("byold123"), null, null, l, null)));
		assertEquals(0, login("carol", "byold123").code);
	}

	@Test
	public void nicknameLogoutAgreementTokenAndConnection() throws Exception {
		register("dave", "secret1");
		// setNickName needs the current password, and a wrong one answers 3. Login then returns
		// the new nickname.
		assertEquals(3, code(l -> api.setNickName("dave", b64("wrong12"), "Dave", l, null)));
		assertEquals(0, code(l -> api.setNickName("dave", b64("secret1"), "Dave", l, null)));
		assertEquals("Dave", login("dave", "secret1").nickname);
		DeviceInfo2 device = new DeviceInfo2(PassportApp.getInstance().getApplication());
		assertEquals(0, code(l -> api.logoutPassport("dave", "app", "1", "s", device, "Security", l, null)));
		assertFalse(result(l -> api.getAgreement("1", l, null)).message.isEmpty());
		assertEquals(0, code(l -> api.checkSSOToken("dave", l, null)));
		// checkSSOToken answers 0 for a registered name and 24 for an unknown one.
		assertEquals(24, code(l -> api.checkSSOToken("nobody", l, null)));
		assertFalse(result(l -> api.getConnection(l)).message.isEmpty());
	}

	@Test
	public void bitmapLoaderFillsItsContainerAndDrainCancels() throws Exception {
		BitmapLoader loader = PassportApp.getInstance().getBitmapLoader();
		Bitmap fallback = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		List<BitmapLoader.BitmapContainer> loaded = new ArrayList<BitmapLoader.BitmapContainer>();
		// The container holds the fallback until loading ends. The listener then gets that same
		// container holding the loaded bitmap, which is 48 pixels wide for a 64 by 64 request.
		BitmapLoader.BitmapContainer container = loader.get(server.getUrl() + "icon.png", fallback, loaded::add, 64, 64, 0, 10f, 10f);
		assertSame(fallback, container.getBitmap());
		waitFor("the icon", () -> loaded.size() == 1);
		assertSame(container, loaded.get(0));
		assertEquals(48, container.getBitmap().getWidth());

		// A null URL still yields a container, but one with no request URL.
		assertNull(loader.get(null, fallback, loaded::add, 64, 64, 0, 0f, 0f).getRequestUrl());
		// A distinct URL starts a new request. Draining with the largest int removes it before it
		// answers, so half a second later the listener still holds only the first load.
		loader.get(server.getUrl() + "icon.png?late", fallback, loaded::add, 64, 64, 0, 0f, 0f);
		loader.drain(Integer.MAX_VALUE);
		Thread.sleep(500);
		waitFor("nothing more", () -> true);
		assertEquals(1, loaded.size());
	}

	@Test
	public void accountStoreKeepsPasswordsAndListsNewestFirst() throws Exception {
		// The pauses give the saves distinct times, so listAll's newest-first order is decided.
		// Key and type come back as saved.
		AccountDao.save("first", "pass111", "http://icon/1", 0);
		Thread.sleep(5);
		AccountDao.save("second", "pass222", null, 1);
		List<AccountItem> all = AccountDao.listAll();
		assertEquals("second", all.get(0).getName());
		assertEquals("pass222", all.get(0).getKey());
		assertEquals(1, all.get(0).getType());
		Thread.sleep(5);
		// update with -1 changes the key, keeps the icon URL from the first save, and moves the
		// account to the front.
		AccountDao.update("first", "changed1", -1);
		AccountItem first = AccountDao.findByAccount("first");
		assertEquals("changed1", first.getKey());
		assertEquals("http://icon/1", first.getIconUrl());
		assertEquals("first", AccountDao.listAll().get(0).getName());
		// Saving an existing name replaces its entry: there are still two accounts, and the name
		// has the new key.
		AccountDao.save("first", "again11", null, 1);
		assertEquals(2, AccountDao.listAll().size());
		assertEquals("again11", AccountDao.findByAccount("first").getKey());
		assertNotNull(AccountDao.findByAccount("second"));
		// An unknown name gives null rather than an empty item.
		assertNull(AccountDao.findByAccount("nobody"));
	}
}
