/*
 * Initializes the store, starts a server and points both UULogAgent addresses at it. It sends one
 * appStart event whose listener puts the answer into a queue, waits for that answer and prints
 * what client and server each saw. The server is stopped in finally even when the wait or a print
 * fails.
 */
package com.brariria.android.example;

import android.app.Application;

import com.brariria.android.data.sqlhelper.UUSQLHelper;
import com.brariria.android.log.UULogAgent;
import com.brariria.android.log.common.MessageModel;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * An example for a caller of the library, run in Robolectric: it posts one event to the log
 * stand-in and prints what the server got. README tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogEventExample {

	@Test
	public void postOneEvent() throws Exception {
		StandInServer server = new StandInServer(0);
		server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			UUSQLHelper.initialize(app);
			UULogAgent.setAppKey("example-key");
			UULogAgent.setMainURL(server.getUrl());
			UULogAgent.setAssistantURL(server.getUrl());

			BlockingQueue<MessageModel> results = new ArrayBlockingQueue<MessageModel>(1);
			// results::add is the listener. The queue holds exactly the one answer expected.
			UULogAgent.onEvent(app, "appStart", new JSONObject().put("screen", "home").put("user", "demo"), results::add);

			// poll returns null after ten seconds with no answer, and the next line then ends the
			// example with an exception.
			MessageModel result = results.poll(10, TimeUnit.SECONDS);
			System.out.println("Client got:  status " + result.getResult()[0] + ", body " + result.getResult()[1]);
			System.out.println("Server got:  appStart " + server.getEvents("appStart"));
		} finally {
			server.stop();
		}
	}
}
