/*
 * Starts an in-process HTTP server on a free loopback port before each test and checks the
 * blocking clients against it. The server's one handler echoes the request method, the
 * Content-Type header and the body, answers the path /broken with status 500 and a fixed text, and
 * counts down a latch when /clear is hit. The tests compare what SyncHttpClient and
 * LctSyncHttpClient return, and the response code each then reports, for a success, a server error
 * and a port nothing listens on. The asynchronous client is used only to reach /clear.
 */
package net.jalmetec.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.jalmetec.utility.LctSyncHttpClient;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The blocking client against a local server: bodies, status codes and the failure path. */
public class SyncHttpClientTest {
	private HttpServer server;
	private String base;
	/**
	 * Released by the handler on a request to /clear, so the test can wait for a request sent by
	 * the asynchronous client, whose result it never sees.
	 */
	private final CountDownLatch cleared = new CountDownLatch(1);

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, read back into base once started; a backlog of
		// 0 keeps the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// body as one token; an empty body has no token, hence the hasNext check.
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
				String body = s.hasNext() ? s.next() : "";
				String path = ex.getRequestURI().getPath();
				int code = path.equals("/broken") ? 500 : 200;
				// A JSON post to any path but /broken comes back as its method, Content-Type and
				// body, e.g. "POST application/json {...}"; a header the request lacks shows as
				// "null".
				String answer = path.equals("/broken") ? "router error"
						: ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + body;
				if (path.equals("/clear")) {
					cleared.countDown();
				}
				byte[] bytes = answer.getBytes("UTF-8");
				// The exact byte length must be sent before getResponseBody is written, so the
				// client knows where the body ends.
				ex.sendResponseHeaders(code, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once.
		server.stop(0);
	}

	@Test
	public void returnsBodyAndStatusOfEachRequest() throws Exception {
		SyncHttpClient client = new LctSyncHttpClient();
		assertTrue(client.get(base + "/a").startsWith("GET "));
		assertEquals(200, client.getResponseCode());
		assertEquals("POST application/json {\"which_cgi\":\"x\"}",
				client.postJson(base + "/cgi-bin/iapp.cgi", new StringEntity("{\"which_cgi\":\"x\"}")));

		// The post's outcome is not observed; the latch wait confirms the request reached the
		// server within five seconds.
		new AsyncHttpClient().post(base + "/clear", null);
		assertTrue(cleared.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void failedRequestGivesWhatOnRequestFailedReturns() throws Exception {
		SyncHttpClient plain = new SyncHttpClient();
		// The plain client still hands back the error page's body for a 500.
		assertEquals("router error", plain.post(base + "/broken"));
		assertEquals(500, plain.getResponseCode());

		// LctSyncHttpClient turns every failure into null
		SyncHttpClient lct = new LctSyncHttpClient();
		assertNull(lct.post(base + "/broken"));
		assertEquals(500, lct.getResponseCode());

		// Binds a loopback port and releases it, so a later connect to that port is expected to be
		// refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int closedPort = socket.getLocalPort();
		socket.close();
		// A successful request first, so the 0 asserted below shows the refused connection
		// replaced the code of the previous request rather than leaving it.
		lct.get(base + "/a");
		assertNull(lct.get("http://127.0.0.1:" + closedPort + "/ajax_timmer"));
		assertEquals(0, lct.getResponseCode());
	}
}
