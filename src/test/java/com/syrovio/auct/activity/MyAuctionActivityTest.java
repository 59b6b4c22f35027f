package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.AuctionActivityTest.has;

import android.view.View;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My auctions: my works, the works I won and the works I bid on, a tab each. */
public class MyAuctionActivityTest extends AppTest {
	@Test
	public void tabsListMyWorksWhatIWonAndWhatIBidOn() throws Exception {
		JsonObject seller = Seller.login(server, false), won = Seller.work(seller, "我买到的", 1, true), bid = Seller.work(seller, "我出过价的", 0, true);
		JsonObject me = Seller.login(server, false);
		Seller.work(me, "我的拍品", 0, true);
		won.addProperty("orderFlag", 1);
		server.add("orders", Seller.json("{worksId:" + won.get("id") + ",memberId:" + me.get("id") + ",sellMemberId:" + seller.get("id")
				+ ",dealPrice:1000,status:0}"));
		Seller.bid(bid, me.get("id"), 1200);
		MyAuctionActivity a = Robolectric.buildActivity(MyAuctionActivity.class).setup().get();
		View pager = a.findViewById(R.id.order_pager);
		waitFor(() -> has(pager, "我的拍品") && has(pager, "我买到的"));
		a.findViewById(R.id.tab3).performClick();
		waitFor(() -> has(pager, "我出过价的"));
	}
}
