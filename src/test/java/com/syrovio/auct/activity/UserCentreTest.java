package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.RegisterTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.AuctServer;

public class UserCentreTest extends AppTest {
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks `v` and returns the screen the app starts (requests that open nothing are skipped). */
	private static Class<?> opens(Activity a, View v) throws Exception {
		while (shadowOf(a).getNextStartedActivity() != null);
		v.performClick();
		waitFor(() -> true);
		// Intents without a component, such as implicit share or dial requests, are skipped. The
		// first explicit screen wins.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;)
			if (i.getComponent() != null)
				return Class.forName(i.getComponent().getClassName());
		// Null means the click started no explicit screen.
		return null;
	}

	private static JsonObject relation(JsonObject from, JsonObject to) {
		JsonObject r = new JsonObject();
		r.add("memberId", from.get("id"));
		r.add("toMemberId", to.get("id"));
		return server.add("relations", r);
	}

	@Test
	public void aboutFragmentShowsTheCountsInviteCodeAndEntries() throws Exception {
		JsonObject m = member("13900000661", "user11"), fan = member("13900000662", "user12");
		// Following each other gives m one fan and one followed member. That is the "1 1" checked
		// below.
		relation(fan, m);
		relation(m, fan);
		m.addProperty("invateCode", "J6INV");
		// One member registered with m's code, so the invite dialog shows a count of 1.
		fan.addProperty("invitedBy", "J6INV");
		UserUtil.saveUser(AuctServer.member(m).toString());
		// The flag is set first, and the fragment clears it once it has loaded. Waiting for that
		// makes the counts below final.
		SharedPreferencesUtil.put("firstabout", true);
		Activity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		View v = a.findViewById(R.id.frame);
		waitFor(() -> !SharedPreferencesUtil.getBoolean("firstabout"));
		assertEquals("1 1 0 0", text(v, R.id.myfensi_num) + " " + text(v, R.id.myguanzhu_num) + " " + text(v, R.id.myzan_num) + " " + text(v, R.id.worknumber));
		// The product is 1 only when both cached counts are exactly 1.
		assertEquals(1, SharedPreferencesUtil.getInt("fensi_about", 0) * SharedPreferencesUtil.getInt("guanzhu_about", 0));
		assertEquals("13900000661 暂未介绍", text(v, R.id.user_name_logined) + " " + text(v, R.id.people_jieshao));

		v.findViewById(R.id.add_v).performClick();
		Dialog addV = ShadowDialog.getLatestDialog();
		assertTrue(addV.isShowing());
		assertEquals(BrowserActivity.class, opens(a, addV.findViewById(R.id.about_v)));
		addV.findViewById(R.id.now).performClick();
		waitForToast("还没有认证");
		Intent auth = shadowOf(a).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
		// Status 0 is passed for a member who is not yet certified.
		assertEquals(0, auth.getIntExtra("status", -1));

		m.addProperty("certificationFlag", 3);
		v.findViewById(R.id.add_v).performClick();
		addV.findViewById(R.id.share).performClick();
		waitForToast("分享失败");
		v.findViewById(R.id.invitecade).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.invitecode) != null);
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		View d = invite.getWindow().getDecorView();
		assertEquals("J6INV 1", text(d, R.id.invitecode) + " " + text(d, R.id.invitenumber));
		invite.findViewById(R.id.qqinvite).performClick();
		// Choosing QQ closes the invite dialog even though sharing fails in the test.
		assertFalse(invite.isShowing());

		// ids and screens are parallel arrays and must stay the same length and order. Both
		// finish_user_info and finish open FinishUserInfoActivity.
		int[] ids = { R.id.my_auction, R.id.addres, R.id.finish_user_info, R.id.finish, R.id.setting, R.id.order, R.id.weishop, R.id.myfensi,
				R.id.myguanzhu, R.id.myzan, R.id.ll_pic, R.id.about, R.id.yaoqinghaoyou };
		Class<?>[] screens = { MyAuctionActivity.class, AddresListActivity.class, FinishUserInfoActivity.class, FinishUserInfoActivity.class,
				SettingActivity.class, OrderActivity.class, PaiDianGuanLi.class, PeoPleFensi.class, PeoPleGuanZhu.class, PeoPleZan.class,
				DetailArtistActivity.class, AboutActivity.class, AddFriend.class };
		for (int i = 0; i < ids.length; i++)
			assertEquals(screens[i], opens(a, v.findViewById(ids[i])));
		v.findViewById(R.id.myfensi).performClick();
		// The fans screen receives the member's id as a string extra.
		assertEquals(AuctServer.s(m, "id"), shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		v.findViewById(R.id.my_auction).performClick();
		// The started screens are built, so they must also open without failing.
		open(shadowOf(a).getNextStartedActivity());
		v.findViewById(R.id.about).performClick();
		open(shadowOf(a).getNextStartedActivity());

		v.findViewById(R.id.login_out).performClick();
		// Item 0 confirms the logout.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(UserUtil.isLogin());
		assertEquals(View.VISIBLE, v.findViewById(R.id.unLogin).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.login_out).getVisibility());
		assertEquals(LoginActivity2.class, opens(a, v.findViewById(R.id.login_layot)));
		// Once logged out, a member-only entry opens the login screen and shows "请先登录".
		assertEquals(LoginActivity3.class, opens(a, v.findViewById(R.id.addres)));
		waitForToast("请先登录");
	}

	@Test
	public void finderMenuOpensItsScreensOrAsksToLogIn() throws Exception {
		Activity a = Robolectric.buildActivity(FinderActivity.class).setup().get();
		View v = a.findViewById(R.id.frame);
		assertEquals(VolumeActivity.class, opens(a, v.findViewById(R.id.volume)));
		assertEquals(LoginActivity3.class, opens(a, v.findViewById(R.id.shoucang)));
		// While logged out, this entry starts nothing. It only shows a dialog whose positive
		// button leads to login.
		assertEquals(null, opens(a, v.findViewById(R.id.find_liuranjiru)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(LoginActivity3.class, opens(a, ask.getButton(AlertDialog.BUTTON_POSITIVE)));
		// The user is saved while the screen stays open. The menu checks login at click time, so
		// the same entries now open their own screens.
		UserUtil.saveUser(AuctServer.member(server.find("members", "id", "1")).toString());
		assertEquals(WoDeShouCang.class, opens(a, v.findViewById(R.id.shoucang)));
		assertEquals(WoDeDongTai.class, opens(a, v.findViewById(R.id.dongtai)));
		assertEquals(PeoPleliuranjiru.class, opens(a, v.findViewById(R.id.find_liuranjiru)));
	}
}
