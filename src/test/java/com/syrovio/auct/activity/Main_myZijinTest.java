package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Main_myZijinTest extends AppTest {
	@Test
	public void walletSumsTheCompletedSales() throws Exception {
		JsonObject m = Seller.login(server, true);
		// Only status 4 counts: 1500 + 2500 = 4000, while 900 at status 0 and 700 at status 3 are
		// left out.
		int[][] sales = { { 1500, 4 }, { 2500, 4 }, { 900, 0 }, { 700, 3 } };// 待付款、已发货的不计
		for (int[] s : sales) {
			JsonObject w = Seller.work(m, "画" + s[0], 1, true);
			w.addProperty("orderFlag", 1);
			server.add("orders", Seller.json("{worksId:" + w.get("id") + ",memberId:2,sellMemberId:" + m.get("id") + ",dealPrice:" + s[0] + ",status:" + s[1] + "}"));
		}
		Main_myZijin a = Robolectric.buildActivity(Main_myZijin.class).setup().get();
		TextView money = (TextView) a.findViewById(R.id.myhavemoney);
		waitFor(() -> money.getText().length() > 0);
		assertEquals("4000￥", money.getText().toString());
		// Both balance fields must show the same sum.
		assertEquals("4000￥", ((TextView) a.findViewById(R.id.myhavemoney1)).getText().toString());
	}
}
