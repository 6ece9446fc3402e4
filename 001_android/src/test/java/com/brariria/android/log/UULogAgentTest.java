/*
 * Robolectric tests of UULogAgent against one server started for the whole class, with both the
 * main and assistant URLs set to it. Before each test the store is initialized and emptied, so row
 * counts start at zero. Background work is waited for with Await. The tests cover sending events,
 * the single ordered event thread, address schemes, uploading stored rows, sending client data
 * once, the SEND_NEXT policy, the crash handler and the log file.
 */
package com.brariria.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.brariria.android.data.query.Select;
import com.brariria.android.data.sqlhelper.UUSQLHelper;
import com.brariria.android.log.common.EventThread;
import com.brariria.android.log.common.MessageModel;
import com.brariria.android.log.common.UUCrashHandler;
import com.brariria.android.log.common.UULogConstants;
import com.brariria.android.log.store.LogModel;
import com.brariria.android.log.store.Save2DB;
import com.brariria.android.utils.io.IOUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UULogAgentTest {

	private static StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(0);
		server.start();
		UULogAgent.setMainURL(server.getUrl());
		UULogAgent.setAssistantURL(server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void emptyTheStore() {
		UUSQLHelper.initialize(app);
		for (LogModel row : storedRows()) {
			row.delete();
		}
	}

	/**
	 * All stored LogModel rows in insertion order, read fresh on each call.
	 */
	private static List<LogModel> storedRows() {
		return new Select().from(LogModel.class).orderBy("Id").execute();
	}

	@Test
	public void onEventReachesTheServerAndTheListenerGetsTheResult() throws Exception {
		// Results may arrive on another thread, so the list has to accept concurrent adds.
		final List<MessageModel> results = new CopyOnWriteArrayList<MessageModel>();
		UULogAgent.onEvent(app, "click", new JSONObject().put("page", "login"), results::add);
		// Fifty copies of an 18-character phrase make a 900-character value, to check that a long
		// event arrives whole.
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 50; i++) {
			longText.append("a long event text ");
		}
		UULogAgent.onEvent(app, "big", new JSONObject().put("text", longText), results::add);

		Await.until("two results", () -> results.size() == 2);
		// This check relies on the click result arriving before the big one.
		assertEquals("click", results.get(0).getEventKey());
		assertEquals("200", results.get(0).getResult()[0]);
		assertEquals("login", server.getEvents("click").get(0).get("page"));
		assertEquals(longText.toString(), server.getEvents("big").get(0).get("text"));
	}

	@Test
	public void queuedEventsRunOneThreadAtATimeInTheirOrder() throws Exception {
		// Event threads from earlier tests may still run. Waiting for none means the count below
		// measures only this test.
		Await.until("no event thread left", () -> eventThreads() == 0);
		for (long n = 0; n < 3; n++) {
			UULogAgent.onEvent(app, "queued", new JSONObject().put("n", n), null);
		}
		// Three events queued at once must not start more than one EventThread.
		assertTrue(eventThreads() <= 1);
		Await.until("three queued events", () -> server.getEvents("queued").size() == 3);
		// The server must receive n in the order the events were queued.
		assertEquals(List.of(0L, 1L, 2L), server.getEvents("queued").stream().map(e -> e.get("n")).collect(Collectors.toList()));
	}

	private static long eventThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof EventThread).count();
	}

	@Test
	public void aSecureServerAddressKeepsItsScheme() {
		try {
			UULogAgent.setMainURL("https://log.example");
			UULogAgent.setAssistantURL("log.example");
			assertEquals("https://log.example/", UULogConstants.mainDomain);
			assertEquals("http://log.example/", UULogConstants.assistantDomain);
		} finally {
			// Restored in finally so later tests still reach the server.
			UULogAgent.setMainURL(server.getUrl());
			UULogAgent.setAssistantURL(server.getUrl());
		}
	}

	@Test
	public void uploadLogSendsTheStoredEventsAndDeletesThem() throws Exception {
		new Save2DB("stored", "{\"n\":1}", 1).run();
		new Save2DB("stored", "{\"n\":2}", 1).run();
		// The two rows saved above are the only ones, since the store was emptied before the test.
		UULogAgent.uploadLog(app);
		Await.until("two uploaded events", () -> server.getEvents("stored").size() == 2);
		// Uploaded rows must also be removed from the store, not only sent.
		Await.until("an empty store", () -> storedRows().isEmpty());
	}

	@Test
	public void clientDataIsSentOnce() throws Exception {
		UULogAgent.postClientData(app);
		Await.until("client data", () -> server.getEvents(UULogConstants.CLIENT_DATA_KEY).size() == 1);
		assertEquals(app.getPackageName(), server.getEvents(UULogConstants.CLIENT_DATA_KEY).get(0).get("packageName"));
		// The second call must send nothing. The 500 ms pause gives a wrongly sent copy time to
		// arrive and fail the check.
		UULogAgent.postClientData(app);
		Thread.sleep(500);
		assertEquals(1, server.getEvents(UULogConstants.CLIENT_DATA_KEY).size());
	}

	@Test
	public void sendNextPolicyStoresEventsInsteadOfSending() throws Exception {
		UULogAgent.setDefaultReportPolicy(app, UULogConstants.SEND_NEXT);
		UULogAgent.onEvent(app, "later", new JSONObject().put("n", 1), null);
		Await.until("a stored event", () -> storedRows().size() == 1);
		assertEquals("later", storedRows().get(0).eventKey);
		assertTrue(server.getEvents("later").isEmpty());
	}

	@Test
	public void onErrorInstallsTheCrashHandlerThatStoresTheCrash() throws Exception {
		// The original default handler is put back in finally, so the crash handler doesn't stay
		// installed for other tests.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			// With an empty app key, onError must leave the default handler unchanged.
			UULogConstants.appKey = "";
			UULogAgent.onError(app);
			assertSame(before, Thread.getDefaultUncaughtExceptionHandler());

			UULogConstants.appKey = "key";
			UULogAgent.onError(app);
			assertSame(UUCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
			// Clearing the default before init leaves the crash handler with no earlier handler.
			// The direct call below then stores the crash and returns instead of passing the
			// exception on.
			Thread.setDefaultUncaughtExceptionHandler(null);
			UUCrashHandler.getInstance().init(app);
			UUCrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			// The store was emptied at the start, so the crash is the first row.
			LogModel crash = storedRows().get(0);
			assertEquals(UUCrashHandler.CRASH_KEY, crash.eventKey);
			assertTrue(new JSONObject(crash.eventData).getString("error").contains("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void saveInfoToFileAddsEachEventToTheLogFile() throws Exception {
		// The same path that Save2File writes to.
		File file = new File(Environment.getExternalStorageDirectory(), UULogConstants.CACHE_DIR + app.getPackageName());
		// Both saves work in the background. The wait below looks for the second event's text in
		// the file.
		UULogAgent.saveInfoToFile1("visit", new JSONObject().put("n", 1), app);
		UULogAgent.saveInfoToFile1("visit", new JSONObject().put("n", 2), app);
		Await.until("two saved events", () -> file.exists() && IOUtils.file2String(file).contains("\"n\":2"));
		// Both visits must sit in one array under the key, in the order they were saved.
		JSONArray visits = new JSONObject(IOUtils.file2String(file)).getJSONArray("visit");
		assertEquals(2, visits.length());
		assertEquals(1, visits.getJSONObject(0).getInt("n"));
	}
}
