package com.syrovio.auct.activity;

import static backend.AuctServer.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pulltorefresh.library.PullToRefreshListView;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.AuctServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** Contacts, search and follow, groups (issue 10, jobs 1-3), each with new members of its own. */
public class SocialTest extends AppTest {
	static JsonObject json(String s) {
		return new Gson().fromJson(s, JsonObject.class);
	}

	public static String mobile(int id) {
		// Eight digits padded after 139: id 42 gives 13900000042.
		return String.format("139%08d", id);
	}

	/** A new member (password 123456, not verified); returns its id. */
	public static int member(String name) {
		// Not verified (vFlag 0, certificationFlag 0), so tests see a plain member.
		JsonObject m = server.add("members", json("{showName:'" + name + "',photo:'',intro:'',vFlag:0,certificationFlag:0,loginPassword:'123456'}"));
		int id = m.get("id").getAsInt();
		m.addProperty("memberId", id);
		m.addProperty("mobile", mobile(id));
		m.addProperty("loginName", mobile(id));
		// memberQuitsAGroup passes this token to RongIM.connect.
		m.addProperty("token", "token-" + id);
		return id;
	}

	public static void follow(int a, int b) {
		server.add("relations", json("{memberId:" + a + ",toMemberId:" + b + "}"));
	}

	/** A group of owner's with the other members in it; returns its id. */
	public static String group(String name, int owner, int... others) {
		// The id is read as a string and put unquoted into the JSON below, so it must be numeric.
		String g = server.add("groups", json("{name:'" + name + "',intro:'群介绍',photo:'',memberId:" + owner + "}")).get("id").getAsString();
		// The owner is always a member of its own group too.
		server.add("groupMembers", json("{groupId:" + g + ",memberId:" + owner + "}"));
		for (int id : others)
			server.add("groupMembers", json("{groupId:" + g + ",memberId:" + id + "}"));
		return g;
	}

	public static void login(int id) {
		UserUtil.saveUser(AuctServer.member(server.find("members", "id", "" + id)).toString());
	}

