package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.AuctServer;

public class SettingActivityTest extends AppTest {
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The page the screen's WebView loaded, as the stand-in serves it. */
	static String page(Activity a) throws Exception {
		// The page is fetched again over the network from the last URL the WebView loaded.
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void settingsShowTheVersionCheckForUpdatesOpenTheRulesAndSendFeedback() throws Exception {
		// Member 1 must be logged in before the user center opens.
		UserUtil.saveUser(server.find("members", "id", "1").toString());
		Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.setting).performClick();
		Activity s = open(shadowOf(center).getNextStartedActivity());
		assertEquals("版本:1.0", text(s, R.id.version_aitipai));
		s.findViewById(R.id.update).performClick();
		waitForToast("已经是最新版本");
		// A copy, because clear() empties the live table; finally puts the versions back even if
		// the toast never comes.
		List<JsonObject> versions = new ArrayList<JsonObject>(server.t("appVersions"));
		server.t("appVersions").clear();// 服务器上还没有版本
		try {
			s.findViewById(R.id.update).performClick();
			waitForToast("暂无版本信息");
		} finally {
			server.t("appVersions").addAll(versions);
		}

		s.findViewById(R.id.aboutpaimai).performClick();
		Activity rules = open(shadowOf(s).getNextStartedActivity());
		assertEquals("关于拍卖规则", text(rules, R.id.tv_title_center));
		assertTrue(page(rules).contains("<title>拍卖规则</title>"));

		s.findViewById(R.id.opinion).performClick();
		Activity c = open(shadowOf(s).getNextStartedActivity());
		c.findViewById(R.id.commit).performClick();
		waitForToast("请输入反馈内容");
		((EditText) c.findViewById(R.id.content)).setText("希望支持批量上传作品");
		((EditText) c.findViewById(R.id.contact)).setText("13800000001");
		c.findViewById(R.id.commit).performClick();
		waitForToast("提交成功，感谢您的反馈");
		assertTrue(c.isFinishing());
		// Feedback is found by its content, and the memberId must be the logged-in member 1.
		JsonObject f = server.find("feedbacks", "content", "希望支持批量上传作品");
		assertEquals("1", AuctServer.s(f, "memberId"));
		assertEquals("13800000001", AuctServer.s(f, "contact"));
	}
}
