package com.brariria.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.brariria.android.data.query.Select;
import com.brariria.android.data.sqlhelper.UUSQLHelper;
import com.brariria.android.log.common.MessageModel;
import com.brariria.android.log.store.LogModel;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UULogDomainTest {

	/**
	 * Binds port 0 so the OS hands out a free port, then closes the socket when the try block
	 * ends, so the returned URL names a port nothing listens on.
	 */
	private static String deadUrl() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return "http://127.0.0.1:" + free.getLocalPort() + "/";
		}
	}

	@Test
	public void assistantThenCdnDomainsTakeOverAndWithAllDownTheEventIsStored() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UUSQLHelper.initialize(app);
		StandInServer assistant = new StandInServer(0);
		StandInServer cdn = new StandInServer(0);
		assistant.start();
		cdn.start();
		String deadMain = deadUrl();
		// The CDN lists a dead domain first and its own URL second, so reaching it means the agent
		// skipped the dead entry.
		cdn.setCdnDomains(List.of(deadUrl(), cdn.getUrl()));
		// Points the uulog.cdn.url system property at the CDN server's "cdn" path; the finally
		// block clears it so it does not outlive this test.
		System.setProperty("uulog.cdn.url", cdn.getUrl() + "cdn");
		UULogAgent.setMainURL(deadMain);
		UULogAgent.setAssistantURL(assistant.getUrl());
		SharedPreferences domains = app.getSharedPreferences("domainhelper", Context.MODE_PRIVATE);
		try {
			UULogAgent.onEvent(app, "first", new JSONObject().put("n", 1), null);
			// Polled with Await.until because delivery does not finish before onEvent returns.
			Await.until("the event at the assistant", () -> assistant.getEvents("first").size() == 1);
			Await.until("swapped domains", () -> assistant.getUrl().equals(domains.getString("uulog_domain_main", null)));
			Await.until("the old main as assistant", () -> deadMain.equals(domains.getString("uulog_domain_assistant", null)));

			// Now the stored main (the old assistant) and the stored assistant (the old dead main)
			// are both down, so the second event can only go through the CDN's domain list.
			assistant.stop();
			List<MessageModel> results = new CopyOnWriteArrayList<MessageModel>();
			UULogAgent.onEvent(app, "second", new JSONObject().put("n", 2), results::add);
			Await.until("the listener told", () -> results.size() == 1);
			// The listener's result array carries the status text first; "200" together with an
			// empty store shows the event was sent rather than kept.
			assertEquals("200", results.get(0).getResult()[0]);
			assertEquals(1, cdn.getEvents("second").size());
			assertEquals(cdn.getUrl(), domains.getString("uulog_domain_main", null));
			assertTrue(storedKeys().isEmpty());
		} finally {
			cdn.stop();
			System.clearProperty("uulog.cdn.url");
		}
		// With the CDN stopped as well, no domain answers, so the event must be saved as a row.
		UULogAgent.onEvent(app, "unsent", new JSONObject().put("n", 3), null);
		Await.until("the event stored", () -> storedKeys().contains("unsent"));

		// Without the thread queue: an upload that no domain takes keeps the rows, and an event
		// that no domain takes is stored.
		UULogAgent.setUseThreadQueue(false);
		// This upload finds no live domain, and the check at the end shows the "unsent" row
		// survives it.
		UULogAgent.uploadLog(app);
		UULogAgent.onEvent(app, "unsentDirect", new JSONObject().put("n", 4), null);
		Await.until("the direct event stored", () -> storedKeys().contains("unsentDirect"));
		assertTrue(storedKeys().contains("unsent"));
	}

	/**
	 * Reads every LogModel row in Id order and keeps only its eventKey.
	 */
	private static List<String> storedKeys() {
		return new Select().from(LogModel.class).orderBy("Id").execute().stream().map(row -> row.eventKey)
				.collect(Collectors.toList());
	}
}
