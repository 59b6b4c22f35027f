package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.AuctServer;

public class OpenShopTest extends AppTest {
	/**
	 * Commits the form; callers wait for the toast or the finish that follows.
	 */
	private static void fill(WoYaoKaiDian a, String name, String info) {
		((EditText) a.findViewById(R.id.shop_name)).setText(name);
		((EditText) a.findViewById(R.id.shop_info)).setText(info);
		a.findViewById(R.id.commit).performClick();
	}

	@Test
	public void memberOpensAShopAndEditsIt() throws Exception {
		JsonObject m = Seller.login(server, false);
		Splash_openShop splash = Robolectric.buildActivity(Splash_openShop.class).setup().get();
		splash.findViewById(R.id.opennow).performClick();
		WoYaoKaiDian open = (WoYaoKaiDian) open(shadowOf(splash).getNextStartedActivity());
		// An empty name is refused even when the introduction is filled.
		fill(open, "", "当代水墨");
		waitForToast("请填写店铺名称和介绍");
		fill(open, "青山画廊", "当代水墨");
		waitFor(() -> open.isFinishing());
		// The new shop is looked up by its member's id.
		JsonObject shop = server.find("shops", "memberId", AuctServer.s(m, "id"));
		assertEquals("青山画廊", AuctServer.s(shop, "shopName"));

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the user button's listener is no longer the activity itself, so the click
		// below already knows about the shop.
		waitFor(() -> shadowOf((View) home.findViewById(R.id.user)).getOnClickListener() != home);
		home.findViewById(R.id.user).performClick();
		Intent edit = shadowOf(home).getNextStartedActivity();
		// Edit mode: haveshop is true and the intent carries the shop's id.
		assertTrue(edit.getBooleanExtra("haveshop", false) && edit.getIntExtra("id", 0) == shop.get("id").getAsInt());
		WoYaoKaiDian a = (WoYaoKaiDian) open(edit);
		// The form must be filled from the server before it is edited.
		waitFor(() -> "青山画廊".equals(((EditText) a.findViewById(R.id.shop_name)).getText().toString()));
		fill(a, "青山书画", "当代水墨与书法");
		waitForToast("修改成功");
		assertEquals("青山书画", AuctServer.s(server.find("shops", "memberId", AuctServer.s(m, "id")), "shopName"));
	}
}
