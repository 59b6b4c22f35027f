package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.entity.Product;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PaiDianGuanLiTest extends AppTest {
	/**
	 * -1 while the list is not inflated or has no adapter, since each tab builds its list later.
	 */
	private static int rows(PaiDianGuanLi a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	@Test
	public void sellerSeesShopWorksOrdersAndWallet() throws Exception {
		JsonObject m = Seller.login(server, true);
		Seller.work(m, "秋山图", 0, true);
		Seller.work(m, "竹石图", 1, true);
		JsonObject off = Seller.work(m, "春江图", 1, false);
		JsonObject sold = Seller.work(m, "松鹤图", 1, true);
		sold.addProperty("orderFlag", 1);
		for (int st : new int[] { 0, 4 })
			server.add("orders", Seller.json("{worksId:" + sold.get("id") + ",memberId:2,sellMemberId:" + m.get("id") + ",dealPrice:1500,status:" + st + "}"));

		PaiDianGuanLi a = Robolectric.buildActivity(PaiDianGuanLi.class).setup().get();
		waitFor(() -> "青山画廊".equals(((TextView) a.findViewById(R.id.user_name_logined)).getText().toString()));
		// Expects 2 on-shelf rows; the off-shelf 春江图 appears only under xiajia.
		waitFor(() -> rows(a, R.id.paidianlist) == 2);
		a.findViewById(R.id.xiajia).performClick();
		// 春江图 is the only off-shelf work.
		waitFor(() -> rows(a, R.id.paidianlist) == 1);
		ListView lv = (ListView) a.findViewById(R.id.paidianlist);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(off.get("id").getAsInt(), ((Product) edit.getSerializableExtra("Product")).getWorksId());
		// "shang" false marks a work opened from the off-shelf tab.
		assertTrue(!edit.getBooleanExtra("shang", true));

		a.findViewById(R.id.dingdanguanli).performClick();
		// Of the two orders, the status 4 one is not listed as unfinished.
		waitFor(() -> rows(a, R.id.orderlist) == 1);// 未完成: 待付款的一单
		a.findViewById(R.id.wodeqiambao).performClick();
		// myhavemoney is null until the wallet tab is inflated; 1500 comes only from the status 4
		// order.
		waitFor(() -> a.findViewById(R.id.myhavemoney) != null && "1500￥".equals(((TextView) a.findViewById(R.id.myhavemoney)).getText().toString()));

		a.findViewById(R.id.update).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(WoYaoKaiDian.class.getName(), shop.getComponent().getClassName());
		// The edit intent carries this member's shop id.
		assertEquals(server.find("shops", "memberId", m.get("id").getAsString()).get("id").getAsInt(), shop.getIntExtra("id", 0));
	}

	@Test
	public void memberWithoutAShopIsOfferedToOpenOne() throws Exception {
		Seller.login(server, false);
		PaiDianGuanLi a = Robolectric.buildActivity(PaiDianGuanLi.class).setup().get();
		TextView open = (TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo);
		// isShown is also waited on, since the title view can exist before it is shown.
		waitFor(() -> "我要开店".equals(open.getText().toString()) && open.isShown());
		open.performClick();
		assertEquals(Splash_openShop.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
