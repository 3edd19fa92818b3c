/*
 * Runs one HTTP exchange on its own thread: run() builds the address, opens the connection, adds
 * cookies and, in mode 0, the body, then reads a 2xx reply as UTF-8 text or Base64 of its bytes
 * and gathers the reply's cookies. The receiver, if set, is called last on this thread, with a
 * null result after any exception or non-2xx status.
 */
package parsa.mobile.paf.utility.webservice;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import parsa.mobile.paf.utility.Utils;

/**
 * Sends one HTTP request on its own thread and hands the reply to the receiver from that thread.
 * sendMode 0 posts the text as a form body, 1 appends it to the url as the query string.
 */
public class RequestSender extends Thread {

	/**
	 * Called from the request thread, so implementations must post any UI work themselves; result
	 * is null on failure and cookies may be empty.
	 */
	public interface ResponseReceiver {
		void gotResponse(Object sender, StringBuffer result, StringBuffer cookies);
	}

	protected Context context;
	protected String url;
	protected String post;
	protected ResponseReceiver receiver;
	protected int sendMode;
	protected String action;
	/**
	 * When true the reply bytes are returned Base64-encoded without line breaks instead of decoded
	 * as UTF-8.
	 */
	protected boolean resultIsImage;
	protected String cookies;

	protected boolean UseProxy = false;
	protected String proxy_IpAddress;
	protected int proxy_PortNumber;
	protected String proxy_Login;

	public RequestSender(Context context, String url, String post, ResponseReceiver receiver,
			int sendMode, String action, boolean resultIsImage, String cookies) {
		this.context = context;
		this.url = url;
		this.post = post;
		this.receiver = receiver;
		this.sendMode = sendMode;
		this.action = action;
		this.resultIsImage = resultIsImage;
		this.cookies = cookies;
	}

	protected void checkProxy() {
		UseProxy = false;
	}

	@Override
	public void run() {
		StringBuffer result = null;
		StringBuffer receivedCookies = new StringBuffer();
		HttpURLConnection connection = null;
		try {
			String address = url;
			// Mode 1 appends the text with "&" when the url already has a query and "?" otherwise;
			// an empty or null text leaves the url unchanged.
			if (sendMode == 1 && !Utils.IsNullOrEmpty(post))
				address += (url.contains("?") ? "&" : "?") + post;
			Utils.log("request: " + url);

			if (UseProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy_IpAddress, proxy_PortNumber));
				connection = (HttpURLConnection) new URL(address).openConnection(proxy);
				if (!Utils.IsNullOrEmpty(proxy_Login))
					connection.setRequestProperty("Proxy-Authorization", "Basic "
							+ Base64.encodeToString(proxy_Login.getBytes("UTF-8"), Base64.NO_WRAP));
			} else {
				connection = (HttpURLConnection) new URL(address).openConnection();
			}
			if (!Utils.IsNullOrEmpty(cookies))
				connection.setRequestProperty("Cookie", cookies);

			if (sendMode == 0) {
				// The body is encoded first so the fixed length counts UTF-8 bytes, not
				// characters; a null post sends an empty body.
				byte[] body = (post == null ? "" : post).getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream os = connection.getOutputStream();
				os.write(body);
				os.close();
			}

			int code = connection.getResponseCode();
			// Any status outside 200 to 299 only logs, leaving result null for the receiver.
			if (code >= 200 && code < 300) {
				InputStream is = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) != -1)
					bytes.write(buffer, 0, n);
				is.close();

				if (resultIsImage)
					result = new StringBuffer(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
				else
					result = new StringBuffer(new String(bytes.toByteArray(), "UTF-8"));

				// Only the name=value part of each Set-Cookie header is kept, joined with "; ".
				String value;
				// Header indexes are walked until getHeaderField returns null; entries without a
				// name, such as the status line, are skipped, e.g. "a=1; Path=/" and "b=2;
				// HttpOnly" become "a=1; b=2".
				for (int i = 0; (value = connection.getHeaderField(i)) != null; i++) {
					String key = connection.getHeaderFieldKey(i);
					if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
						if (receivedCookies.length() > 0)
							receivedCookies.append("; ");
						receivedCookies.append(value.split(";", 2)[0].trim());
					}
				}
			} else {
				Utils.log("response code " + code + ": " + address);
			}
		} catch (Exception e) {
			Utils.log("request failed: " + url + " " + e);
			result = null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}

		if (receiver != null)
			receiver.gotResponse(this, result, receivedCookies);
	}
}
