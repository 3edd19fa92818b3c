/*
 * Drives the login screen by typing into the email and password fields and pressing ibtnSearch. It
 * then checks the last message, whether the screen finished and which member is stored as signed
 * in. A paid member who opens the screen again sees account details with charge and logout
 * buttons. The other tests cover field checks, a wrong password, an expired membership and a
 * password full of form-encoding signs.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.StubServer;

public class LoginTest extends AppTest {

	/**
	 * Returns the screen so callers can check isFinishing and the intent it started.
	 */
	private static ActivityLogin login(String email, String password) {
		ActivityLogin login = start(ActivityLogin.class);
		type(login, R.id.edUsername, email);
		type(login, R.id.edPassword, password);
		click(login, R.id.ibtnSearch);
		return login;
	}

	@Test
	public void signedInMemberIsStoredAndWelcomedThenChargesAndLogsOut() {
		// Without markPaid the same login succeeds but is routed to the charge menu, as
		// seededMemberIsUnpaidAndSentToTheChargeMenu shows.
		markPaid();
		assertTrue(login("paid@example.com", "paid123").isFinishing());
		assertEquals("خوش آمدید", lastMessage());
		assertEquals("paid@example.com", signedInMember().getEmail());
		// Opening login again while signed in shows the account view, not the form.
		ActivityLogin account = start(ActivityLogin.class);
		assertEquals("paid@example.com", text(account, R.id.tvEmail));
		assertEquals("آقا علی رضایی", text(account, R.id.tvOwner));
		assertEquals("عضویت یک ساله", text(account, R.id.tvPrice_member_type));
		assertEquals("1477/10/12", text(account, R.id.tvExpireDate));
		click(account, R.id.ibtnCharge);
		assertEquals(ActivityChargeMenu.class.getName(), next(account).getComponent().getClassName());
		click(account, R.id.ibtnLogout);
		assertNull(signedInMember());
		// Logout clears the stored member. The intent it starts brings back the form because
		// nobody is signed in.
		ActivityLogin form = start(ActivityLogin.class, next(account));
		assertNotNull(form.findViewById(R.id.edUsername));
	}

	@Test
	public void passwordWithFormSignsArrivesWhole() throws Exception {
		markPaid();
		// The stored password gets &, =, +, space and %, so the login matches only if each sign
		// reaches the server unchanged.
		StubServer.getMember("paid@example.com").put("password", "p&w=1+2 %");
		assertTrue(login("paid@example.com", "p&w=1+2 %").isFinishing());
		assertEquals("خوش آمدید", lastMessage());
	}

	@Test
	public void loginFormRefusesEachBadField() {
		// The checks run in order: empty email, an email without @, then empty password. None of
		// them stores a member.
		login("", "paid123");
		assertEquals("ایمیل را وارد کنید", lastMessage());
		login("paid.example.com", "paid123");
		assertEquals("ایمیل معتبر نمی باشد!", lastMessage());
		login("paid@example.com", "");
		assertEquals("رمزعبور را وارد کنید", lastMessage());
		assertNull(signedInMember());
	}

	@Test
	public void seededMemberIsUnpaidAndSentToTheChargeMenu() {
		// The login is accepted and the member stored, but the expired-membership message is shown
		// and the charge menu opened.
		ActivityLogin login = login("paid@example.com", "paid123");
		assertEquals("اعتبار عضویت شما به پایان رسیده یا پرداخت نشده است. لطفا حساب خود را شارژ کنید.", lastMessage());
		assertEquals(ActivityChargeMenu.class.getName(), next(login).getComponent().getClassName());
		assertEquals("paid@example.com", signedInMember().getEmail());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		// The server's refusal text is shown and the form stays open.
		ActivityLogin login = login("paid@example.com", "wrong");
		assertEquals("ایمیل یا رمز عبور اشتباه است!", lastMessage());
		assertFalse(login.isFinishing());
		assertNull(signedInMember());
	}
}
