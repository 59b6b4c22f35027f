package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.DetailProductActivity1Test.login;
import static com.syrovio.auct.activity.DetailProductActivity1Test.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pulltorefresh.library.PullToRefreshBase;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.ui.view.ProductItemView;
import com.syrovio.auct.ui.view.ProductWallView;
import com.syrovio.auct.util.DisplayUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import backend.AuctServer;

/** The works walls: a card opens its work, follows its owner, opens the brand wall and shows pushed bids; the lists of each kind. */
public class AuctionActivityTest extends AppTest {
	/** The first view of class c under root that p accepts, or null. */
	static <T extends View> T view(View root, Class<T> c, Predicate<T> p) {
		// Pre-order search: root is tested before its children, and children in index order, so
		// the outermost, earliest match wins.
		if (c.isInstance(root) && p.test(c.cast(root)))
			return c.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (view(((ViewGroup) root).getChildAt(i), c, p) != null)
				return view(((ViewGroup) root).getChildAt(i), c, p);
		return null;
	}

	/** The card of work w on a wall under root, or null. */
	static ProductItemView card(View root, JsonObject w) {
		// Matches by numeric product id; w must carry an integer "id" or getAsInt throws.
		return view(root, ProductItemView.class, v -> v.getProductId() == w.get("id").getAsInt());
	}

	/** Closes the screen: its works wall then neither checks prices every 30 s nor listens for bids. */
	static void closeReleasesTheWall(ActivityController<? extends Activity> c, Class<? extends View> wallClass) throws Exception {
		// The wall may not be in the tree right after setup, so wait for it, and keep the
		// reference before destroy tears the screen down.
		waitFor(() -> view(c.get().getWindow().getDecorView(), wallClass, v -> true) != null);
		View wall = view(c.get().getWindow().getDecorView(), wallClass, v -> true);
		// Full teardown in the framework's order; the checks below hold only once destroy has run.
		c.pause().stop().destroy();
		// No message of what 1 may stay queued on the wall's checkHandler after destroy.
		assertFalse(((Handler) ReflectionHelpers.getField(wall, "checkHandler")).hasMessages(1));
		Object receiver = ReflectionHelpers.getField(wall, "productReceiver");
		// Compared by identity, so only the wall's own receiver object counts, not any receiver of
		// the same class.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver == receiver));
	}

	/** Whether a TextView under root (shown or not) says text. */
	static boolean has(View root, String text) {
		// Substring match, so "拍品1号" is not found inside "拍品11号" but "￥1500" is found inside
		// longer text; hidden views count too.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
			return true;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (has(((ViewGroup) root).getChildAt(i), text))
				return true;
		return false;
	}

	/** Whether a row of the screen's list says text. */
	static boolean lists(Activity a, String text) {
		// The screen's list must use android.R.id.list and be a ListView, or the cast fails.
		return lists((ListView) a.findViewById(android.R.id.list), text);
	}

