/*
 * Sends this app's HTTP requests through the shared request sender with fixed proxy settings. Each
 * constructor passes its arguments to the base class and then calls checkProxy, which turns the
 * proxy off. The second constructor supplies a default API address.
 */
package parsa.mobile.melkeman.mm;

import android.content.Context;

import parsa.mobile.paf.utility.webservice.RequestSender;

public class MMRequestSender extends RequestSender {

	public MMRequestSender(Context context, String Url, String Post,
			ResponseReceiver receiver, int SendMode, String action,
			boolean ResultIsImage, String cookies) {
		super(context, Url, Post, receiver, SendMode, action, ResultIsImage, cookies);
		// Runs after super(...), so the proxy fields it writes are the last ones set during
		// construction.
		checkProxy();
	}

	public MMRequestSender(Context context, String Post,
			ResponseReceiver receiver, int SendMode, String action,
			boolean ResultIsImage, String cookies) {
		super(context, "http://www.realestate.example/api/", Post, receiver, SendMode, action, ResultIsImage, cookies);
		checkProxy();				
	}

	@Override
	protected void checkProxy() {
		this.UseProxy=false;
		if(UseProxy){
			proxy_IpAddress = "172.16.86.1";
			proxy_PortNumber = 90;
			proxy_Login = "PROXY_USER:PROXY_PASSWORD";
		}
	}
}
