package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.ui.view.MyGridView;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.AuctServer;

/** A work's page (and the older one): bids checked, stored and pushed to the other viewers; like, favourite, comment, links, buy. */
public class DetailProductActivity1Test extends AppTest {
	static void login(int id) {
		// Member id must exist on the server, or find returns null.
		UserUtil.saveUser(AuctServer.member(server.find("members", "id", "" + id)).toString());
	}

	static <T extends Activity> T page(Class<T> c, JsonObject w) throws Exception {
		T a = Robolectric.buildActivity(c, new Intent().putExtra("product_id", w.get("id").getAsInt()).putExtra("product_width", 320)
				.putExtra("product_height", 200)).setup().get();
		// The work's name shows only after its details have come back.
		waitFor(() -> Seller.shows(a.getWindow().getDecorView(), w.get("worksName").getAsString()));
		return a;
	}

	static Intent started() {
		// Lets posted work run for 20 ms so a start made in a callback is recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// Each call takes the next started intent; null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Posts straight to the server, past the page's price checks.
	 */
	static void bid(Object memberId, JsonObject w, int price) {
		Params p = new Params();
		p.put("memberId", "" + memberId);
		p.put("worksId", w.get("id").getAsString());
		p.put("price", price);
		Http.post("https://auction.example/mobile/addOfferPrice.action", p, new Response(null) {});
	}

	static String name(LinearLayout offers, int i) {
		return ((TextView) offers.getChildAt(i).findViewById(R.id.user_name)).getText().toString();
	}

	@Test
	public void bidIsCheckedStoredAndPushedToTheOtherViewers() throws Exception {
		JsonObject w = Seller.work(Seller.login(server, false), "秋山晚照", 0, true), rival = Seller.login(server, false);
		login(2);
		waitFor(() -> !server.clients.isEmpty());
		DetailProductActivity1 a = page(DetailProductActivity1.class, w);
		EditText price = a.findViewById(R.id.my_price);
		TextView go = a.findViewById(R.id.jingjiaing);
		LinearLayout offers = a.findViewById(R.id.line_offer);
		waitFor(() -> "立即竞价".equals(go.getText().toString()));
		price.setText("1003");
		go.performClick();
		// 1003 is below the page's minimum of 1005.
		waitForToast("价格不得小于1005");
		price.setText("1200");
		go.performClick();
		waitForToast("竞价成功");
		assertEquals(1, offers.getChildCount());
		assertEquals("1200", server.find("offers", "worksId", w.get("id").getAsString()).get("offerPrice").getAsString());
		bid(rival.get("id"), w, 1300);
		// The rival's bid arrives by push and goes first; the page's hint then shows the new top
		// price.
		waitFor(() -> offers.getChildCount() == 2 && "青山".equals(name(offers, 0)));
		assertEquals("新会员", name(offers, 1));
		assertEquals("1300", price.getHint().toString());
	}

	/** The page lists the top three bids; my bid goes first and the third drops out. */
	@Test
	public void thePageKeepsTheTopThreeBids() throws Exception {
		JsonObject w = Seller.work(Seller.login(server, false), "寒江独钓", 0, true);
		String[] names = { "出价甲", "出价乙", "出价丙", "出价丁" };
		for (int i = 0; i < 4; i++)
			Seller.bid(w, SocialTest.member(names[i]), 1400 - 100 * i);
		login(2);
		DetailProductActivity1 a = page(DetailProductActivity1.class, w);
		LinearLayout offers = a.findViewById(R.id.line_offer);
		waitFor(() -> offers.getChildCount() == 3 && "立即竞价".equals(((TextView) a.findViewById(R.id.jingjiaing)).getText().toString()));
		((EditText) a.findViewById(R.id.my_price)).setText("1500");
		a.findViewById(R.id.jingjiaing).performClick();
		waitForToast("竞价成功");
		// 1500 goes first, so 丙's 1200 drops off the page.
		assertEquals("新会员 出价甲 出价乙", name(offers, 0) + " " + name(offers, 1) + " " + name(offers, 2));
	}

	@Test
	public void likeFavouriteCommentLinksAndBuy() throws Exception {
		JsonObject owner = Seller.login(server, false), w = Seller.work(owner, "竹石图", 1, true);
		Seller.work(owner, "兰亭", 0, true);
		login(2);
		DetailProductActivity1 a = page(DetailProductActivity1.class, w);
		TextView likes = a.findViewById(R.id.works_current_guanzhu_num), go = a.findViewById(R.id.jingjiaing);
		a.findViewById(R.id.product_gz).performClick();
		waitForToast("点赞成功");
		assertEquals("1", likes.getText().toString());
		// A like also bumps the stored zan_about counter to 1.
		assertEquals(1, SharedPreferencesUtil.getInt("zan_about", 0));
		a.findViewById(R.id.shoucang).performClick();
		waitForToast("收藏成功");
		a.findViewById(R.id.works_current_pinglun_num).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
		a.findViewById(R.id.btn_send).performClick();
		waitForToast("请输入评论内容");
		((EditText) a.findViewById(R.id.et_sendmessage)).setText("笔墨老到");
		a.findViewById(R.id.btn_send).performClick();
		waitForToast("评论成功");
		MyGridView kankan = a.findViewById(R.id.kankan);
		waitFor(() -> kankan.getAdapter() != null && kankan.getAdapter().getCount() >= 2);
		// the gallery, the owner's page, chat and share
		a.findViewById(R.id.viewpager).performClick();
		Activity g = open(started());
		assertEquals("1/1", ((TextView) g.findViewById(R.id.images_num)).getText().toString());
		a.findViewById(R.id.useimg).performClick();
		assertEquals(owner.get("id").getAsString(), started().getStringExtra("member_id"));
		// With this flag set, the chat tap opens the conversation directly.
		SharedPreferencesUtil.put("isLoadingRongYun", true);
		a.findViewById(R.id.tomessage).performClick();
		assertEquals(owner.get("id").getAsString(), started().getData().getQueryParameter("targetId"));
		a.findViewById(R.id.fenxiangsdk).performClick();
		waitForToast("分享失败");
		// opened again, the page shows what was stored
		DetailProductActivity1 b = page(DetailProductActivity1.class, w);
		assertEquals("1", ((TextView) b.findViewById(R.id.works_current_showcang_num)).getText().toString());
		assertEquals("1", ((TextView) b.findViewById(R.id.pinglunnum)).getText().toString());
		assertEquals("1", ((TextView) b.findViewById(R.id.works_current_guanzhu_num)).getText().toString());
		b.findViewById(R.id.product_gz).performClick();
		waitForToast("取消赞成功");
		// buy
		waitFor(() -> "立即购买".equals(go.getText().toString()));
		go.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.queding).performClick();
		waitForToast("成功加入购物车,订单见");
		assertEquals(OrderActivity.class.getName(), started().getComponent().getClassName());
		assertEquals("2", server.find("orders", "worksId", w.get("id").getAsString()).get("memberId").getAsString());
	}

