package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.SettingActivityTest.page;
import static com.syrovio.auct.activity.SettingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PagesTest extends AppTest {
	/** The next screen the activity opened (AboutFragment also "starts" an empty intent for clicks that open nothing). */
	private static Activity next(Activity a) throws Exception {
		Intent in;
		// Skips intents with no component; throws once the queue runs out without a real screen.
		while ((in = shadowOf(a).getNextStartedActivity()).getComponent() == null)
			;
		return open(in);
	}

	@Test
	public void eachPageShowsItsTitleAndTextOrTheStandInsPage() throws Exception {
		// Member 2 has no V, so the add_v click offers the about-V dialog.
		UserUtil.saveUser(server.find("members", "id", "2").toString());// 未加V
		Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.about).performClick();
		Activity about = next(center);
		assertEquals("关于我们", text(about, R.id.tv_title_center));
		assertEquals("版本:1.0", text(about, R.id.version));
		center.findViewById(R.id.add_v).performClick();
		// The add_v click opens a dialog, and its about_v entry starts the next screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.about_v).performClick();
		Activity v = next(center);
		assertEquals("关于加V", text(v, R.id.tv_title_center));
		assertTrue(page(v).contains("<title>关于加V</title>"));

		// Web shows the page named by the url extra.
		Activity web = Robolectric.buildActivity(Web.class, new Intent().putExtra("url", "https://auction.example/mobile/rule.jsp")).setup().get();
		assertTrue(page(web).contains("<title>认证规则</title>"));

		Activity lunbotu = Robolectric.buildActivity(Lunbotu.class).setup().get();
		assertEquals("创意手工", text(lunbotu, R.id.tv_title_center));
		Activity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		assertTrue(text(guide, R.id.guide).startsWith("1. 完善个人信息"));
		Activity know = Robolectric.buildActivity(DoKnow.class).setup().get();
		assertEquals("加V需知", text(know, R.id.tv_title_center));
		// Both screens must close on myknow.
		for (Activity a : new Activity[] { guide, know }) {
			a.findViewById(R.id.myknow).performClick();
			assertTrue(a.isFinishing());
		}
	}
}
