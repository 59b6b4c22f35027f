package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.AuctionActivityTest.has;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.ui.view.ProductItemView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My auctions: my works, the works I won and the works I bid on, a tab each. */
public class MyAuctionActivityTest extends AppTest {
	@Test
	public void tabsListMyWorksWhatIWonAndWhatIBidOn() throws Exception {
		// The won and bid-on works belong to the other seller, so they cannot show up under my own
		// works.
		JsonObject seller = Seller.login(server, false), won = Seller.work(seller, "我买到的", 1, true), bid = Seller.work(seller, "我出过价的", 0, true);
		JsonObject me = Seller.login(server, false);
		Seller.work(me, "我的拍品", 0, true);
		won.addProperty("orderFlag", 1);
		// An order at status 0 with me as the buyer puts 我买到的 in the won tab.
		server.add("orders", Seller.json("{worksId:" + won.get("id") + ",memberId:" + me.get("id") + ",sellMemberId:" + seller.get("id")
				+ ",dealPrice:1500,status:0}"));
		Seller.bid(bid, me.get("id"), 1200);
		MyAuctionActivity a = Robolectric.buildActivity(MyAuctionActivity.class).setup().get();
		View pager = a.findViewById(R.id.order_pager);
		waitFor(() -> has(pager, "我的拍品") && has(pager, "我买到的"));
		ProductItemView wonCard = card(pager, "我买到的");
		assertTrue(has(wonCard, "1500"));// 成交价
		// A height above zero shows the card laid out its picture instead of collapsing it.
		assertTrue(wonCard.getImageView().getLayoutParams().height > 0);
		a.findViewById(R.id.tab3).performClick();
		waitFor(() -> has(pager, "我出过价的"));
		assertTrue(has(card(pager, "我出过价的"), "1200"));// 现价: 我的出价
	}

	/** The card (ProductItemView) of the work named name. */
	static ProductItemView card(View root, String name) {
		// Depth-first search: returns the first ProductItemView whose subtree shows name.
		if (root instanceof ProductItemView && has(root, name))
			return (ProductItemView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ProductItemView c = card(((ViewGroup) root).getChildAt(i), name);
			if (c != null)
				return c;
		}
		// null when no card in this subtree shows name.
		return null;
	}
}
