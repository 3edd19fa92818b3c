/*
 * Singleton that wraps each API endpoint the app calls in one method. Each method builds a post
 * body from its arguments, creates an MMRequestSender with the endpoint address, the caller's
 * receiver and ActivityLogin.cookies as they are at call time, and starts it. No method returns
 * data; every result reaches the caller through the given ResponseReceiver. The list fetches add
 * paging parameters. The detail, lookup and submit methods pass the caller's string on unchanged.
 */
package parsa.mobile.melkeman.mm;

import android.content.Context;
import android.util.Log;

import parsa.mobile.melkeman.ActivityLogin;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class MMServices {
	/**
	 * Holds the single shared instance. It is created lazily by getInstance.
	 */
	private static MMServices tdServices;
	/**
	 * Page size sent by fetchOcasions, fetchNews and fetchFaqs. fetchFiles and fetchMyFiles put 30
	 * in their bodies instead.
	 */
	private String limit = "10";

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MMServices getInstance() {
		if (tdServices == null) {
			tdServices = new MMServices();
		}
		return tdServices;
	}

	/**
	 * Sends the caller's version code as "ver". For example, "12" posts "ver=12". Whatever the
	 * server replies goes to hasUpdateReceiver.
	 */
	public void checkUpdate(Context context,
			RequestSender.ResponseReceiver hasUpdateReceiver, String currentVersionCode) {

		MMRequestSender requestSender = new MMRequestSender(
				context,
				"http://www.realestate.example/api/check_update.asp",
				"ver="+currentVersionCode,
				hasUpdateReceiver, 1, "", false, ActivityLogin.cookies);
		// The reply is delivered through hasUpdateReceiver rather than returned from this method.
		requestSender.start();
	}

	public void fetchFiles(Context context, RequestSender.ResponseReceiver filesReceiver,
			int page, String extraParams) {
		// An extraParams of length 2 or less counts as no filter. For example, page 3 with
		// "type=1" gives "limit=30&page=3&type=1", while page 3 with "" gives "limit=30&page=3". A
		// null extraParams throws NullPointerException here.
		if (extraParams.length() > 2) {
			extraParams = "limit=30&page=" + page + "&" + extraParams;
		} else {
			extraParams = "limit=30&page=" + page;
		}
		Log.i("extraParams", extraParams);

		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/latest.asp", extraParams,
				filesReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();
	}
	
	public void fetchMyFiles(Context context, RequestSender.ResponseReceiver filesReceiver,
			int page, String extraParams) {
		// Same paging rule as fetchFiles, but the request goes to the user's own listings
		// endpoint.
		if (extraParams.length() > 2) {
			extraParams = "limit=30&page=" + page + "&" + extraParams;
		} else {
			extraParams = "limit=30&page=" + page;
		}
		Log.i("extraParams", extraParams);

		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/my_homes.asp", extraParams,
				filesReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();
	}
	
	/**
	 * Pages the same way as fetchFiles, but the limit comes from the limit field and is added
	 * afterwards.
	 */
	public void fetchOcasions(Context context, RequestSender.ResponseReceiver ocasionReceiver,
			int page, String extraParams) {
		if (extraParams.length() > 2) {
			extraParams = "page=" + page + "&" + extraParams;
		} else {
			extraParams = "page=" + page;
		}

		// Prepended after the page step. For example, page 2 with "q=x" becomes
		// "limit=10&page=2&q=x".
		extraParams = "limit=" + limit + "&" + extraParams;
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/ocasion.asp", extraParams,
				ocasionReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();
	}
	
	public void fetchNews(Context context, RequestSender.ResponseReceiver newsReceiver,
			int page, String extraParams) {
		if (extraParams.length() > 2) {
			extraParams = "page=" + page + "&" + extraParams;
		} else {
			extraParams = "page=" + page;
		}
		// Same two-step build as fetchOcasions: page first, then limit in front.
		extraParams = "limit=" + limit + "&" + extraParams;
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/news.asp", extraParams,
				newsReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();
	}
	
	public void fetchFaqs(Context context, RequestSender.ResponseReceiver faqReceiver,
			int page, String extraParams) {
		if (extraParams.length() > 2) {
			extraParams = "page=" + page + "&" + extraParams;
		} else {
			extraParams = "page=" + page;
		}
		// Same two-step build as fetchOcasions: page first, then limit in front.
		extraParams = "limit=" + limit + "&" + extraParams;
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/faq.asp", extraParams,
				faqReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();
	}

	/**
	 * extraParams becomes the post body unchanged, so the caller must build the whole query
	 * string, including any id.
	 */
	public void fetchFileDetails(Context context,
			RequestSender.ResponseReceiver detailReceiver, String extraParams) {
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/details.asp", extraParams,
				detailReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();
	}

	public void fetchFileUnitDetails(Context context,
			RequestSender.ResponseReceiver fileunitDetailReceiver, String extraParams) {
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/unit_details.asp", extraParams,
				fileunitDetailReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();
	}
	
	/**
	 * Posts to the same unit details endpoint as fetchFileUnitDetails with the same arguments.
	 */
	public void fetchOcasionDetails(Context context,
			RequestSender.ResponseReceiver fileunitDetailReceiver, String extraParams) {
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/unit_details.asp", extraParams,
				fileunitDetailReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();
	}

	/**
	 * Lookup requests like this one and getMemberTypes use send mode 1, as the fetch methods do.
	 */
	public void getAccountTypes(Context context,
			RequestSender.ResponseReceiver accountTypeReceiver, String extraParams) {

		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/accounts.asp", extraParams,
				accountTypeReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();

	}

	public void getMemberTypes(Context context,
			RequestSender.ResponseReceiver memberTypeReceiver, String extraParams) {

		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/member_types.asp", extraParams,
				memberTypeReceiver, 1, "", false, ActivityLogin.cookies);
		requestSender.start();

	}

	/**
	 * This method and every method below it use send mode 0, and they carry user-entered data; the
	 * fetch and lookup methods above use mode 1.
	 */
	public void sendContactUs(Context context,
			RequestSender.ResponseReceiver contactUsReceiver, String extraParams) {
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/contact_us.asp", extraParams,
				contactUsReceiver, 0, "", false, ActivityLogin.cookies);
		requestSender.start();
	}

	/**
	 * The caller must put the credentials fields into extraParams. They are posted as given,
	 * together with the cookies ActivityLogin holds at this moment.
	 */
	public void login(Context context, RequestSender.ResponseReceiver loginReceiver,
			String extraParams) {
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/login.asp", extraParams,
				loginReceiver, 0, "", false, ActivityLogin.cookies);
		requestSender.start();
	}

	public void register(Context context, RequestSender.ResponseReceiver registerReceiver,
			String extraParams) {
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/register.asp", extraParams,
				registerReceiver, 0, "", false, ActivityLogin.cookies);
		requestSender.start();
	}

	public void forgotPass(Context context,
			RequestSender.ResponseReceiver forgotPassReceiver, String extraParams) {
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/forget_password.asp", extraParams,
				forgotPassReceiver, 0, "", false, ActivityLogin.cookies);
		requestSender.start();
	}

	public void insertHome(Context context,
			RequestSender.ResponseReceiver insertHomeReceiver, String extraParams) {
		// Logs the whole post body the caller built.
		Log.i("params", extraParams);
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/insert_home.asp", extraParams,
				insertHomeReceiver, 0, "", false, ActivityLogin.cookies);
		requestSender.start();
	}

	public void editHome(Context context, RequestSender.ResponseReceiver editHomeReceiver,
			String extraParams) {
		Log.i("params Edit: ", extraParams);
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/edit_home.asp", extraParams,
				editHomeReceiver, 0, "", false, ActivityLogin.cookies);
		requestSender.start();
	}
	
	public void editHomeFile(Context context, RequestSender.ResponseReceiver editHomeReceiver,
			String extraParams) {
		Log.i("params Edit: ", extraParams);
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/test.php", extraParams,
				editHomeReceiver, 0, "", false, ActivityLogin.cookies);
		requestSender.start();
	}
	

	/**
	 * fileCode is joined as is, with no URL encoding. For example, "42" posts "id=42".
	 */
	public void removeFile(Context context,
			RequestSender.ResponseReceiver removeFileReceiver, String fileCode) {
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/delete_home.asp", "id="
						+ fileCode, removeFileReceiver, 0,
				"", false, ActivityLogin.cookies);
		requestSender.start();
	}
	 
	public void removeUnit(Context context,
			RequestSender.ResponseReceiver removeUnitReceiver, String unitCode) {
		// Built the same way as removeFile: unitCode is joined to "id=" unencoded.
		MMRequestSender requestSender = new MMRequestSender(context,
				"http://www.realestate.example/api/delete_unit.asp", "id="
						+ unitCode, removeUnitReceiver, 0,
				"", false, ActivityLogin.cookies);
		requestSender.start();
	}
}
