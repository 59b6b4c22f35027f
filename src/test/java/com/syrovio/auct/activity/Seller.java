package com.syrovio.auct.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrovio.auct.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.AuctServer;

/** Test data for the seller's jobs: a fresh verified seller, logged in, and works stored as addWorks stores them. */
class Seller {
	/**
	 * Set by login() and used by work() and bid(), so login() must run first in each test.
	 */
	static AuctServer server;

	static JsonObject json(String s) {
		return new Gson().fromJson(s, JsonObject.class);
	}

	static String day(int days) {
		// Long arithmetic keeps large day counts from overflowing int; day(2) is now plus
		// 172,800,000 ms, formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** A new verified member (logged in), with a shop when `shop`. */
	static JsonObject login(AuctServer s, boolean shop) {
		server = s;
		JsonObject m = s.add("members", json("{showName:'青山',photo:'',vFlag:1,certificationFlag:3,province:'浙江',invateCode:''}"));
		// Copied so the member can be read wherever a memberId field is looked up.
		m.add("memberId", m.get("id"));
		// The id is padded to four digits: id 7 gives 13900000007, while ids above 9999 give
		// longer names.
		m.addProperty("loginName", "1390000" + String.format("%04d", m.get("id").getAsInt()));
		if (shop)
			s.add("shops", json("{memberId:" + m.get("id") + ",shopName:'青山画廊',info:'当代水墨',photo:''}"));
		UserUtil.saveUser(m.toString());
		return m;
	}

	/** A work of `m`: sellType 0 (an auction running from yesterday for two days) or 1 (fixed price), on the shelf or off. */
	static JsonObject work(JsonObject m, String name, int sellType, boolean onShelf) {
		JsonObject w = json("{worksSize:'68*136',authorName:'宋庄艺术区',label:'稀有',worksIntro:'纸本设色',categoryId:21,worksCategoryName:'书画',"
				+ "worksBasePrice:1000,currentPrice:1000,refPrice:-1,worksPicPath:'/resources/aiyipai/ad/1.jpg',picWidth:320,picHeight:200,orderFlag:0}");
		w.add("memberId", m.get("id"));
		w.addProperty("worksName", name);
		w.addProperty("sellType", sellType);
		w.addProperty("worksType", sellType);
		// Reversed flag: 0 means on the shelf, 1 off.
		w.addProperty("shelves", onShelf ? 0 : 1);
		if (sellType == 0) {
			// The auction began yesterday and ends in two days, so it is running whenever the test
			// runs.
			w.addProperty("auctionBeginTime", day(-1));
			w.addProperty("auctionEndTime", day(2));
		}
		// worksId mirrors the generated id on the stored object, which is also returned.
		server.add("works", w).add("worksId", w.get("id"));
		return w;
	}

	/** A bid of member `memberId` on the work. */
	static void bid(JsonObject w, Object memberId, int price) {
		server.add("offers", json("{worksId:" + w.get("id") + ",memberId:" + memberId + ",offerPrice:" + price + ",offerTime:'" + day(0) + "'}"));
	}

	/** Whether a visible TextView under root shows text. */
	static boolean shows(View root, String text) {
		// A hidden view hides its whole subtree, even children marked visible; the text must match
		// exactly.
		if (root.getVisibility() != View.VISIBLE)
			return false;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return true;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (shows(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}
}
