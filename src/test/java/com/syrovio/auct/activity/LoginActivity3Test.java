package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivity3Test extends AppTest {
	private LoginActivity3 login(String phone, String password) {
		LoginActivity3 a = Robolectric.buildActivity(LoginActivity3.class).setup().get();
		((EditText) a.findViewById(R.id.name)).setText(phone);
		((EditText) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.login).performClick();
		return a;
	}

	@Test
	public void verifiedMemberReachesTheHome() throws Exception {
		// An empty phone number is rejected before any request.
		login("", "123456");
		waitForToast("信息填完整");
		login("13800000001", "000000");
		waitForToast("密码错误");
		LoginActivity3 a = login("13800000001", "123456");
		// A successful login finishes this screen, saves member 1 and starts MainActivity.
		waitFor(() -> a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, UserUtil.getUser().getId());
		assertEquals("墨韵斋", UserUtil.getUser().getShowName());
		open(next);
	}

	@Test
	public void memberWithoutVGetsTheCertificationDialog() throws Exception {
		LoginActivity3 a = login("13800000002", "654321");
		waitForToast("请先加V");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.now).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent auth = shadowOf(a).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
		// Status 0 means the member has no certification request yet.
		assertEquals(0, auth.getIntExtra("status", -1));
		open(auth);
		// Once the member's certification is pending, the same button only reports that review is
		// in progress.
		server.find("members", "id", "2").addProperty("certificationFlag", 1);
		d.findViewById(R.id.now).performClick();
		waitForToast("审核中,审核需要1-2个工作日，请稍后在进行认证...");
		d.findViewById(R.id.about_v).performClick();
		Intent about = shadowOf(a).getNextStartedActivity();
		assertEquals("https://app.example/mobile/aboutv.jsp", about.getStringExtra("url"));
		open(about);
	}

	@Test
	public void backAsksWhetherToQuit() {
		LoginActivity3 a = Robolectric.buildActivity(LoginActivity3.class).setup().get();
		// Back asks whether to quit, and cancel just closes the dialog.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing() && d.findViewById(R.id.queding) != null);
		d.findViewById(R.id.quxiao).performClick();
		assertTrue(!d.isShowing());
	}
}
