/*
 * Tests that RequestSender sends a POST body or a GET query, along with cookies and basic proxy
 * credentials, and hands the reply and its cookies to its callback. A local echo server acts as
 * the proxy, so the example host's URL reaches it unchanged. A second test covers failures, which
 * give a null reply, and image requests, which come back as Base64.
 */
package parsa.mobile.paf.utility.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

	/**
	 * These are written by the callback on the sender's thread and read after join. JUnit makes a
	 * new instance for each test, so both start null in each test.
	 */
	StringBuffer result, cookies;

	// sends and waits for the answer; proxyPort > 0 sends through that proxy, else through the JVM's
	void send(String url, String post, int sendMode, boolean image, String sentCookies, int proxyPort) throws Exception {
		// The anonymous subclass's initializer runs after RequestSender's constructor, so these
		// proxy fields override whatever the constructor set. Only the callback's second and third
		// arguments are kept.
		RequestSender sender = new RequestSender(RuntimeEnvironment.getApplication(), url, post,
				(s, r, c) -> { result = r; cookies = c; }, sendMode, "", image, sentCookies) {
			{
				UseProxy = proxyPort > 0;
				proxy_IpAddress = "127.0.0.1";
				proxy_PortNumber = proxyPort;
				proxy_Login = "user:pass";
			}
		};
		// RequestSender runs as a thread. If join times out after 30 s, the assertions read
		// whatever the fields held before.
		sender.start();
		sender.join(30000);
	}

	@Test
	public void bodyOrQueryAndCookiesGoOutAndTheRepliesCookiesComeBack() throws Exception {
		// Port 0 picks a free port. This server doubles as the proxy that send() points at.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", ex -> {
			// Method, raw query, body, Cookie and Proxy-Authorization are packed into one
			// pipe-separated line, so a single compare checks them all. The non-ASCII tail also
			// checks that the reply is read as UTF-8.
			byte[] body = (ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|"
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "|"
					+ ex.getRequestHeaders().getFirst("Cookie") + "|" + ex.getRequestHeaders().getFirst("Proxy-Authorization")
					+ "|سلام").getBytes(StandardCharsets.UTF_8);
			// Two Set-Cookie headers are sent. The test expects them joined as "SESSION=s1;
			// lang=fa", without the path attribute.
			ex.getResponseHeaders().add("Set-Cookie", "SESSION=s1; path=/");
			ex.getResponseHeaders().add("Set-Cookie", "lang=fa");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		echo.start();
		try {
			int port = echo.getAddress().getPort();
			// The header expected for proxy_Login is "Basic" plus its unwrapped Base64.
			String auth = "Basic " + Base64.encodeToString("user:pass".getBytes(), Base64.NO_WRAP);
			// Mode 0 is a POST that sends the body as given. Since the URL has no query,
			// getRawQuery gives null, which is printed as "null".
			send("http://www.realestate.example/api/a.asp", "name=%D8%B9&x=1", 0, false, "SESSION=s0", port);
			assertEquals("POST|null|name=%D8%B9&x=1|SESSION=s0|" + auth + "|سلام", result.toString());
			assertEquals("SESSION=s1; lang=fa", cookies.toString());
			// Mode 1 is a GET: "x=1" is appended to the existing query with "&", giving
			// "page=2&x=1" and an empty body. Empty sentCookies gives no Cookie header.
			send("http://www.realestate.example/api/a.asp?page=2", "x=1", 1, false, "", port);
			assertEquals("GET|page=2&x=1||null|" + auth + "|سلام", result.toString());
		} finally {
			echo.stop(0);
		}
	}

	@Test
	public void failuresGiveNullAndImagesComeBase64() throws Exception {
		// A proxy port of 0 turns UseProxy off, so the JVM proxy that StubServer.start sets
		// carries the request.
		StubServer.start();
		send("http://www.realestate.example/api/unknown.asp", "", 1, false, null, 0);
		assertNull(result);
		// Closing the socket right away leaves a free port with nothing listening, so the proxy
		// connection fails. The callback still runs with a null reply and an empty cookie buffer.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		send("http://www.realestate.example/api/news.asp", "", 1, false, null, closed.getLocalPort());
		assertNull(result);
		assertEquals("", cookies.toString());
		// Image mode must return the stub's PNG bytes as Base64 without line breaks.
		send("http://www.realestate.example/images/a.png", "", 1, true, null, 0);
		byte[] png = getClass().getResourceAsStream("/stubs/image.png").readAllBytes();
		assertEquals(Base64.encodeToString(png, Base64.NO_WRAP), result.toString());
	}
}