	@Test
	public void theOlderPageBidsToo() throws Exception {
		JsonObject w = Seller.work(Seller.login(server, false), "寒江独钓", 0, true);
		login(2);
		DetailProductActivity a = page(DetailProductActivity.class, w);
		EditText price = a.findViewById(R.id.edit);
		price.setText("1020");
		a.findViewById(R.id.bidding).performClick();
		// 1020 is refused: a raise must be at least 50; add_100 then makes 1020 + 100 = 1120.
		waitForToast("每次加价不得低于50元。");
		a.findViewById(R.id.add_100).performClick();
		assertEquals("1120", price.getText().toString());
		a.findViewById(R.id.bidding).performClick();
		waitForToast("竞价成功");
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.offer_layout)).getChildCount());
		assertEquals("1120", server.find("offers", "worksId", w.get("id").getAsString()).get("offerPrice").getAsString());
	}

	/** On both pages a tap before the work arrives does nothing; a page that is left stops its clock. */
	@Test
	public void thePagesWaitForTheWorkAndStopTheirClockWhenLeft() throws Exception {
		JsonObject w = Seller.work(Seller.login(server, false), "雪溪图", 0, true);
		login(2);
		Intent i = new Intent().putExtra("product_id", w.get("id").getAsInt());
		// Created only, so the work's details have not come back when the taps below run.
		ActivityController<DetailProductActivity> ac = Robolectric.buildActivity(DetailProductActivity.class, i).create();
		ActivityController<DetailProductActivity1> bc = Robolectric.buildActivity(DetailProductActivity1.class, i).create();
		DetailProductActivity a = ac.get();
		DetailProductActivity1 b = bc.get();
		a.findViewById(R.id.product_photo).performClick();// 详情还没回来
		a.findViewById(R.id.user_info_layot).performClick();
		b.findViewById(R.id.useimg).performClick();
		assertNull(started());
		ac.start().resume().visible();
		bc.start().resume().visible();
		TextView clock = a.findViewById(R.id.auction_time), clock1 = b.findViewById(R.id.works_current_time);
		waitFor(() -> clock.getText().toString().startsWith("距结束") && "上架中".equals(clock1.getText().toString()));
		a.finish();
		b.finish();
		// Cleared after finishing: if either clock kept running it would write again within the 2
		// s below.
		clock.setText("");
		clock1.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("", clock.getText().toString() + clock1.getText().toString());
	}
}
