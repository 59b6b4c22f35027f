package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.ui.view.AdViewPager;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {
	private MainActivity home(String memberId) throws Exception {
		UserUtil.saveUser(server.find("members", "id", memberId).toString());
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdViewPager ads = (AdViewPager) a.findViewById(R.id.img_view_pager);
		waitFor(() -> ads.getAdapter() != null);
		// The pager has two more pages than the ads table, e.g. 3 ads give 5 pages.
		assertEquals(server.t("ads").size() + 2, ads.getAdapter().getCount());
		return a;
	}

	private Intent tap(MainActivity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void sellerWithAShopEditsItAndOpensEveryTile() throws Exception {
		MainActivity a = home("1");
		assertEquals("墨韵斋", ((TextView) a.findViewById(R.id.user)).getText().toString());
		// The name starts with the activity itself as its listener and gets another once findShop
		// answers. Tapping earlier opens nothing.
		waitFor(() -> shadowOf((View) a.findViewById(R.id.user)).getOnClickListener() != a);// findShop answered
		Intent shop = tap(a, R.id.user);
		assertTrue(shop.getBooleanExtra("haveshop", false) && shop.getIntExtra("id", 0) == 1);
		open(shop);
		int[] tiles = { R.id.main_dianpu, R.id.main_shangpin, R.id.main_dingdan, R.id.main_kehu, R.id.main_zijin, R.id.main_tuiguang,
				R.id.xinshouyindao, R.id.gerenxinxi };
		Class<?>[] screens = { UserInfro.class, Main_myWork.class, Main_myOrder.class, PeoPleFensi.class, Main_myZijin.class,
				Main_TuiGuang.class, UserGuideActivity.class, FinishUserInfoActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			Intent in = tap(a, tiles[i]);
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			open(in);
		}
	}

	@Test
	public void sellerWithoutAShopIsOfferedToOpenOne() throws Exception {
		MainActivity a = home("2");
		// Member 2 has no shop, so a dialog offers to open one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.tv1).performClick();
		assertEquals(Main_MyYaoQing.class.getName(), open(shadowOf(a).getNextStartedActivity()).getClass().getName());
		// tv2 closes the dialog and starts opening a shop. Tapping the name later leads there too.
		d.findViewById(R.id.tv2).performClick();
		assertTrue(!d.isShowing());
		assertEquals(Splash_openShop.class.getName(), open(shadowOf(a).getNextStartedActivity()).getClass().getName());
		assertEquals(Splash_openShop.class.getName(), tap(a, R.id.user).getComponent().getClassName());
	}

	/** A tap on the user name before findShop has answered opens nothing yet. */
	@Test
	public void sellerTapsTheNameBeforeTheShopIsKnown() throws Exception {
		UserUtil.saveUser(server.find("members", "id", "1").toString());
		// Only create() runs, so findShop has not answered yet.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(shadowOf((View) a.findViewById(R.id.user)).getOnClickListener() == a);
		assertNull(tap(a, R.id.user));
	}
}
