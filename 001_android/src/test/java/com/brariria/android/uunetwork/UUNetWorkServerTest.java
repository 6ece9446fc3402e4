/*
 * Runs UUNetWorkServer and the two HttpNetworkBase implementations against a local JDK HttpServer
 * that echoes each request as "method query X-Test|body". Most tests loop over the connection
 * types from HTTPCLIENT to URLCON, so both clients face the same GET, POST, stream-post, status
 * and refused-connection cases. Synchronous calls return a two-element array holding the status
 * code as text and the body. Asynchronous calls report to an AsyncHttpResponseHandler whose
 * messages arrive on the main looper, which RecordingHandler idles by hand. A fresh server is
 * started before each test and stopped after it.
 */
package com.brariria.android.uunetwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brariria.android.uunetwork.exception.ConnectionException;
import com.brariria.android.uunetwork.handler.AsyncHttpResponseHandler;
import com.brariria.android.uunetwork.http.HttpClientNetwork;
import com.brariria.android.uunetwork.http.HttpNetworkBase;
import com.brariria.android.uunetwork.http.URLConnectionNetwork;
import com.brariria.android.uunetwork.httptools.RequestParams;
import com.brariria.android.uunetwork.model.ConnectionType;
import com.brariria.android.uunetwork.model.RequestType;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UUNetWorkServerTest {

	private HttpServer server;
	private String base;
	private final Context context = RuntimeEnvironment.getApplication();

	/** Answers "<method> <query> <X-Test header>|<body>", a gzip body on /gzip, late on /slow. */
	@Before
	public void startServer() throws Exception {
		// Bound to loopback on port 0 so the OS picks a free port; base is built from the port
		// actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			// Missing parts echo as null: a plain GET to /hello with no query and no X-Test header
			// reads "GET null null|".
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
					+ exchange.getRequestHeaders().getFirst("X-Test") + "|" + new String(body, StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			// /gzip replaces the echo with a gzip-packed fixed text and marks it with
			// Content-Encoding, so a client must unpack it to see "unpacked reply".
			if (path.equals("/gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
					gzip.write("unpacked reply".getBytes(StandardCharsets.UTF_8));
				}
				answer = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			} else if (path.equals("/slow")) {
				try {
					// An 800 ms delay keeps /slow in flight long enough for the cancel test; an
					// interrupt ends the exchange without any reply.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					return;
				}
			}
			if (path.equals("/empty")) {
				// A length of -1 sends no body at all, which the clients report as an empty body
				// string.
				exchange.sendResponseHeaders(204, -1);
				return;
			}
			// /missing answers 404 but still carries the echo, which the test expects back
			// unchanged.
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getReturnsStatusAndBodyOnBothConnectionTypes() throws Exception {
		// Runs every type value from HTTPCLIENT up to URLCON inclusive, with a new UUNetWorkServer
		// for each request.
		for (int type = ConnectionType.HTTPCLIENT; type <= ConnectionType.URLCON; type++) {
			UUNetWorkServer network = new UUNetWorkServer(context, type);
			assertArrayEquals(new String[] { "200", "GET null null|" }, network.startSynchronous(base + "/hello"));
			assertArrayEquals(new String[] { "404", "GET null null|" }, new UUNetWorkServer(context, type).startSynchronous(base + "/missing"));
			assertArrayEquals(new String[] { "204", "" }, new UUNetWorkServer(context, type).startSynchronous(base + "/empty"));
			UUNetWorkServer query = new UUNetWorkServer(context, type);
			RequestParams params = new RequestParams();
			params.put("code", "7");
			query.setRequestParams(params);
			// Request params are joined after the query already in the URL with "&", giving
			// "a=1&code=7".
			assertEquals("GET a=1&code=7 null|", query.startSynchronous(base + "/query?a=1")[1]);
		}
	}

	@Test
	public void postSendsTheParamsAndStreamPostSendsBytesWithHeaders() throws Exception {
		for (int type = ConnectionType.HTTPCLIENT; type <= ConnectionType.URLCON; type++) {
			UUNetWorkServer form = new UUNetWorkServer(context, type);
			form.setRequestType(RequestType.POST);
			RequestParams params = new RequestParams();
			params.put("name", "a b");
			params.put("code", "7");
			form.setRequestParams(params);
			// The form body is URL-encoded in insertion order, with the space in "a b" becoming
			// "+".
			assertEquals("POST null null|name=a+b&code=7", form.startSynchronous(base + "/form")[1]);

			UUNetWorkServer stream = new UUNetWorkServer(context, type);
			stream.setRequestType(RequestType.POSTSTREAM);
			stream.addHeader("X-Test", "yes");
			RequestParams bytes = new RequestParams();
			bytes.setPostStreamData("{\"data\":[]}".getBytes(StandardCharsets.UTF_8));
			stream.setRequestParams(bytes);
			// POSTSTREAM goes out as a plain POST with the bytes as the raw body, and the added
			// header comes back in the echo as "yes".
			assertEquals("POST null yes|{\"data\":[]}", stream.startSynchronous(base + "/stream")[1]);
		}
		// The same stream post made straight on each network class, with the bytes given through
		// setPostStreamData instead of RequestParams.
		for (HttpNetworkBase network : new HttpNetworkBase[] { new HttpClientNetwork(context), new URLConnectionNetwork(context) }) {
			network.setRequestType(RequestType.POSTSTREAM);
			network.setPostStreamData("raw".getBytes(StandardCharsets.UTF_8));
			assertEquals("POST null null|raw", network.startSyncRequest(base + "/stream")[1]);
		}
	}

	@Test
	public void urlConnectionReadsAGzipReply() throws Exception {
		// Only the URL-connection type is checked against the gzip reply.
		assertEquals("unpacked reply", new UUNetWorkServer(context, ConnectionType.URLCON).startSynchronous(base + "/gzip")[1]);
	}

	@Test
	public void aRefusedConnectionEndsInConnectionException() throws Exception {
		String url = refusedUrl();
		for (int type = ConnectionType.HTTPCLIENT; type <= ConnectionType.URLCON; type++) {
			try {
				new UUNetWorkServer(context, type).startSynchronous(url);
				fail("expected a ConnectionException");
			} catch (ConnectionException e) {
				// A refused port gives the IO code, and the exception message begins with that
				// code's name.
				assertEquals(ConnectionException.IO_EXCEPTION_CODE, e.getConnectionExceptionCode());
				assertTrue(e.getMessage().startsWith("IO_EXCEPTION_CODE"));
			}
		}
	}

	/**
	 * Binds a free port and closes it at once, so connections to the returned URL are refused.
	 */
	private static String refusedUrl() throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		return "http://127.0.0.1:" + port + "/";
	}

	/** Records the messages a handler gets, in order. */
	static class RecordingHandler extends AsyncHttpResponseHandler {
		/**
		 * Filled on the main looper in arrival order and read by the test once await returns.
		 */
		final List<String> messages = new ArrayList<String>();

		@Override
		public void onStart() {
			messages.add("start");
		}

		@Override
		public void onSuccess(String[] result) {
			messages.add("response " + result[0] + " " + result[1]);
		}

		@Override
		public void onFinish() {
			messages.add("finish");
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Records the ConnectionException code; the refused-connection test expects "failure
			// 4".
			messages.add("failure " + ((ConnectionException) error).getConnectionExceptionCode());
		}

		/**
		 * Handler messages wait on the main looper until someone idles it, so this loop idles it
		 * every 20 ms until a message equal to last appears or millis pass, and returns whether it
		 * appeared.
		 */
		boolean await(String last, long millis) throws InterruptedException {
			long end = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (messages.contains(last)) {
					return true;
				}
				Thread.sleep(20);
			}
			return false;
		}
	}

	@Test
	public void asynchronousRequestDeliversItsMessagesOnTheCallersThread() throws Exception {
		RecordingHandler ok = new RecordingHandler();
		new UUNetWorkServer(context, ConnectionType.HTTPCLIENT).startAsynchronous(base + "/async", ok);
		assertTrue(ok.await("finish", 5000));
		// On success the order is start, response, finish.
		assertEquals("[start, response 200 GET null null|, finish]", ok.messages.toString());

		RecordingHandler refused = new RecordingHandler();
		new UUNetWorkServer(context, ConnectionType.URLCON).startAsynchronous(refusedUrl(), refused);
		assertTrue(refused.await("failure 4", 5000));
		// On failure, finish is recorded before the failure message.
		assertEquals("[start, finish, failure 4]", refused.messages.toString());
	}

	@Test
	public void cancelledRequestDeliversNoResponse() throws Exception {
		RecordingHandler handler = new RecordingHandler();
		UUNetWorkServer network = new UUNetWorkServer(context, ConnectionType.URLCON);
		network.startAsynchronous(base + "/slow", handler);
		// The 100 ms pause lets the request reach /slow, which holds its reply for 800 ms, before
		// the cancel.
		Thread.sleep(100);
		network.cancelRequests(base + "/slow", true);
		// Waits for a message that is never sent, so the looper is idled for the full 1500 ms,
		// past the 800 ms delay, giving any late response time to show up.
		handler.await("never", 1500);
		for (String message : handler.messages) {
			assertTrue(message, !message.startsWith("response"));
		}
	}
}