	public static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The rows of a list (a pull-to-refresh list's header left out). */
	public static ListAdapter rows(View v) {
		// A pull-to-refresh list wraps the real ListView.
		ListView lv = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		ListAdapter a = lv.getAdapter();
		// The header wraps the adapter; unwrapping makes counts leave the header out.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static int count(Activity a, int list) {
		ListAdapter r = rows(a.findViewById(list));
		// -1 means no adapter yet, unlike 0 for an empty list.
		return r == null ? -1 : r.getCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static TextView button(ListView lv, Class<?> adapter) throws Exception {
		// Both the adapter class and a single row are required, so a previous search's adapter
		// cannot match.
		waitFor(() -> adapter.isInstance(lv.getAdapter()) && lv.getAdapter().getCount() == 1);
		return (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.addqun);
	}

	/** The drawable resource an image of a row shows (0 for none). */
	static int icon(View row, int id) {
		Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
		// Resource id the drawable was created from.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/** A fan's row: its follow icon's visibility and picture. */
	static String guanzhu(View row) {
		// Visibility and icon in one string, so a single assert checks both.
		return row.findViewById(R.id.lv_guanzhu).getVisibility() + " " + icon(row, R.id.lv_guanzhu);
	}

	/** TongXunLu: follows, fans (a fan's photo opens their page; no chat before RongIM connects), my groups; PeoPleGuanZhu of one who follows nobody; PeoPleFensi pages by 10. */
	@Test
	public void contactsListFollowsFansAndGroups() throws Exception {
		int me = member("通讯录主"), star = member("被关注者");
		follow(me, star);
		// Eleven fans, so paging by 10 leaves exactly one for the second page.
		for (int i = 0; i < 11; i++)
			follow(member("粉丝" + i), me);
		login(me);
		TongXunLu t = open(TongXunLu.class, null);
		waitFor(() -> count(t, R.id.list_view) == 1);
		assertEquals("被关注者", ((FenSi) rows(t.findViewById(R.id.list_view)).getItem(0)).getShowName());
		((RadioButton) t.findViewById(R.id.my_fensi)).setChecked(true);
		waitFor(() -> count(t, R.id.list_view) == 10);
		ListView lv = ((PullToRefreshListView) t.findViewById(R.id.list_view)).getRefreshableView();
		View row = rows(lv).getView(0, null, lv);
		assertEquals(View.VISIBLE + " " + R.drawable.yiguanzhu, guanzhu(row));
		row.findViewById(R.id.user_photo).performClick();
		Intent i = started();
		assertEquals(DetailArtistActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(((FenSi) rows(lv).getItem(0)).getMemberId() + "", i.getStringExtra("member_id"));
		row.performClick();
		// RongIM is not connected in this test, so opening a chat is refused.
		waitForToast("未链接成功！");
		((RadioButton) t.findViewById(R.id.my_qunzu)).setChecked(true);
		waitFor(() -> "还没有加入群组".equals(text(t, R.id.center)));
		PeoPleGuanZhu z = open(PeoPleGuanZhu.class, new Intent().putExtra("id", star + ""));
		waitFor(() -> "没有关注".equals(text(z, R.id.center)));

		PeoPleFensi p = open(PeoPleFensi.class, new Intent().putExtra("id", me + ""));
		PullToRefreshListView pl = (PullToRefreshListView) p.findViewById(R.id.list_view);
		waitFor(() -> rows(pl).getCount() == 10);
		assertEquals(View.VISIBLE + " " + R.drawable.yiguanzhu, guanzhu(rows(pl).getView(0, null, pl.getRefreshableView())));
		pl.loadMore();
		waitFor(() -> rows(pl).getCount() == 11);
		// A third page is empty, which gives the last-page toast.
		pl.loadMore();
		waitForToast("已经是最后一页");
	}

	/** SousuoQun refuses an empty keyword, follows a member, finds nobody by an unknown name and joins a group found by name; SouSuoAll then shows them under 关注, and no one after a search that finds nobody. */
	@Test
	public void searchFollowsAMemberAndJoinsAGroup() throws Exception {
		int me = member("搜寻者"), other = member("寻友甲");
		String g = group("寻群书画", member("寻群主"));
		login(me);
		SousuoQun a = open(SousuoQun.class, null);
		a.findViewById(R.id.soufriend).performClick();
		waitForToast("搜索内容不能为空");
		((EditText) a.findViewById(R.id.sousuo)).setText("寻友");
		a.findViewById(R.id.soufriend).performClick();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		TextView follow = button(lv, SousuoQun.YongHuAdapter.class);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		waitFor(() -> "已关注".equals(follow.getText().toString()));
		assertEquals(other + "", s(server.all("relations", "memberId", me + "").get(0), "toMemberId"));
		((EditText) a.findViewById(R.id.sousuo)).setText("查无此人");
		a.findViewById(R.id.soufriend).performClick();
		waitForToast("没有该用户，换个试试吧");
		((EditText) a.findViewById(R.id.sousuo)).setText("寻群");
		a.findViewById(R.id.souqun).performClick();
		TextView join = button(lv, SousuoQun.QunAdapter.class);
		assertEquals("加入", join.getText().toString());
		join.performClick();
		waitFor(() -> "已加入".equals(join.getText().toString()));
		assertEquals(g, s(server.find("groupMembers", "memberId", me + ""), "groupId"));

		SouSuoAll all = open(SouSuoAll.class, null);
		TextView b = (TextView) all.findViewById(R.id.button_search);
		assertEquals("取消", b.getText().toString());
		((EditText) all.findViewById(R.id.search)).setText("寻友");
		b.performClick();
		waitFor(() -> all.findViewById(R.id.title1).getVisibility() == View.VISIBLE);
		assertEquals(1, ((ListView) all.findViewById(R.id.lv1)).getAdapter().getCount());
		assertEquals(View.GONE, all.findViewById(R.id.title2).getVisibility());
		((EditText) all.findViewById(R.id.search)).setText("无此人");// 再搜: 什么也没找到
		b.performClick();
		waitFor(() -> all.findViewById(R.id.title1).getVisibility() == View.GONE);
		// After a search that finds nobody, the list has no adapter at all.
		assertEquals(-1, count(all, R.id.lv1));
	}

	/** AddFriend: 创建群 opens CreatGroup; the invite goes to the share stand-in (which fails); AddPhone follows a registered contact. */
	@Test
	public void addFriendInvitesAndFollowsAContact() throws Exception {
		int me = member("加友者"), friend = member("通讯录好友");
		login(me);
		AddFriend a = open(AddFriend.class, null);
		a.findViewById(R.id.addzuqun).performClick();
		assertEquals(CreatGroup.class.getName(), started().getComponent().getClassName());
		a = open(AddFriend.class, null);
		a.findViewById(R.id.weixin).performClick();
		// Sharing fails at once in tests, so the toast is read without waiting.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.addweixinqqphone).performClick();
		Activity w = open(started());
		w.findViewById(R.id.add_QQ).performClick();
		assertEquals(AddQQ.class.getName(), open(started()).getClass().getName());
		w.findViewById(R.id.add_phone).performClick();
		ActivityController<AddPhone> c = Robolectric.buildActivity(AddPhone.class, started());
		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(Arrays.asList(Phone.NUMBER));
		// A registered mobile with a country prefix and an unregistered landline; only one row is
		// expected.
		contacts.setResults(new Object[][] { { "+86 " + mobile(friend) }, { "010-6512 3456" } });
		// The cursor is installed before setup() so the contacts query in onCreate sees it.
		shadowOf(c.get().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		ListView lv = (ListView) c.setup().get().findViewById(R.id.list_view);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		TextView f = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.guanzhu);
		f.performClick();
		waitFor(() -> "已关注".equals(f.getText().toString()));
		assertEquals(friend + "", s(server.find("relations", "memberId", me + ""), "toMemberId"));
	}

	/** CreatGroup refuses a group without name, photo and intro; its owner then adds a fan (JiaQun) and renames the group. */
	@Test
	public void ownerCreatesAGroupAddsAFanAndRenamesIt() throws Exception {
		int me = member("建群者"), fan = member("群里的粉丝");
		follow(fan, me);
		login(me);
		CreatGroup c = open(CreatGroup.class, null);
		c.findViewById(R.id.creat).performClick();
		waitForToast("请输入群名字和头像和介绍");
		((EditText) c.findViewById(R.id.et_group_name)).setText("丹青群");
		((EditText) c.findViewById(R.id.et_group_intro)).setText("切磋书画");
		// Delivers a 100×100 bitmap as a picked photo, since creation needs a photo as well as a
		// name and intro.
		c.onActivityResult(10002, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		c.findViewById(R.id.creat).performClick();
		assertEquals(TongXunLu.class.getName(), started().getComponent().getClassName());
		waitFor(() -> server.find("groups", "name", "丹青群") != null);
		String g = s(server.find("groups", "name", "丹青群"), "id");
		// The photo must have been uploaded rather than left empty.
		assertTrue(s(server.find("groups", "id", g), "photo").startsWith("/resources/aiyipai/upload/"));
		TongXunLu t = open(TongXunLu.class, null);
		((RadioButton) t.findViewById(R.id.my_qunzu)).setChecked(true);
		waitFor(() -> count(t, R.id.list_view) == 1);

		ZuQunZiLiao z = open(ZuQunZiLiao.class, new Intent().putExtra("groupid", g));
		// The edit button showing means the page has recognised the owner.
		waitFor(() -> ((GridView) z.findViewById(R.id.gv)).getCount() == 1 && z.findViewById(R.id.xiugaiqunziliao).getVisibility() == View.VISIBLE);
		assertEquals("丹青群", text(z, R.id.qunname));
		assertEquals("切磋书画", text(z, R.id.groupinfo));
		z.findViewById(R.id.jiaqunchengyuan).performClick();
		ListView lv = (ListView) open(started()).findViewById(R.id.mylist);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		lv.performItemClick(null, 0, 0);
		waitFor(() -> server.all("groupMembers", "groupId", g).size() == 2);

		ZuQunZiLiao z2 = open(ZuQunZiLiao.class, new Intent().putExtra("groupid", g));
		GridView gv = (GridView) z2.findViewById(R.id.gv);
		waitFor(() -> gv.getCount() == 2 && z2.findViewById(R.id.xiugaiqunziliao).getVisibility() == View.VISIBLE);
		z2.findViewById(R.id.xiugaiqunziliao).performClick();
		CreatGroup e = (CreatGroup) open(started());
		assertEquals("切磋书画", text(e, R.id.et_group_intro));
		((EditText) e.findViewById(R.id.et_group_name)).setText("丹青雅集");
		e.findViewById(R.id.creat).performClick();
		waitFor(() -> "丹青雅集".equals(s(server.find("groups", "id", g), "name")));
	}

	/** A member quits a group on its page (ZuQunZiLiao): a quit the server refuses (the owner has dissolved the group) leaves the page; else the membership goes, then the chat group, and 通讯录 opens. */
	@Test
	public void memberQuitsAGroup() throws Exception {
		int owner = member("退群群主"), me = member("退群者");
		String gone = group("旧群", owner, me), g = group("山水群", owner, me);
		login(me);
		// Connecting lets the quit also leave the chat group, as after a real login.
		RongIM.connect("token-" + me, new RongIMClient.ConnectCallback() {// 登录后 MainActivity 所做
			public void onSuccess(String userId) {
			}

			public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
			}
		});
		TongXunLu t = open(TongXunLu.class, null);
		((RadioButton) t.findViewById(R.id.my_qunzu)).setChecked(true);
		waitFor(() -> count(t, R.id.list_view) == 2);
		ZuQunZiLiao z = open(ZuQunZiLiao.class, new Intent().putExtra("groupid", gone));
		// Removed only after the page has loaded, so the quit request meets a group that no longer
		// exists.
		server.t("groups").remove(server.find("groups", "id", gone));// 群主解散了它
		server.t("groupMembers").removeAll(server.all("groupMembers", "groupId", gone));
		z.findViewById(R.id.tuiqun).performClick();
		waitForToast("群不存在");
		// A refused quit starts nothing and keeps the page open.
		assertTrue(started() == null && !z.isFinishing());
		ZuQunZiLiao z2 = open(ZuQunZiLiao.class, new Intent().putExtra("groupid", g));
		z2.findViewById(R.id.tuiqun).performClick();
		waitFor(z2::isFinishing);
		assertEquals(TongXunLu.class.getName(), started().getComponent().getClassName());
		// Only the owner remains.
		assertEquals(1, server.all("groupMembers", "groupId", g).size());
	}
}
