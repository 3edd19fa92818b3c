/*
 * Runs the payment in a WebView and reports the outcome to ActivityChargePayment. It loads the
 * portal's order preview page, with the member id, member type id and pay type as query
 * parameters. The WebViewClient saves the cookies from the first finished page and sets them again
 * on later portal links. When navigation reaches register_result.asp, it builds a result intent
 * holding the text after "message=". It sets REQ_PAYMENT_OK or REQ_PAYMENT_FAILED depending on
 * "result=true", then finishes.
 */
package parsa.mobile.melkeman;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class ActivityChargePaymentOnline extends ActivityBase {

	private String member_type_id;
	private String member_type_price;
	private String checked;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getCurrentUser() == null) {
			showMessage("ابتدا باید وارد سیستم شوید!");
			finish();
			return;
		}
		setContentView(R.layout.activity_charge_payment_online);
		((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText("پرداخت");

		final WebView wv = (WebView) findViewById(R.id.wvPayment);
		final TextView tv = (TextView) findViewById(R.id.tvPayment);
		member_type_id = getIntent().getExtras().getString("member_type_id");
		member_type_price = getIntent().getExtras().getString("member_type_price");
		checked = getIntent().getExtras().getString("checked");
		wv.setVisibility(WebView.VISIBLE);
		tv.setVisibility(TextView.GONE);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		
		WebViewClient wc = new WebViewClient() {
			// Stays false until the first onPageFinished, which saves that page's cookies into
			// cookie.
			private boolean isFirst;
			private String cookie;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Sets the saved first-page cookies again before the WebView follows a portal
				// link.
				if (isFirst && url.contains("estate-portal.example"))
					CookieManager.getInstance().setCookie(url, cookie);
				if (url.contains("register_result.asp")) {
					Intent resultIntent = new Intent();
					if (url.contains("message")) {
						// Keeps everything after the last "message=". For example,
						// "register_result.asp?result=true&message=Done%20ok" gives "Done%20ok",
						// which the caller decodes.
						String[] urlstr = url.split("message=");
						resultIntent.putExtra("message", urlstr[urlstr.length - 1]);
					}
					if (url.contains("result=true")) {
						// Saves the result page's cookies into the cookies field inherited from
						// ActivityBase.
						cookies=CookieManager.getInstance().getCookie(url);
						setResult(ActivityChargePayment.REQ_PAYMENT_OK,resultIntent);
					} else {
						setResult(ActivityChargePayment.REQ_PAYMENT_FAILED,resultIntent);
					}
					finish();
					// Returning true stops the WebView from loading the result page, since the
					// screen is finishing.
					return true; // Return true to break the link action
				}
				// Returning false lets the WebView load every other URL itself.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!isFirst){
					cookie=CookieManager.getInstance().getCookie(url);
					isFirst = true;
					return;
				}
			}
		};
		wv.setWebViewClient(wc);
		// The values are joined without URL encoding; checked is the pay type, which is "-1" when
		// nothing was selected.
		String params="member_id="+getCurrentUser().getMember_id();
		params+="&member_type_id="+member_type_id;
		params+="&paytype="+checked;
		wv.loadUrl("https://www.estate-portal.example/api/order_preview.asp?"+params);
	}

	/**
	 * Finishing here sets no result, so the caller receives null data and stays open.
	 */
	public void onBackPressed() {
		if (checkLeftMenu())
			finish();
	}

}
