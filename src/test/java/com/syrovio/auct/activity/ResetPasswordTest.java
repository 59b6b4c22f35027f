package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.RegisterTest.code;
import static com.syrovio.auct.activity.RegisterTest.fill;
import static com.syrovio.auct.activity.RegisterTest.member;
import static com.syrovio.auct.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResetPasswordTest extends AppTest {
	/**
	 * Fills AiYiPaiActivity's login form and submits it.
	 */
	private static void logIn(Activity a, String phone, String password) {
		type(a, R.id.phonenumber, phone);
		type(a, R.id.password, password);
		a.findViewById(R.id.login).performClick();
	}

	@Test
	public void findPassWordFromAiYiPaiThenLogInWithTheNewPassword() throws Exception {
		member("13900000611", "old111");
		AiYiPaiActivity login = Robolectric.buildActivity(AiYiPaiActivity.class).setup().get();
		login.findViewById(R.id.forgetpassword).performClick();
		Activity a = open(shadowOf(login).getNextStartedActivity());
		assertTrue(a instanceof FindPassWordActivity);
		type(a, R.id.phone, "13900000611");
		String code = code(a, R.id.yanzhengcode, "13900000611");
		type(a, R.id.password, "new222");
		a.findViewById(R.id.regist).performClick();
		// Without the SMS code, the form counts as incomplete.
		waitForToast("请把信息填写完整!");
		// Appending a digit makes the code wrong.
		type(a, R.id.phoneCode, code + "9");
		a.findViewById(R.id.regist).performClick();
		waitForToast("验证码错误");
		type(a, R.id.phoneCode, code);
		a.findViewById(R.id.regist).performClick();
		waitFor(a::isFinishing);
		// The old password must no longer work.
		logIn(login, "13900000611", "old111");
		waitForToast("密码错误");
		logIn(login, "13900000611", "new222");
		waitFor(login::isFinishing);
		assertEquals("13900000611", UserUtil.getUser().getMobile());
		// A successful login sets firstabout.
		assertTrue(SharedPreferencesUtil.getBoolean("firstabout"));
	}

	@Test
	public void rePasswordFromLoginActivity() throws Exception {
		member("13900000612", "old111");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.find_password).performClick();
		Activity a = open(shadowOf(login).getNextStartedActivity());
		assertTrue(a instanceof RePasswordActivity);
		// RePasswordActivity uses the register form's field ids, so fill works here and sends a
		// fresh code each time.
		fill(a, "13900000612", "new333", "new334", "");
		a.findViewById(R.id.regist).performClick();
		waitForToast("两次输入的密码不一致");
		// An unregistered phone is refused once the passwords match.
		fill(a, "13900000613", "new333", "new333", "");
		a.findViewById(R.id.regist).performClick();
		waitForToast("该手机号尚未注册");
		fill(a, "13900000612", "new333", "new333", "");
		a.findViewById(R.id.regist).performClick();
		waitFor(a::isFinishing);
		type(login, R.id.user_login_name, "13900000612");
		type(login, R.id.user_login_pass, "new333");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
	}
}
