/*
 * Drives registration and password recovery. The form helper fills every required field, the
 * register button is pressed, and the test checks the member record StubServer created, the
 * message shown, the stored member and the payment intent. The other tests cover the order of
 * field checks, values containing form-encoding signs, a taken email, and the forgot-password
 * screen's refusal and success.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;

import stubs.StubServer;

public class RegisterTest extends AppTest {

	/**
	 * Fills every required field with a valid value, so only the given email decides whether
	 * registration passes.
	 */
	private static ActivityRegister form(String email) {
		ActivityRegister register = start(ActivityRegister.class);
		type(register, R.id.edEmail, email);
		type(register, R.id.edPassword, "secret1");
		type(register, R.id.edName, "مینا");
		type(register, R.id.edFamily, "کریمی");
		type(register, R.id.edMobile, "09131112233");
		return register;
	}

	@Test
	public void newMemberChoosesATypeIsStoredAndGoesToPayment() {
		ActivityRegister register = form("mina@example.com");
		LinearLayout types = register.findViewById(R.id.rgMemberType);
		// Three membership types are shown as radio buttons. Each label joins the type's title and
		// fee with its access lines, and the first is checked by default.
		assertEquals(3, types.getChildCount());
		RadioButton first = (RadioButton) types.getChildAt(0), second = (RadioButton) types.getChildAt(1);
		assertEquals("عضویت یک ماهه (هزینه عضویت : 500000 ریال)\nدسترسی به مشخصات مالک\nبه مدت یک ماه", first.getText().toString());
		assertTrue(first.isChecked());
		second.performClick();
		// Clicking the second button clears the first, so exactly one type stays chosen. Its id,
		// 2, is sent to the server and passed on to payment.
		assertFalse(first.isChecked());
		click(register, R.id.ibtnRegister);
		assertEquals("خوش آمدید", lastMessage());
		JSONObject created = StubServer.getMember("mina@example.com");
		assertEquals("2", created.optString("member_type_id"));
		assertEquals("مینا", created.optString("first_name"));
		assertEquals("mina@example.com", signedInMember().getEmail());
		Intent payment = next(register);
		assertEquals(ActivityChargePayment.class.getName(), payment.getComponent().getClassName());
		assertEquals("2", payment.getStringExtra("member_type_id"));
		assertTrue(register.isFinishing());
	}

	@Test
	public void valuesWithFormSignsArriveWhole() {
		ActivityRegister register = form("mina@example.com");
		// Password and family name get &, =, +, space and %. The server must store them unchanged,
		// and the mobile number sent after them must not be cut off.
		type(register, R.id.edPassword, "p&w=1+2 %");
		type(register, R.id.edFamily, "کریمی & پسران");
		click(register, R.id.ibtnRegister);
		JSONObject created = StubServer.getMember("mina@example.com");
		assertEquals("p&w=1+2 %", created.optString("password"));
		assertEquals("کریمی & پسران", created.optString("last_name"));
		assertEquals("09131112233", created.optString("mobile"));
	}

	@Test
	public void fieldChecksRunInOrder() {
		ActivityRegister register = start(ActivityRegister.class);
		// Each step fixes only the email, so the message moves on to the next failing check:
		// empty, then missing @, then password.
		String[][] steps = { { "", "ایمیل را وارد کنید" }, { "mina.example.com", "ایمیل معتبر نمی باشد!" },
				{ "mina@example.com", "رمزعبور را وارد کنید" } };
		for (String[] step : steps) {
			type(register, R.id.edEmail, step[0]);
			click(register, R.id.ibtnRegister);
			assertEquals(step[1], lastMessage());
		}
		int[] fields = { R.id.edPassword, R.id.edName, R.id.edFamily };
		String[] messages = { "نام را وارد کنید", "نام خانوادگی را وارد کنید", "همراه را وارد کنید" };
		for (int i = 0; i < fields.length; i++) {
			// Filling password, then name, then family with "x" makes each click report the next
			// empty field, ending with mobile. No member is created.
			type(register, fields[i], "x");
			click(register, R.id.ibtnRegister);
			assertEquals(messages[i], lastMessage());
		}
		assertNull(StubServer.getMember("mina@example.com"));
	}

	@Test
	public void takenEmailShowsTheDecodedRefusal() {
		ActivityRegister register = form("paid@example.com");
		click(register, R.id.ibtnRegister);
		// The server's refusal is shown as readable text, and the form stays open with no member
		// stored.
		assertEquals("این ایمیل قبلا ثبت شده است!", lastMessage());
		assertFalse(register.isFinishing());
		assertNull(signedInMember());
	}

	@Test
	public void forgotPasswordSendsTheEmailAndClosesOnSuccess() {
		ActivityForgotPass forgot = start(ActivityForgotPass.class);
		// An empty email is rejected on the device. An unknown email gets the server's refusal and
		// the screen stays open; a known one gets the sent message and the screen closes.
		click(forgot, R.id.ibtnSend);
		assertEquals("ایمیل را وارد کنید", lastMessage());
		type(forgot, R.id.edUsername, "nobody@example.com");
		click(forgot, R.id.ibtnSend);
		assertEquals("ایمیل وارد شده در سیستم ثبت نشده است!", lastMessage());
		assertFalse(forgot.isFinishing());
		type(forgot, R.id.edUsername, "paid@example.com");
		click(forgot, R.id.ibtnSend);
		assertEquals("رمز عبور به ایمیل شما ارسال شد.", lastMessage());
		assertTrue(forgot.isFinishing());
	}
}