	/**
	 * Rows are built fresh through the adapter, so rows off screen or never laid out are checked
	 * too; no adapter yet means false.
	 */
	static boolean lists(ListView lv, String text) {
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++)
			if (has(ad.getView(i, null, lv), text))
				return true;
		return false;
	}

	/** Whether member 2 follows m. */
	static boolean follows(JsonObject m) {
		// Gson element equality: a string id never equals a numeric one, so toMemberId and m's id
		// must have the same JSON type.
		return server.all("relations", "memberId", "2").stream().anyMatch(r -> r.get("toMemberId").equals(m.get("id")));
	}

	/**
	 * Opens screen c and waits until name shows in its views or in its list's rows.
	 */
	static <T extends Activity> T wall(Class<T> c, Intent in, String name) throws Exception {
		T a = Robolectric.buildActivity(c, in).setup().get();
		// && binds tighter than ||, so the list is read only when the screen has one.
		waitFor(() -> has(a.getWindow().getDecorView(), name) || a.findViewById(android.R.id.list) != null && lists(a, name));
		return a;
	}

	@Test
	public void cardOpensItsWorkFollowsTheOwnerAndShowsPushedBids() throws Exception {
		// The returned objects are read back after the app changes them, so properties added here
		// change what the server serves.
		JsonObject owner = Seller.login(server, false), plain = Seller.work(owner, "寻常件", 0, true), w = Seller.work(owner, "春江花月", 0, true);
		plain.addProperty("authorName", "佚名");
		login(2);
		// The push connection must be up before the bid at the next step, or the card only learns
		// the price by polling.
		waitFor(() -> !server.clients.isEmpty());
		AuctionActivity a = wall(AuctionActivity.class, new Intent(), "春江花月");
		ProductItemView card = card(a.getWindow().getDecorView(), w);
		// The same button toggles: the first tap follows the owner, the second unfollows.
		card.findViewById(R.id.context_people).performClick();
		waitForToast("关注成功");
		assertTrue(follows(owner));
		card.findViewById(R.id.context_people).performClick();
		waitForToast("取消关注");
		assertFalse(follows(owner));
		DetailProductActivity1Test.bid(1, w, 1500);
		waitFor(() -> {
			// Each try advances the main looper 30 s so the wall's periodic price check runs even
			// if the push is missed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			return "￥1500".equals(((TextView) card.findViewById(R.id.name_price)).getText().toString());
		});
		PullToRefreshBase<?> scroll = a.findViewById(R.id.scroll);
		waitFor(() -> {
			// Loads more until the wall says it is on the last page; few works exist, so this ends
			// quickly.
			scroll.loadMore();
			return "已经是最后一页".equals(ShadowToast.getTextOfLatestToast());
		});
		card.performClick();
		assertEquals(w.get("id").getAsInt(), started().getIntExtra("product_id", 0));
		card.findViewById(R.id.xianhualang_tv).performClick();
		Intent brand = started();
		assertEquals("宋庄艺术区", brand.getStringExtra("pinpai"));
		wall(PinPai.class, brand, "春江花月");
		// Logged in as the owner, the follow tap at the end is refused.
		login(owner.get("id").getAsInt());
		View again = wall(AuctionActivity.class, new Intent(), "春江花月").getWindow().getDecorView();
		// The difference is 25 dp in pixels at the test display's density.
		assertEquals(DisplayUtil.dip2px(180) - DisplayUtil.dip2px(155), card(again, w).getViewHeight() - card(again, plain).getViewHeight());// 只有品牌作品的卡片高些
		card(again, w).findViewById(R.id.context_people).performClick();
		waitForToast("不能对自己关注");
		// A fresh screen, so tearing it down leaves the others above untouched.
		closeReleasesTheWall(Robolectric.buildActivity(AuctionActivity.class).setup(), ProductWallView.class);
	}

	@Test
	public void auctionTabsPageTenAtATime() throws Exception {
		JsonObject owner = Seller.login(server, false);
		Seller.work(owner, "拍品1号", 0, true);
		Seller.work(owner, "普通件", 0, true).addProperty("label", "普通");
		for (int i = 2; i <= 11; i++)
			Seller.work(owner, "拍品" + i + "号", 0, true);
		// Twelve works: 普通件 is on tab 2, leaving 拍品1号..11号 here; newest first and ten a page, page
		// one runs 11号..2号 and 1号 needs a second page.
		PaiMaiActivity a = wall(PaiMaiActivity.class, new Intent(), "拍品11号");
		ViewGroup pager = a.findViewById(R.id.order_pager);
		assertFalse(has(pager, "拍品1号"));
		// The pager holds several pages; only the one showing 拍品11号 is scrolled.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (has(pager.getChildAt(i), "拍品11号"))
				((PullToRefreshBase<?>) pager.getChildAt(i).findViewById(R.id.scroll)).loadMore();
		waitFor(() -> has(pager, "拍品1号"));
		a.findViewById(R.id.tab2).performClick();
		waitFor(() -> has(pager, "普通件"));
	}

	/** Leaving 拍卖 (PaiMaiActivity) while its walls are still loading: the replies come after the pages are gone. */
	@Test
	public void leavingWhileTheWallsLoad() throws Exception {
		Seller.work(Seller.login(server, false), "晚到的拍品", 0, true);
		CountDownLatch left = new CountDownLatch(1);
		// Kept to delegate to and to restore in the finally.
		AuctServer.H list = server.paths.get("/mobile/listWorks.action");
		server.paths.put("/mobile/listWorks.action", q -> {
			// Every list request blocks the server thread until the screen is destroyed.
			left.await();
			return list.go(q);
		});
		try {
			Robolectric.buildActivity(PaiMaiActivity.class).setup().pause().stop().destroy();
			// The replies are held back, so the loading dialog is still up after destroy.
			assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
			left.countDown();
			// Once the replies land on pages already gone, every dialog must still close.
			waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		} finally {
			// Restored so later tests on this server are not blocked.
			server.paths.put("/mobile/listWorks.action", list);
		}
	}

	@Test
	public void theOtherWallsListTheirKindOfWorks() throws Exception {
		JsonObject owner = Seller.login(server, false), later = Seller.work(owner, "明日开拍", 0, true), school = Seller.work(owner, "校园作品", 0, true),
				sold = Seller.work(owner, "已成交", 1, true);
		later.addProperty("auctionBeginTime", Seller.day(1));
		// 101 matches the "id" extra the school wall is opened with below.
		school.addProperty("categoryId", 101);
		sold.addProperty("orderFlag", 1);
		server.add("orders", Seller.json("{worksId:" + sold.get("id") + ",memberId:2,sellMemberId:" + owner.get("id") + ",dealPrice:1800,status:0,"
				+ "createTime:'2024-05-01 10:00:00'}"));
		JsonObject am = Seller.work(owner, "上午抢购", 2, true);
		Seller.work(owner, "下午抢购", 3, true);
		login(2);
		wall(PreAuctionProductActivity.class, new Intent(), "明日开拍");
		PinPai p = wall(PinPai.class, new Intent().putExtra("school", true).putExtra("id", 101), "校园作品");
		assertEquals("校园生活", ((TextView) p.getTitleView()).getText().toString());
		Activity v = wall(VolumeActivity.class, new Intent(), "已成交");
		// This wall writes the price with a space, "￥ 1800", unlike the cards' "￥1500".
		waitFor(() -> lists(v, "￥ 1800") && lists(v, "由新会员成功竞得"));
		Activity x = wall(XianShiGouAmActivity.class, new Intent(), "上午抢购");
		assertFalse(lists(x, "下午抢购"));
		ListView lv = x.findViewById(android.R.id.list);
		// Starts at row 1 and taps each row until one opens am, so am must be listed there.
		for (int i = 1; !opens(lv, i, am); i++);
		wall(XianShiGouPmActivity.class, new Intent(), "下午抢购");
	}

	/** Taps row i of the list; whether it opened work w. */
	static boolean opens(ListView lv, int i, JsonObject w) {
		// The row is detached, so this runs the row's own click listener, not the list's item
		// click.
		lv.getAdapter().getView(i, null, lv).performClick();
		Intent in = started();
		// started() is null when the tap opened nothing.
		return in != null && in.getIntExtra("product_id", 0) == w.get("id").getAsInt();
	}
}
