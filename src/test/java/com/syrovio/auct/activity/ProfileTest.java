package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.RegisterTest.member;
import static com.syrovio.auct.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.AuctServer;

public class ProfileTest extends AppTest {
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks `id` on `a` and returns the screen it starts. */
	private static Intent click(Activity a, int id, Class<?> expected) {
		// Fails if the click starts no screen or a different one.
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void editTheProfileSendFeedbackAndLogOutFromUserInfro() throws Exception {
		// A fresh member with no V, so the badge stays hidden.
		JsonObject m = member("13900000651", "prof11");
		// The stored member is converted by AuctServer.member before being saved as the signed-in
		// user.
		UserUtil.saveUser(AuctServer.member(m).toString());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity info = open(click(main, R.id.main_dianpu, UserInfro.class));
		assertEquals("未加V", text(info, R.id.jiavrenzheng));
		assertEquals(View.GONE, info.findViewById(R.id.v).getVisibility());
		assertEquals("13900000651", text(info, R.id.username));

		Activity edit = open(click(info, R.id.yonghuxinxi, FinishUserInfoActivity.class));
		// A nickname of only a space counts as empty.
		type(edit, R.id.show_name, " ");
		edit.findViewById(R.id.save).performClick();
		waitForToast("请输入昵称");
		type(edit, R.id.show_name, "墨香阁");
		type(edit, R.id.intro, "篆刻");
		edit.findViewById(R.id.save).performClick();
		waitForToast("保存成功");
		// Saving updates both the saved user and the server record.
		assertEquals("墨香阁", UserUtil.getUser().getShowName());
		assertEquals("篆刻", AuctServer.s(m, "intro"));

		// The QR page must show the new nickname.
		assertEquals("墨香阁", text(open(click(info, R.id.usercode, MyErWeiMa.class)), R.id.name));
		Activity feedback = open(click(info, R.id.yijianfankui, ContactActivity.class));
		feedback.findViewById(R.id.commit).performClick();
		waitForToast("请输入反馈内容");
		type(feedback, R.id.content, "希望增加竞拍提醒");
		feedback.findViewById(R.id.commit).performClick();
		waitForToast("提交成功，感谢您的反馈");
		// Feedback is stored under the sender's member id.
		assertEquals(AuctServer.s(m, "id"), AuctServer.s(server.find("feedbacks", "content", "希望增加竞拍提醒"), "memberId"));
		click(info, R.id.shuizanguowo, Main_ShuiZanGuoWo.class);
		// This member has no shop, so userphoto leads to the open-shop screen.
		click(info, R.id.userphoto, Splash_openShop.class);

		// Logging out finishes both the info screen and main, and clears the saved user.
		click(info, R.id.zhuxiao, LoginActivity3.class);
		assertTrue(info.isFinishing() && main.isFinishing());
		assertNull(UserUtil.getUser());
	}

	@Test
	public void aVerifiedMemberSeesTheVBadge() throws Exception {
		// Member 1 has V, unlike members made by RegisterTest.member.
		UserUtil.saveUser(AuctServer.member(server.find("members", "id", "1")).toString());
		Activity info = Robolectric.buildActivity(UserInfro.class, new Intent().putExtra("member_id", "1")).setup().get();
		assertEquals("已加V", text(info, R.id.jiavrenzheng));
		assertEquals(View.VISIBLE, info.findViewById(R.id.v).getVisibility());
	}
}
