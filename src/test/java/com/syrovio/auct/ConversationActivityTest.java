package com.syrovio.auct;

import static com.syrovio.auct.activity.SocialTest.count;
import static com.syrovio.auct.activity.SocialTest.follow;
import static com.syrovio.auct.activity.SocialTest.group;
import static com.syrovio.auct.activity.SocialTest.member;
import static com.syrovio.auct.activity.SocialTest.rows;
import static com.syrovio.auct.activity.SocialTest.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshListView;
import com.syrovio.auct.activity.AiYiPaiActivity;
import com.syrovio.auct.activity.SocialTest;
import com.syrovio.auct.activity.TongXunLu;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConversationActivityTest extends AppTest {
	/** The chat screen the manifest routes RongIM's conversation URI to. */
	static Activity conversation(Intent i) {
		// Fails if the manifest stops routing this intent to ConversationActivity.
		assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);
		return SocialTest.open(ConversationActivity.class, i);
	}

	static View titleButton(Activity a) {
		// The title button sits in the action bar's custom view, not in the content view.
		return ((ActionBarActivity) a).getSupportActionBar().getCustomView().findViewById(R.id.tv_title_right);
	}

	/** After a login (RongIM connects), a fan's row opens a private chat; a group's row a group chat, whose title button opens the group. */
	@Test
	public void afterLoginAFanAndAGroupOpenTheirChats() throws Exception {
		int me = member("会话者"), fan = member("会话粉丝");
		follow(fan, me);
		String g = group("会话群", member("会话群主"), me);
		// Logging out first makes the login screen run a full login, including the RongIM
		// connection.
		UserUtil.loginOut();
		AiYiPaiActivity a = SocialTest.open(AiYiPaiActivity.class, null);
		((EditText) a.findViewById(R.id.phonenumber)).setText(SocialTest.mobile(me));
		((EditText) a.findViewById(R.id.password)).setText("123456");
		a.findViewById(R.id.login).performClick();
		// Once logged in, the flag must be true; without it a group row only shows a "not
		// connected" toast.
		waitFor(() -> SharedPreferencesUtil.getBoolean("isLoadingRongYun"));

		TongXunLu t = SocialTest.open(TongXunLu.class, null);
		((RadioButton) t.findViewById(R.id.my_fensi)).setChecked(true);
		// The fans tab must show exactly the one follower.
		waitFor(() -> count(t, R.id.list_view) == 1);
		ListView lv = ((PullToRefreshListView) t.findViewById(R.id.list_view)).getRefreshableView();
		rows(lv).getView(0, null, lv).performClick();
		Activity chat = conversation(started());
		assertEquals(fan + "", chat.getIntent().getData().getQueryParameter("targetId"));
		// A private chat has no group-info button.
		assertEquals(View.GONE, titleButton(chat).getVisibility());

		((RadioButton) t.findViewById(R.id.my_qunzu)).setChecked(true);
		// The groups tab's list is a plain ListView, so the tap goes through performItemClick.
		waitFor(() -> count(t, R.id.list_view) == 1);
		((ListView) t.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		// In a group chat, the title button opens the group's page.
		titleButton(conversation(started())).performClick();
		Activity z = open(started());
		assertEquals(g, z.getIntent().getStringExtra("groupid"));
		assertEquals("会话群", ((TextView) z.findViewById(R.id.qunname)).getText().toString());
		// The two members are the owner and me.
		waitFor(() -> ((GridView) z.findViewById(R.id.gv)).getCount() == 2);
		assertEquals(View.GONE, z.findViewById(R.id.xiugaiqunziliao).getVisibility());// 修改群资料: 只给群主
		z.findViewById(R.id.tuiqun).performClick();
		// Leaving must remove my membership on the server, and a toast must confirm it.
		waitFor(() -> server.all("groupMembers", "memberId", me + "").isEmpty());
		waitForToast("退群成功");
	}
}
