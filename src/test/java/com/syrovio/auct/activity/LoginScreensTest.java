package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.RegisterTest.fill;
import static com.syrovio.auct.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.AuctServer;

public class LoginScreensTest extends AppTest {
	@After
	public void noQQOrWeChat() {
		// A null answer makes QQ and WeChat login fail ("QQ登录不可用"). Clearing these keeps one
		// test's answers out of the next.
		Tencent.loginResult = UserInfo.result = null;
		WXAPIFactory.code = null;
		LoginActivity.wxUnId = LoginActivity1.wxUnId = LoginActivity2.wxUnId = null;// finish() here does not run onPause, which clears it
	}

	/**
	 * Checks that a login saved the chat token "token-<id>", the member id and the flag to
	 * connect.
	 */
	private static void assertRongIM(int id) {
		assertEquals("token-" + id, SharedPreferencesUtil.getString("token"));
		assertEquals("" + id, SharedPreferencesUtil.getString("myid"));
		assertTrue(SharedPreferencesUtil.getBoolean("isLoadingRongYun"));
	}

	@Test
	public void aiYiPaiAndLoginActivityTakeAPassword() throws Exception {
		AiYiPaiActivity a = Robolectric.buildActivity(AiYiPaiActivity.class).setup().get();
		// Ten digits are refused, because the account must be an 11-digit phone number.
		type(a, R.id.phonenumber, "1380000000");
		a.findViewById(R.id.login).performClick();
		waitForToast("账号为11位手机号");
		type(a, R.id.phonenumber, "13800000001");
		type(a, R.id.password, "123456");
		a.findViewById(R.id.login).performClick();
		waitFor(a::isFinishing);
		assertRongIM(1);
		UserUtil.loginOut();
		LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
		b.findViewById(R.id.login_button).performClick();
		waitForToast("请把信息填写完整!");
		type(b, R.id.user_login_name, "13800000001");
		type(b, R.id.user_login_pass, "123456");
		b.findViewById(R.id.login_button).performClick();
		waitFor(b::isFinishing);
		assertEquals("墨韵斋", UserUtil.getUser().getShowName());
	}

	@Test
	public void qqLoginBindsAPhoneThenLogsInWithIt() throws Exception {
		LoginActivity2 a = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		waitForToast("请输入常用手机号");
		a.findViewById(R.id.qqlogin1).performClick();
		waitForToast("onError: QQ登录不可用");
		// The QQ openid becomes the new member's loginName.
		Tencent.loginResult = new JSONObject("{openid:'qq-j6'}");
		UserInfo.result = new JSONObject("{nickname:'QQ友',figureurl:'http://qzapp.example/q.jpg'}");
		a.findViewById(R.id.qqlogin1).performClick();
		waitFor(a::isFinishing);
		JsonObject m = server.find("members", "loginName", "qq-j6");
		Intent bind = shadowOf(a).getNextStartedActivity();
		// Binding type "2" marks a QQ account and "1" a WeChat one.
		assertEquals("2", bind.getStringExtra("type"));
		assertEquals(AuctServer.s(m, "id"), bind.getStringExtra("numberid"));
		// The nickname is saved after the screen has finished, so it is awaited.
		waitFor(() -> "QQ友".equals(AuctServer.s(m, "showName")));
		Activity r = open(bind);
		fill(r, "13900000631", "qq1234", "qq1234", "");
		r.findViewById(R.id.regist).performClick();
		waitForToast("绑定成功");
		assertEquals("13900000631", UserUtil.getUser().getMobile());
		// A member who already has a phone cannot bind a second one.
		Activity again = open(bind);
		fill(again, "13900000632", "qq1234", "qq1234", "");
		again.findViewById(R.id.regist).performClick();
		waitForToast("该账号已绑定手机号");
		UserUtil.loginOut();
		LoginActivity2 b = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		// The same openid now logs straight in, with no binding screen.
		b.findViewById(R.id.qqlogin1).performClick();
		waitFor(() -> b.isFinishing() && SharedPreferencesUtil.getBoolean("isLoadingRongYun"));
		assertTrue(SharedPreferencesUtil.getBoolean("firstabout"));
		UserUtil.loginOut();
		LoginActivity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(c, R.id.user_login_name, "13900000631");
		type(c, R.id.user_login_pass, "qq1234");
		c.findViewById(R.id.login_button).performClick();
		waitFor(c::isFinishing);
		// Logging in with the bound phone reaches the same member as the QQ login.
		assertEquals(m.get("id").getAsInt(), UserUtil.getUserId());
	}

	/** Taps the screen's WeChat button, WeChat answering with `code`; WXEntryActivity asks WeChat for the user and closes, the screen resumes. */
	private static <T extends Activity> ActivityController<T> weChat(Class<T> c, int button, String code) throws Exception {
		WXAPIFactory.code = code;
		ActivityController<T> a = Robolectric.buildActivity(c).setup();
		a.get().findViewById(button).performClick();
		Intent wx;
		do
			wx = shadowOf(a.get()).getNextStartedActivity();
		while (wx.getComponent() == null);// LoginActivity starts an empty intent after each tap
		// The screen is paused while WXEntryActivity runs and resumed after. Login happens on
		// resume.
		a.pause();
		Activity e = open(wx);
		waitFor(e::isFinishing);
		a.resume();
		return a;
	}

	private static String weChatUser(String unionid, String more) {
		// Registers what WeChat answers for that code. `more` is extra JSON fields and must start
		// with a comma.
		server.add("wxUsers", AuctServer.G.fromJson("{code:'code-" + unionid + "',openid:'openid-" + unionid + "',unionid:'" + unionid + "'" + more + "}", JsonObject.class));
		return "code-" + unionid;
	}

	/** WeChat hands its user (unionid, nickname, headimgurl) through WXEntryActivity to the asking screen, which logs in on resume. */
	@Test
	public void weChatLoginOnEachScreen() throws Exception {
		weChat(LoginActivity.class, R.id.wx_login, "code-nobody");// 微信不认的授权码: 不登录
		assertFalse(UserUtil.isLogin());
		LoginActivity2 a = weChat(LoginActivity2.class, R.id.weixinlogin1, weChatUser("wx-j6-2", ",nickname:'微信友',headimgurl:'http://wx.example/h.jpg'"))
				.pause().get();// 登录的回复到达之前离开了页面
		waitFor(a::isFinishing);
		Intent bind = shadowOf(a).getNextStartedActivity();
		assertEquals(Regist1Activity.class.getName(), bind.getComponent().getClassName());
		assertEquals("1", bind.getStringExtra("type"));
		waitFor(() -> "微信友".equals(UserUtil.getUser().getShowName()));
		UserUtil.loginOut();
		// A WeChat user without a nickname is sent on to complete their profile.
		LoginActivity1 c = weChat(LoginActivity1.class, R.id.weixinlogin1, weChatUser("wx-j6-1", "")).get();
		waitFor(c::isFinishing);
		assertEquals(FinishUserInfoActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertRongIM(UserUtil.getUserId());
		UserUtil.loginOut();
		weChat(LoginActivity.class, R.id.wx_login, weChatUser("wx-j6-0", ",nickname:'微信零',headimgurl:'http://wx.example/0.jpg'"));
		waitFor(() -> UserUtil.isLogin() && "微信零".equals(UserUtil.getUser().getShowName()));
		// The photo comes from WeChat's headimgurl.
		assertEquals("http://wx.example/0.jpg", UserUtil.getUser().getPhoto());
	}
}
