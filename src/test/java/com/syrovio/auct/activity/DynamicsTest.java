package com.syrovio.auct.activity;

import static backend.AuctServer.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshListView;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.MadaPter1;
import com.syrovio.auct.adapter.MadaPter2;
import com.syrovio.auct.bean.PhotoUpImageItem;
import com.syrovio.auct.entity.Dynamic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.AuctServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Dynamics (issue 11): my dynamics, a dynamic's page and comments, publishing one, sharing. */
public class DynamicsTest extends AppTest {
	static final String PIC = "/resources/aiyipai/ad/1.jpg";

	/** Calls a stand-in path as the app would send it. */
	static JsonObject go(String path, Object... kv) throws Exception {
		AuctServer.Req q = new AuctServer.Req();
		// kv holds alternating key/value pairs, and every value is sent as text. An odd count
		// fails on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2)
			q.p.put((String) kv[i], "" + kv[i + 1]);
		return server.paths.get("/mobile/" + path + ".action").go(q);
	}

	/** A dynamic of member m with a photo, as dynamic2 sends it. */
	static JsonObject post(Object m, String head, Object... kv) throws Exception {
		// Fills the fields dynamic2 requires. content1 is derived from the headline, e.g. "秋山图"
		// gives "秋山图的故事".
		AuctServer.Req q = new AuctServer.Req();
		q.p.put("memberId", "" + m);
		q.p.put("pics1", PIC);
		q.p.put("headLine", head);
		q.p.put("content1", head + "的故事");
		// Extra pairs go in after the defaults, so they can override memberId, pics1, headLine or
		// content1.
		for (int i = 0; i < kv.length; i += 2)
			q.p.put((String) kv[i], "" + kv[i + 1]);
		return server.paths.get("/mobile/addDynamic.action").go(q).getAsJsonObject("result");
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The pull-to-refresh list wraps MadaPter1 in a HeaderViewListAdapter. It is null until the
	 * first page arrives, so callers wait for non-null.
	 */
	static MadaPter1 rows(PullToRefreshListView l) {
		HeaderViewListAdapter h = (HeaderViewListAdapter) l.getRefreshableView().getAdapter();
		return h == null ? null : (MadaPter1) h.getWrappedAdapter();
	}

	/**
	 * Title-bar buttons live in the support action bar's custom view. The activity must be an
	 * ActionBarActivity or the cast fails.
	 */
	static View title(Activity a, int id) {
		return ((android.support.v7.app.ActionBarActivity) a).getSupportActionBar().getCustomView().findViewById(id);
	}

	@Test
	public void myDynamicsPageLikeDeleteAndOpen() throws Exception {
		int me = SocialTest.member("晒友甲"), friend = SocialTest.member("晒友乙"), other = SocialTest.member("路人");
		SocialTest.follow(me, friend);
		server.find("members", "id", "" + friend).addProperty("vFlag", 1);
		post(friend, "秋山图", "commodity1", server.add("works", SocialTest.json("{worksName:'秋山图轴',memberId:" + friend + "}")).get("id"));
		post(other, "不相干");
		// 10 of mine plus the friend's gives 11 rows. The first page holds 10, one loadMore brings
		// 11, and a second loadMore reports the last page.
		for (int i = 0; i < 10; i++)
			post(me, "晒宝" + i);
		SocialTest.login(me);
		WoDeDongTai a = Robolectric.buildActivity(WoDeDongTai.class).setup().get();
		PullToRefreshListView pl = (PullToRefreshListView) a.findViewById(R.id.list_view);
		waitFor(() -> rows(pl) != null && rows(pl).getCount() == 10);
		pl.loadMore();
		waitFor(() -> rows(pl).getCount() == 11);
		pl.loadMore();
		waitForToast("已经是最后一页");
		MadaPter1 mp = rows(pl);
		ListView lv = pl.getRefreshableView();
		// The friend's dynamic was posted first, so it sorts last at index 10. It has no likes, no
		// delete button (not mine) and a V mark.
		View f = mp.getView(10, null, lv);
		assertEquals("秋山图 晒友乙 0 " + View.INVISIBLE + View.VISIBLE, text(f, R.id.headline) + " " + text(f, R.id.people_name) + " "
				+ text(f, R.id.number_zan) + " " + f.findViewById(R.id.delect).getVisibility() + f.findViewById(R.id.v).getVisibility());
		f.findViewById(R.id.jiazan).performClick();
		waitForToast("加赞成功");
		assertEquals("1", text(f, R.id.number_zan));
		// A second like from the same member is refused and the count stays 1.
		f.findViewById(R.id.jiazan).performClick();
		waitForToast("您已经赞过了");
		assertEquals("1 " + R.drawable.icon_header, text(mp.getView(10, f, lv), R.id.number_zan) + " " + SocialTest.icon(f, R.id.jiazan));// 滚开再回来
		mp.getView(0, f, lv);// 这一行给了没赞过, 无V, 无关联作品的动态
		// Rebinding a recycled view to another row must reset the like icon, V mark and
		// linked-work strip, or row 10's state would leak.
		assertEquals("0 0 " + View.INVISIBLE + View.GONE, text(f, R.id.number_zan) + " " + SocialTest.icon(f, R.id.jiazan) + " "
				+ f.findViewById(R.id.v).getVisibility() + f.findViewById(R.id.guanlian).getVisibility());
		assertEquals(View.VISIBLE, mp.getView(10, f, lv).findViewById(R.id.guanlian).getVisibility());

		View mine = mp.getView(0, null, lv);
		// The id is read before deleting, because afterwards the lookup finds nothing.
		String gone = s(server.find("dynamics", "headLine", "晒宝9"), "id");
		assertEquals("晒宝9 " + View.VISIBLE, text(mine, R.id.headline) + " " + mine.findViewById(R.id.delect).getVisibility());
		mine.findViewById(R.id.delect).performClick();
		// Deletion happens only after the confirm button in the dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.queding).performClick();
		waitForToast("删除成功！");
		// The row is removed locally, 11 → 10, without reloading the list.
		assertEquals(10, mp.getCount());
		assertNull(server.find("dynamics", "id", gone));
		mp.getView(0, null, lv).findViewById(R.id.worksimage).performClick();
		Intent page = next(a);
		// After deleting 晒宝9, row 0 is 晒宝8, and the page is opened with isfromDontai set.
		assertEquals(Dynamic_XiangQing.class.getName() + " " + s(server.find("dynamics", "headLine", "晒宝8"), "id") + " true",
				page.getComponent().getClassName() + " " + page.getIntExtra("id", 0) + " " + page.getBooleanExtra("isfromDontai", false));
		// Opening the page for the deleted id must report that the dynamic no longer exists.
		open(page.putExtra("id", Integer.parseInt(gone)));
		waitForToast("动态不存在");
	}

	@Test
	public void dynamicPageShowsPhotosWorksLikersAndTakesComments() throws Exception {
		JsonObject author = Seller.login(server, false), w1 = Seller.work(author, "溪山行旅", 1, true), w2 = Seller.work(author, "早春图", 1, true);
		int fan = SocialTest.member("看客");
		int id = post(author.get("id"), "山水小记", "subHeadLine", "宋画", "label", "收藏", "pics2", PIC, "content2", "第二段", "commodity1", w1.get("id"),
				"commodity2", w2.get("id")).get("id").getAsInt();
		// One like from fan before the page opens gives zannum 1 and puts fan first in the likers
		// grid.
		go("addZanComment", "dynamicId", id, "memberId", fan);
		SocialTest.login(fan);
		Activity p = open(new Intent(RuntimeEnvironment.getApplication(), Dynamic_XiangQing.class).putExtra("id", id).putExtra("isfromDontai", true));
		waitFor(() -> "山水小记".equals(text(p, R.id.headline)));
		assertEquals("青山 宋画 收藏 第二段 1 0条评论", text(p, R.id.name) + " " + text(p, R.id.subHeadLine) + " " + text(p, R.id.tv_pop) + " "
				+ text(p, R.id.content2) + " " + text(p, R.id.zannum) + " " + text(p, R.id.num_pinglun));
		assertEquals(View.VISIBLE, p.findViewById(R.id.img1).getVisibility());
		GridView works = (GridView) p.findViewById(R.id.gv_guanlian), likers = (GridView) p.findViewById(R.id.gv_userphoto);
		assertEquals(2, works.getAdapter().getCount());
		// Linked works keep the commodity1/commodity2 order, so position 1 opens w2.
		works.getAdapter().getView(1, null, works).performClick();
		assertEquals(w2.get("id").getAsInt(), next(p).getIntExtra("product_id", 0));
		likers.getAdapter().getView(0, null, likers).performClick();
		assertEquals("" + fan, next(p).getStringExtra("member_id"));

		p.findViewById(R.id.sendsms).performClick();
		Activity c = open(next(p));
		// An empty comment is rejected without being sent.
		c.findViewById(R.id.btn_send).performClick();
		waitForToast("请输入评论内容");
		((EditText) c.findViewById(R.id.et_sendmessage)).setText("笔墨好");
		c.findViewById(R.id.btn_send).performClick();
		waitForToast("评论成功！");
		ListView l = (ListView) c.findViewById(R.id.mylv);
		waitFor(() -> l.getAdapter().getCount() == 1);
		assertEquals("看客 : 笔墨好", text(l.getAdapter().getView(0, null, l), R.id.tv));

		// MadaPter2's rows open the comments (XiangxiPingLun, by dynamicId) and the page
		List<Dynamic> feed = new Gson().fromJson(go("listDynamic", "memberId", author.get("id")).get("dynamicList"), new TypeToken<List<Dynamic>>() {
		}.getType());
		View r = new MadaPter2(p, feed).getView(0, null, null);
		// The comment count on the row is 1, from the comment just posted.
		assertEquals("山水小记 1 1 " + View.VISIBLE, text(r, R.id.headline) + " " + text(r, R.id.number_zan) + " " + text(r, R.id.mypinglun_number) + " "
				+ r.findViewById(R.id.v).getVisibility());
		r.findViewById(R.id.mypinglun).performClick();
		Activity x = open(next(p));
		ListView xl = (ListView) x.findViewById(R.id.mylv);
		waitFor(() -> xl.getAdapter() != null && xl.getAdapter().getCount() == 1);
		((EditText) x.findViewById(R.id.et_sendmessage)).setText("再看一遍");
		ShadowToast.reset();
		x.findViewById(R.id.btn_send).performClick();
		waitFor(() -> xl.getAdapter().getCount() == 2);
		// The server's commentsum counts both comments, the one sent from the page and the one
		// from the comments screen.
		assertEquals("2", s(server.find("dynamics", "id", "" + id), "commentsum"));
		r.findViewById(R.id.worksimage).performClick();
		assertEquals(id, next(p).getIntExtra("id", 0));
	}

	@Test
	public void publishADynamicWithPhotosAndLinkedWorks() throws Exception {
		JsonObject m = Seller.login(server, false), w1 = Seller.work(m, "雪景寒林", 1, true), w2 = Seller.work(m, "万壑松风", 1, true),
				w3 = Seller.work(server.find("members", "id", "1"), "溪山行旅", 1, true);
		// An order of status 2 makes w3, sold by member 1, show up in m's purchases picker.
		JsonObject bought = server.add("orders", Seller.json("{worksId:" + w3.get("id") + ",memberId:" + m.get("id") + ",sellMemberId:1,dealPrice:1000,status:2}"));
		// flag 1 puts w1 in the likes picker and flag 0 puts w2 in the collections picker. The
		// pickers below rely on this split.
		go("addZanMemberWork", "memberId", m.get("id"), "worksId", w1.get("id"), "flag", 1);
		go("addZanMemberWork", "memberId", m.get("id"), "worksId", w2.get("id"), "flag", 0);
		// Two photos in the camera folder, so the album screen has something to pick.
		for (String n : new String[] { "a.jpg", "b.jpg" }) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, n);
			v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
			UpLoaderTest.shoot(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
		}
		ActivityController<WoDeDongTai> ac = Robolectric.buildActivity(WoDeDongTai.class).setup();
		WoDeDongTai a = ac.get();
		waitFor(() -> "您还没有动态！".equals(text(a, R.id.center)));
		title(a, R.id.tv_title_right).performClick();
		Activity albums = open(next(a));
		UpLoaderTest.tap((GridView) albums.findViewById(R.id.album_gridv), 1);// 0 是拍照
		Activity items = open(next(albums));
		UpLoaderTest.tap((GridView) items.findViewById(R.id.album_item_gridv), 0);
		UpLoaderTest.tap((GridView) items.findViewById(R.id.album_item_gridv), 1);
		items.findViewById(R.id.sure).performClick();
		Activity d1 = open(next(items));
		assertEquals(dynamic1.class, d1.getClass());
		// The first picked photo becomes the main image and the second an image-text. The camera
		// adds one more, giving 2 rows.
		d1.findViewById(R.id.addtuwen).performClick();// 加图文: 拍照
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = next(d1);
		// The file behind EXTRA_OUTPUT must exist before the result is delivered, since the app
		// reads the photo from there.
		UpLoaderTest.shoot((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(d1).receiveResult(camera, Activity.RESULT_OK, null);
		ListView texts = (ListView) d1.findViewById(R.id.lv);
		assertEquals(2, texts.getAdapter().getCount());
		View row = null;// 行被复用, 如列表滚动时
		for (int i = 0; i < 2; i++)
			((EditText) (row = texts.getAdapter().getView(i, row, texts)).findViewById(R.id.drop_et)).setText("第" + (i + 1) + "段");
		d1.findViewById(R.id.shaibao_jiabiaoqian).performClick();
		Intent req = next(d1);
		Activity labels = open(req);
		labels.findViewById(R.id.ok).performClick();// 添加新标签
		((EditText) labels.findViewById(R.id.MyBiaoqian)).setText("山水" + m.get("id"));
		labels.findViewById(R.id.ok).performClick();
		UpLoaderTest.pick(d1, req, labels, "山水" + m.get("id"));
		title(d1, R.id.tv_title_no_sosuo).performClick();
		// Publishing with an empty headline is refused.
		waitForToast("主标题不能为空");
		((EditText) d1.findViewById(R.id.et_biaoti)).setText("雪后访友");
		((EditText) d1.findViewById(R.id.et_fubiaoti)).setText("北宋");
		title(d1, R.id.tv_title_no_sosuo).performClick();
		Activity d2 = open(next(d1));

		int[] pickers = { R.id.xihuan, R.id.shoucang, R.id.goumai };
		for (int i = 0; i < 3; i++) {
			d2.findViewById(pickers[i]).performClick();
			req = next(d2);
			Activity pk = open(req);
			// In the likes and collections pickers, position 1 is the first work because position
			// 0 is the list header. Purchases are found by their order row.
			if (i < 2) {
				ListView lv = ((PullToRefreshListView) pk.findViewById(R.id.list_view)).getRefreshableView();
				waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
				lv.getAdapter().getView(1, null, lv).performClick();
			} else {
				ListView lv = pk.findViewById(android.R.id.list);
				lv.getAdapter().getView(SellerOrdersTest.row(lv, bought), null, lv).performClick();
			}
			// The picker's result is handed back by hand, as the system would on finishing.
			shadowOf(d2).receiveResult(req, shadowOf(pk).getResultCode(), shadowOf(pk).getResultIntent());
			// A copy is needed because the lambda can only capture an effectively final value.
			int linked = i + 1;
			waitFor(() -> ((GridView) d2.findViewById(R.id.gv)).getChildCount() == linked && loaded(d2.findViewById(R.id.gv)));// 图片加载后再选下一个
		}
		d2.findViewById(R.id.goumai).performClick();
		// A fourth linked work is refused, since three is the limit.
		waitForToast("最多关联三个商品");
		title(d2, R.id.tv_title_no_sosuo).performClick();
		waitForToast("发布成功");
		JsonObject d = server.find("dynamics", "headLine", "雪后访友");
		assertEquals("北宋 山水" + m.get("id") + " 第1段 第2段 " + w1.get("id") + " " + w2.get("id") + " " + m.get("id"), s(d, "subheadline") + " "
				+ s(d, "label") + " " + s(d, "content1") + " " + s(d, "content2") + " " + s(d, "commodity1") + " " + s(d, "commodity2") + " " + s(d, "memberId"));
		assertEquals(w3.get("id").getAsString(), s(d, "commodity3"));
		// Three photos (main image plus two image-texts) are uploaded and stored as
		// photo1..photo3.
		for (int i = 1; i <= 3; i++)
			assertEquals(true, server.files.containsKey(s(d, "photo" + i)));

		Intent share = next(d2);
		assertEquals(FenXiang.class.getName() + " " + s(d, "photo1") + " 第1段",
				share.getComponent().getClassName() + " " + share.getStringExtra("img") + " " + share.getStringExtra("content"));
		// The platforms must be replaced before FenXiang runs, or the shares would go to the
		// unrecorded ones.
		Map<String, Map<String, Object>> shared = record();
		Activity f = open(share);
		f.findViewById(R.id.fen_weixin).performClick();
		title(f, R.id.tv_title_no_sosuo).performClick();
		// WeChat gets the first paragraph as both title and text.
		assertEquals("第1段 第1段 https://auction.example" + s(d, "photo1"),
				shared.get(Wechat.NAME).get("title") + " " + shared.get(Wechat.NAME).get("text") + " " + shared.get(Wechat.NAME).get("imageUrl"));
		assertEquals(MainActivity.class.getName(), next(f).getComponent().getClassName());

		// Resuming reloads my dynamics, so the new one appears without a manual refresh.
		ac.pause().resume();
		PullToRefreshListView mine = (PullToRefreshListView) a.findViewById(R.id.list_view);
		waitFor(() -> rows(mine) != null && rows(mine).getCount() == 1);
		rows(mine).getView(0, null, mine.getRefreshableView()).findViewById(R.id.worksimage).performClick();
		Activity p = open(next(a));
		waitFor(() -> "雪后访友".equals(text(p, R.id.headline)));
		assertEquals(3, ((GridView) p.findViewById(R.id.gv_guanlian)).getAdapter().getCount());
	}

	/** Whether the grid's drawn linked works show their pictures. */
	static boolean loaded(View gv) {
		// An empty grid counts as loaded, which is why callers also check the child count.
		for (int i = 0; i < ((GridView) gv).getChildCount(); i++)
			if (!(((ImageView) ((GridView) gv).getChildAt(i).findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable))
				return false;
		return true;
	}

	/** Makes the four platforms keep what the app hands them to share (by platform name). */
	static Map<String, Map<String, Object>> record() {
		Map<String, Map<String, Object>> shared = new HashMap<String, Map<String, Object>>();
		// Each entry is replaced only after initSDK, in the static platform map that initSDK set
		// up.
		ShareSDK.initSDK(RuntimeEnvironment.getApplication());
		HashMap<String, Platform> ps = ReflectionHelpers.getStaticField(ShareSDK.class, "sPlatforms");
		for (String n : new String[] { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME })
			ps.put(n, new Platform(n) {
				public void share(Platform.ShareParams sp) {
					// The parameters are recorded before the real share runs, so they are kept
					// even when that share fails.
					shared.put(getName(), ReflectionHelpers.getField(sp, "mParams"));
					super.share(sp);
				}
			});
		return shared;
	}

	@Test
	public void fenXiangHandsANewWorkToEachPlatform() throws Exception {
		JsonObject m = Seller.login(server, false), w = Seller.work(m, "寒江独钓", 1, true);
		Map<String, Map<String, Object>> shared = record();
		int[] ids = { R.id.fen_weixin, R.id.fen_pengyou, R.id.fen_qq, R.id.fen_kongjian };
		for (int id : ids) {
			// A fresh FenXiang opens for each platform, because each share returns to
			// MainActivity.
			Activity f = open(new Intent(RuntimeEnvironment.getApplication(), FenXiang.class).putExtra("id", w.get("id").getAsInt()));
			// Sharing waits until the work's picture is known, so imageUrl is filled.
			waitFor(() -> ReflectionHelpers.getField(f, "picString") != null);
			f.findViewById(id).performClick();
			title(f, R.id.tv_title_no_sosuo).performClick();
			assertEquals(MainActivity.class.getName(), next(f).getComponent().getClassName());
		}
		String pic = "https://auction.example" + PIC;
		// A TreeMap sorts the keys, which makes the toString comparison independent of hash order.
		assertEquals("{imageUrl=" + pic + ", shareType=4, text=青山的寒江独钓的价格为1000￥快来晒宝购买吧！, title=寒江独钓, url=https://auction.example}",
				new java.util.TreeMap<String, Object>(shared.get(Wechat.NAME)).toString());
		assertEquals("寒江独钓 " + pic + " true", shared.get(WechatMoments.NAME).get("text") + " " + shared.get(WechatMoments.NAME).get("imageUrl") + " "
				+ shared.get(WechatMoments.NAME).get("silent"));
		assertEquals("寒江独钓 " + pic + " true", shared.get(QQ.NAME).get("text") + " " + shared.get(QQ.NAME).get("imageUrl") + " "
				+ shared.get(QQ.NAME).get("silent"));
		assertEquals("{text=寒江独钓, title=来自晒宝的分享, titleUrl=" + pic + "}", new java.util.TreeMap<String, Object>(shared.get(QZone.NAME)).toString());
		// The real share still runs after recording and reports failure.
		waitForToast("分享失败");
	}

	/** dynamic1: swiping the image-text items away brings back the add button, and after the last one the main story box. */
	@Test
	public void removingImageTextsBringsBackTheAddButtonAndTheMainStory() throws Exception {
		Seller.login(server, false);
		ArrayList<PhotoUpImageItem> photos = new ArrayList<PhotoUpImageItem>();
		// Four photos give a main image plus three image-texts, and with three the add button is
		// hidden.
		for (int i = 0; i < 4; i++) {// 主图和三个图文
			File f = File.createTempFile("photo", ".jpg");
			ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", f);
			photos.add(new PhotoUpImageItem());
			photos.get(i).setImagePath(f.getPath());
		}
		dynamic1 d1 = Robolectric.buildActivity(dynamic1.class, new Intent().putExtra("selectIma", photos)).setup().get();
		ListView lv = d1.findViewById(R.id.lv);
		assertEquals(View.GONE, d1.findViewById(R.id.addtuwen).getVisibility());
		for (int n = 3; n > 0; n--) {
			// Layout has to finish first so that getChildAt(0) exists and has its position.
			shadowOf(Looper.getMainLooper()).idle();
			float y = lv.getChildAt(0).getTop() + 1;
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
			// A swipe from x=1 to the far edge on the first row deletes it, e.g. 3 → 2 rows.
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, lv.getWidth() - 1, y, 0));// 横扫删除
			assertEquals(n - 1, lv.getAdapter().getCount());
			assertEquals(View.VISIBLE, d1.findViewById(R.id.addtuwen).getVisibility());
		}
		// Once the last image-text is gone, the main story box is shown instead.
		assertEquals(View.VISIBLE, d1.findViewById(R.id.img_et).getVisibility());
		((EditText) d1.findViewById(R.id.et_biaoti)).setText("雪后");
		((EditText) d1.findViewById(R.id.img_et)).setText("雪后的主故事");
		title(d1, R.id.tv_title_no_sosuo).performClick();
		assertEquals(dynamic2.class.getName(), next(d1).getComponent().getClassName());
	}
}
