package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import parsa.mobile.melkeman.mm.components.UserController;

public class LoginTest extends AppTest {

	@Test
	public void signedInMemberIsStoredAndWelcomed() {
		signIn("paid@example.com", "paid123");
		assertEquals("خوش آمدید", lastMessage());
		ActivityLogin account = start(ActivityLogin.class);
		assertEquals("paid@example.com", text(account, R.id.tvEmail));
	}
}
