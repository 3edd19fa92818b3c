/*
 * Checks the contact form's order of checks: required fields first, then the email format, with
 * nothing sent to StubServer until both pass. The sent fields are then compared one by one,
 * including text with &, + and % that would show any encoding error.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public class ContactTest extends AppTest {

	@Test
	public void requiredFieldsAndEmailAreCheckedThenTheMessageIsSent() {
		ActivityContactUs contact = start(ActivityContactUs.class);
		type(contact, R.id.edEmail, "reza@example.com");
		type(contact, R.id.edSubject, "سوال & پیشنهاد");
		type(contact, R.id.edMessage, "قیمت فایل 1001 چند است؟ رهن+اجاره=100%");
		type(contact, R.id.edTell, "02144445555");
		click(contact, R.id.ibtnSend);
		assertEquals("فیلدهای ستاره دار الزامی می باشند!", lastMessage());
		type(contact, R.id.edName, "رضا");
		// An address without an at sign passes the required check but fails the email check.
		type(contact, R.id.edEmail, "reza.example.com");
		click(contact, R.id.ibtnSend);
		assertEquals("آدرس ایمیل نامعتبر است!", lastMessage());
		assertEquals(0, StubServer.getContacts().size());
		type(contact, R.id.edEmail, "reza@example.com");
		click(contact, R.id.ibtnSend);
		assertEquals("از تماس شما متشكريم!\nبا شما در اسرع وقت تماس حاصل خواهد شد.", lastMessage());
		assertTrue(contact.isFinishing());
		// A progress dialog was shown while sending and is dismissed once the answer arrives.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		JSONObject sent = StubServer.getContacts().get(0);
		// Pairs of field name and expected value; gender 1 is expected although the test never
		// sets it, so it is the form's default.
		String[] fields = { "gender", "1", "email", "reza@example.com", "name", "رضا", "subject", "سوال & پیشنهاد", "message",
				"قیمت فایل 1001 چند است؟ رهن+اجاره=100%", "tel", "02144445555" };
		for (int i = 0; i < fields.length; i += 2)
			assertEquals(fields[i + 1], sent.optString(fields[i]));
		// the choice dialog takes its title view's text, not a view id read as text
		contact.findViewById(R.id.edSpinner).performClick();
		assertEquals("", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
	}
}
