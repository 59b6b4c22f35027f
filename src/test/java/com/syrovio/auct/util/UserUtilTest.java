package com.syrovio.auct.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syrovio.auct.AppTest;
import com.syrovio.auct.activity.LoginActivity3;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserUtilTest extends AppTest {
	private String result;

	@Test
	public void savedLoginIsReadBackAndLogoutSendsToLogin() throws Exception {
		// Logs in through the test server as member 1 (type 0: phone number and password) and
		// keeps the raw result.
		Params params = new Params();
		params.put("loginName", "13800000001");
		params.put("loginPassword", "123456");
		params.put("type", 0);
		Http.post("https://server.example/mobile/login.action", params, new Response(null) {
			public void handleResult(JSONObject json) {
				result = json.optString("result");
			}
		});
		waitFor(() -> result != null);
		UserUtil.saveUser(result);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("13800000001", UserUtil.getUser().getLoginName());
		assertEquals(1, UserUtil.getUserId());
		assertTrue(UserUtil.isLogin() && UserUtil.getCertificated());
		// A logged-in user passes checkLogin without any screen being started.
		assertTrue(UserUtil.checkLogin(app));
		assertNull(shadowOf(app).getNextStartedActivity());

		// Saving an empty string logs out: no user, id 0.
		UserUtil.saveUser("");
		assertNull(UserUtil.getUser());
		assertEquals(0, UserUtil.getUserId());
		assertFalse(UserUtil.isLogin() || UserUtil.getCertificated());
		// A failed check starts LoginActivity3 and toasts 请先登录.
		assertFalse(UserUtil.checkLogin(app));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity3.class.getName(), next.getComponent().getClassName());
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
