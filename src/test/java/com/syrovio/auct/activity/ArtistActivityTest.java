package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.AuctionActivityTest.has;
import static com.syrovio.auct.activity.AuctionActivityTest.lists;
import static com.syrovio.auct.activity.DetailProductActivity1Test.login;
import static com.syrovio.auct.activity.DetailProductActivity1Test.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pulltorefresh.library.PullToRefreshBase;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.service.SocketClientService;
import com.syrovio.auct.service.SocketClientServiceTest;
import com.syrovio.auct.ui.view.ProductItemView2;
import com.syrovio.auct.ui.view.ProductWallView1;
import com.syrovio.auct.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.time.Duration;

/** Artists: the list, an artist's page (follow, works, dynamics), the members I follow, members and shops near me. */
public class ArtistActivityTest extends AppTest {
	/** Opens the list screen and pulls up until a row says text. */
	static Activity list(Class<? extends Activity> c, String text) throws Exception {
		Activity a = Robolectric.buildActivity(c).setup().get();
		PullToRefreshBase<?> l = a.findViewById(R.id.list_view);
		// Each round pulls up once more, so rows on later pages are reached; the wait times out if
		// the text never shows.
		waitFor(() -> {
			l.loadMore();
			return lists(a, text);
		});
		return a;
	}

	/** The row of the list saying text. */
	static View row(ListView lv, String text) {
		// Row views are built fresh for the check and again for the view that is returned.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (has(lv.getAdapter().getView(i, null, lv), text))
				return lv.getAdapter().getView(i, null, lv);
		// Null when no row matches, and tap then throws.
		return null;
	}

	static Intent tap(ListView lv, String text) {
		row(lv, text).performClick();
		return started();
	}

	static Activity artist(String id) throws Exception {
		Activity a = Robolectric.buildActivity(DetailArtistActivity.class, new Intent().putExtra("member_id", id)).setup().get();
		// Waiting for the seeded work means the page has loaded before it is used.
		waitFor(() -> has(a.findViewById(R.id.artist_fragment), "作品一"));
		return a;
	}

	@Test
	public void artistListPageFollowAndWhoIsNear() throws Exception {
		JsonObject m = Seller.login(server, false);
		String id = m.get("id").getAsString();
		m.addProperty("showName", "丹青客");
		m.addProperty("longitude", 121.48);
		m.addProperty("latitude", 31.24);
		JsonObject w = Seller.work(m, "作品一", 0, true);
		server.add("dynamics", Seller.json("{memberId:" + id + ",memberid:" + id + ",headLine:'新作晒宝',createtime:'2024-05-01 10:00'}"));
		server.add("shops", Seller.json("{memberId:" + id + ",shopName:'丹青阁',info:'海派书画',city:'上海',longitude:'121.48',latitude:'31.24'}"));
		// Acts as member 2, because following yourself is refused, as checked at the end.
		login(2);
		Activity list = list(ArtistActivity.class, "丹青客");
		Activity a = open(tap(list.findViewById(android.R.id.list), "丹青客"));
		TextView follow = a.findViewById(R.id.guanzhu);
		waitFor(() -> "丹青客".equals(((TextView) a.findViewById(R.id.user_name)).getText().toString()));
		follow.performClick();
		waitForToast("关注成功");
		assertEquals("已关注", follow.getText().toString());
		// A fresh page must read the follow back from the server, with one fan.
		Activity again = artist(id);
		assertEquals("已关注", ((TextView) again.findViewById(R.id.guanzhu)).getText().toString());
		assertEquals("粉丝 1", ((TextView) again.findViewById(R.id.fans)).getText().toString());
		again.findViewById(R.id.shaibao).performClick();
		// The 晒宝 tab lists the artist's dynamics.
		waitFor(() -> has(again.findViewById(R.id.artist_fragment), "新作晒宝"));
		list(AttentionActivity.class, "丹青客");
		// near me: members from the saved location, shops of my province
		SharedPreferencesUtil.put("longitude", "121.47");
		SharedPreferencesUtil.put("latitude", "31.23");
		SharedPreferencesUtil.put("city", "上海");
		list(NearActivity.class, "丹青客");
		Activity d = Robolectric.buildActivity(DianPuActivity.class).setup().get();
		ListView shops = d.findViewById(R.id.mylist);
		waitFor(() -> shops.getAdapter() != null && lists(shops, "店铺：丹青阁"));
		for (int i = 0; i < shops.getAdapter().getCount(); i++)
			if (has(shops.getAdapter().getView(i, null, shops), "店铺：丹青阁"))
				shops.performItemClick(null, i, i);
		assertEquals(id, started().getStringExtra("member_id"));
		// the artist on his own page
		login(m.get("id").getAsInt());
		Activity own = artist(id);
		own.findViewById(R.id.guanzhu).performClick();
		waitForToast("不能对自己关注");
		AuctionActivityTest.view(own.findViewById(R.id.artist_fragment), ProductItemView2.class, v -> v.getProductId() == w.get("id").getAsInt()).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 正在拍卖: 下架, 成交
		waitForToast("成交");
		// The artist page's works wall must be released when the page closes.
		AuctionActivityTest.closeReleasesTheWall(Robolectric.buildActivity(DetailArtistActivity.class, new Intent().putExtra("member_id", id)).setup(),
				ProductWallView1.class);
	}

	/** A bid made elsewhere is pushed while an artist's page is open: its works wall (ProductWallView1) redraws the price. */
	@Test
	public void theArtistsWallRedrawsAPushedPrice() throws Exception {
		JsonObject m = Seller.login(server, false), w = Seller.work(m, "作品一", 0, true);
		int me = SocialTest.member("墙前看客");
		SocialTest.login(me);
		// A fresh push client, so it connects as the member just logged in.
		SocketClientServiceTest.fresh();
		SocketClientService.getSocketClient(RuntimeEnvironment.getApplication());
		// The server must know this client as me before the price is pushed.
		waitFor(() -> server.clients.containsValue(me + ""));
		Activity a = artist(m.get("id").getAsString());
		// The bid goes straight to the server, not through the app.
		new URL("http://127.0.0.1:" + server.port + "/mobile/addOfferPrice.action?memberId=1&price=1600&worksId=" + w.get("id")).openStream().close();
		waitFor(() -> {
			// Each round moves the looper clock ahead 30 seconds, so the wall's check runs without
			// any real wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));// 墙每30秒检查一次价格变化
			return has(a.findViewById(R.id.artist_fragment), "￥1600");
		});
	}
}
