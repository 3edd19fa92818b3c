/*
 * Walks an unpaid member through the charge screens: the second of three member types, the first
 * payment method, then the online page, whose redirect is handed to that activity's WebViewClient.
 * Checks that the failed payment closes both screens with REQ_PAYMENT_FAILED and that StubServer
 * records the payment. Also checks that its message appears in the toast and that the member's
 * expiry date is unchanged.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import stubs.StubServer;

public class ChargeTest extends AppTest {

	@Test
	public void memberTypeThenPaymentMethodThenThePageAnswersUnpaid() throws Exception {
		signIn("unpaid@example.com", "unpaid123");
		ActivityChargeMenu menu = start(ActivityChargeMenu.class);
		LinearLayout types = menu.findViewById(R.id.rgMemberType);
		assertEquals(3, types.getChildCount());
		// The second type is the one whose price (1200000) and member_type_id (2) are asserted
		// below.
		types.getChildAt(1).performClick();
		click(menu, R.id.ibtnNext);
		Intent toPayment = next(menu);
		assertEquals("1200000", toPayment.getStringExtra("member_type_price"));
		ActivityChargePayment payment = start(ActivityChargePayment.class, toPayment);
		LinearLayout methods = payment.findViewById(R.id.rgMemberType);
		assertEquals("پرداخت اینترنتی با کارت های عضو شتاب", ((TextView) methods.getChildAt(0)).getText().toString());
		click(payment, R.id.ibtnNext);
		Intent toOnline = next(payment);
		ActivityChargePaymentOnline online = start(ActivityChargePaymentOnline.class, toOnline);
		WebView wv = online.findViewById(R.id.wvPayment);
		ShadowWebView page = shadowOf(wv);
		String url = page.getLastLoadedUrl();
		assertEquals("https://www.estate-portal.example/api/order_preview.asp?member_id=2&member_type_id=2&paytype=1", url);
		// the WebView loads nothing here: fetch the page over http and hand its redirect to the activity
		HttpURLConnection conn = (HttpURLConnection) new URL(url.replace("https:", "http:")).openConnection();
		// With redirects followed, the connection would go on to the target and the Location
		// header would be lost; getHeaderField then sends the request.
		conn.setInstanceFollowRedirects(false);
		String location = conn.getHeaderField("Location");
		conn.disconnect();
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(wv, location));
		assertTrue(online.isFinishing());
		assertEquals(ActivityChargePayment.REQ_PAYMENT_FAILED, shadowOf(online).getResultCode());
		// Robolectric does not pass the result on by itself; receiveResult gives the payment
		// screen the online screen's code and intent, so its result handling runs.
		shadowOf(payment).receiveResult(toOnline, shadowOf(online).getResultCode(), shadowOf(online).getResultIntent());
		JSONObject paid = StubServer.getPayments().get(0);
		assertEquals("2", paid.optString("member_type_id"));
		assertEquals("پرداخت انجام نشد.\n" + paid.optString("message"), lastMessage());
		assertEquals("پرداخت 1200000 ریال برای عضویت سه ماهه از طریق درگاه اینترنتی تایید نشد.", paid.optString("message"));
		assertTrue(payment.isFinishing());
		// An unchanged expiry date shows that the failed payment did not extend the membership.
		assertEquals("1/1/2024", StubServer.getMember("unpaid@example.com").optString("expire_date"));
	}
}
