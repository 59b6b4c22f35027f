package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.Main_Works_Adaper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

public class MyZuoPinTest extends AppTest {
	/** Opens the seller's work at `cell` of the on-shelf (or off-shelf) grid of 我的作品, as a tap does. */
	static MyZuoPin edit(boolean onShelf, int cell) throws Exception {
		// Each call builds a fresh 我的作品 screen, so a later call sees the shelves as the server
		// holds them then.
		Main_myWork a = Robolectric.buildActivity(Main_myWork.class).setup().get();
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// An empty on-shelf list hides the grid instead of setting an adapter, so wait for either
		// state.
		waitFor(() -> gv.getAdapter() != null || gv.getVisibility() == View.GONE);// 上架作品已取回
		if (!onShelf) {
			a.findViewById(R.id.main_works_xiajia).performClick();
			// Wait for the off-shelf adapter type, not just any adapter, so the on-shelf cells are
			// not clicked by mistake.
			waitFor(() -> gv.getAdapter() instanceof Main_Works_Adaper);
		}
		// Fails if the chosen grid came back empty, since there is no adapter or cell to click.
		gv.getAdapter().getView(cell, null, gv).performClick();
		Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return (MyZuoPin) open(in);
	}

	static void click(MyZuoPin z, int id) {
		z.findViewById(id).performClick();
	}

	@Test
	public void sellerDealsWithTheTopBidder() throws Exception {
		JsonObject m = Seller.login(server, true), w = Seller.work(m, "秋山图", 0, true);
		Seller.bid(w, 2, 1200);
		// Member 1's 1500 beats member 2's 1200, so member 1 is the top bidder and heads the list.
		Seller.bid(w, 1, 1500);
		MyZuoPin z = edit(true, 0);
		ListView bidders = (ListView) z.findViewById(R.id.zuopin_chujiazhe);
		waitFor(() -> bidders.getAdapter() != null && bidders.getAdapter().getCount() == 2);
		assertTrue(Seller.shows(bidders.getAdapter().getView(0, null, bidders), server.find("members", "id", "1").get("showName").getAsString()));
		click(z, R.id.chengjiao);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_queding).performClick();
		waitForToast("成交成功");
		JsonObject o = server.find("orders", "worksId", w.get("id").getAsString());
		// The top bid becomes the deal: buyer 1, price 1500, status 0, seller m.
		assertEquals("1 1500 0 " + m.get("id"), o.get("memberId") + " " + o.get("dealPrice") + " " + o.get("status") + " " + o.get("sellMemberId"));
		assertEquals(1, w.get("orderFlag").getAsInt());
	}

	@Test
	public void sellerRelistsAnAuctionAndTakesAWorkOff() throws Exception {
		// 春江图 is the only off-shelf work, so it is cell 0 of the off-shelf grid.
		JsonObject m = Seller.login(server, true), spring = Seller.work(m, "春江图", 1, false), bamboo = Seller.work(m, "竹石图", 1, true);
		MyZuoPin z = edit(false, 0);
		TextView title = (TextView) z.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo);
		// Wait for the title to read 重新编辑 before clicking it to start editing.
		waitFor(() -> "重新编辑".equals(title.getText().toString()));
		title.performClick();
		click(z, R.id.zuopin_zhuanhuan);// 一口价改为竞拍
		click(z, R.id.zuopin_xiajia);
		// Relisting as an auction is refused until an end time is set.
		waitForToast("请设置结束时间");
		click(z, R.id.zuopin_end);
		click(z, R.id.ok);
		((EditText) z.findViewById(R.id.ed_zuopin_dijia)).setText("0");
		click(z, R.id.zuopin_xiajia);
		// A base price of 0 is refused.
		waitForToast("价格必须大于零");
		((EditText) z.findViewById(R.id.ed_zuopin_dijia)).setText("800");
		click(z, R.id.zuopin_xiajia);
		waitForToast("上架成功");
		// shelves 0 means back on the shelf; sellType 0 is an auction, where the work was created
		// with 1.
		assertEquals("0 0", spring.get("shelves") + " " + spring.get("sellType"));
		assertEquals(800, spring.get("worksBasePrice").getAsInt());
		// The auction starts at midnight today and ends on Seller.day(2) at 14:00 with the end
		// picker's default.
		assertEquals(Seller.day(0).substring(0, 10) + " 00:00:00 " + Seller.day(2).substring(0, 10) + " 14:00:00",
				spring.get("auctionBeginTime").getAsString() + " " + spring.get("auctionEndTime").getAsString());

		// Cell 0 of the on-shelf grid is expected to be 竹石图, as the last assertion checks.
		MyZuoPin b = edit(true, 0);
		// 0 is View.VISIBLE, so this waits until the bidder list is hidden because nobody has bid.
		waitFor(() -> b.findViewById(R.id.zuopin_list).getVisibility() != 0);// 无人出价
		click(b, R.id.zuopin_xiajia);
		waitForToast("下架成功");
		// Taking the work off the shelf finishes the screen and sets shelves to 1.
		assertTrue(b.isFinishing() && bamboo.get("shelves").getAsInt() == 1);
	}
}
