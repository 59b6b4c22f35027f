package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.AuctServer;

public class RegisterTest extends AppTest {
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks the SMS code for the phone by clicking `button` and returns the code the stand-in sent. */
	static String code(Activity a, int button, String phone) throws Exception {
		// Old codes for the phone are removed first so the wait below can only see a code sent by
		// this click.
		server.t("authCodes").removeAll(server.all("authCodes", "mobile", phone));
		a.findViewById(button).performClick();
		waitFor(() -> server.find("authCodes", "mobile", phone) != null);
		return AuctServer.s(server.find("authCodes", "mobile", phone), "code");
	}

	/** A member stored as the platform would hold it, not yet verified. */
	static JsonObject member(String phone, String password) {
		// loginName, mobile and showName all start as the phone number.
		JsonObject m = new JsonObject();
		for (String k : new String[] { "loginName", "mobile", "showName" })
			m.addProperty(k, phone);
		m.addProperty("loginPassword", password);
		m.addProperty("photo", "");
		// vFlag 0 and certificationFlag 0 leave the member without V, which LoginActivity3 turns
		// away with 请先加V.
		m.addProperty("vFlag", 0);
		m.addProperty("certificationFlag", 0);
		server.add("members", m);
		// server.add assigns the id; memberId and token follow from it, e.g. id 12 gives
		// "token-12".
		m.addProperty("memberId", m.get("id").getAsInt());
		m.addProperty("token", "token-" + m.get("id"));
		return m;
	}

	/** Fills the register form (RegistActivity's layout) with a fresh SMS code. */
	static void fill(Activity a, String phone, String p1, String p2, String invite) throws Exception {
		type(a, R.id.phone, phone);
		// Count toasts before asking for the code, then wait for a new one, the code-sent toast,
		// before filling the rest.
		int toasts = ShadowToast.shownToastCount();
		type(a, R.id.verification_code, code(a, R.id.get_code, phone));
		waitFor(() -> ShadowToast.shownToastCount() > toasts); // 验证码已发送
		type(a, R.id.password1, p1);
		type(a, R.id.password2, p2);
		type(a, R.id.invate_code, invite);
	}

	@Test
	public void registerFromLoginActivity3ThenLogIn() throws Exception {
		LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class).setup().get();
		login.findViewById(R.id.regin).performClick();
		Activity a = open(shadowOf(login).getNextStartedActivity());
		assertTrue(a instanceof Regin);
		// Mismatched passwords are reported first.
		fill(a, "13900000601", "abc123", "abc124", "MY0001");
		a.findViewById(R.id.regist).performClick();
		waitForToast("两次输入的密码不一致");
		// An empty confirm password counts as incomplete, not as a mismatch.
		type(a, R.id.password2, "");
		a.findViewById(R.id.regist).performClick();
		waitForToast("请把信息填写完整!");
		type(a, R.id.password2, "abc123");
		a.findViewById(R.id.regist).performClick();
		waitFor(a::isFinishing);
		JsonObject m = server.find("members", "mobile", "13900000601");
		// The invite code typed at sign-up is stored as invitedBy.
		assertEquals("MY0001", AuctServer.s(m, "invitedBy"));
		type(login, R.id.name, "13900000601");
		type(login, R.id.password, "abc123");
		login.findViewById(R.id.login).performClick();
		waitForToast("请先加V");
	}

	@Test
	public void registerFromLoginActivityThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.regist_button).performClick();
		Activity a = open(shadowOf(login).getNextStartedActivity());
		// An empty invite code is accepted.
		fill(a, "13900000602", "pass66", "pass66", "");
		a.findViewById(R.id.regist).performClick();
		waitForToast("注册成功，请登录");
		type(login, R.id.user_login_name, "13900000602");
		type(login, R.id.user_login_pass, "pass66");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		// LoginActivity saves the new member's id as the signed-in user.
		assertEquals(server.find("members", "mobile", "13900000602").get("id").getAsInt(), UserUtil.getUserId());
	}
}
