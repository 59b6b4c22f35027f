package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.entity.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Main_myWorkTest extends AppTest {
	/**
	 * Returns -1 while the grid has no adapter, so a wait can tell "not loaded yet" apart from
	 * "loaded but empty".
	 */
	private static int cells(android.app.Activity a, int grid) {
		GridView gv = (GridView) a.findViewById(grid);
		return gv.getAdapter() == null ? -1 : gv.getAdapter().getCount();
	}

	@Test
	public void sellerBrowsesShelvesOpensAWorkAndSearches() throws Exception {
		JsonObject m = Seller.login(server, true);
		JsonObject autumn = Seller.work(m, "秋山图", 0, true);
		Seller.work(m, "竹石图", 1, true);
		Main_myWork a = Robolectric.buildActivity(Main_myWork.class).setup().get();
		// Both works were created on the shelf, so the on-shelf grid fills with 2 cells.
		waitFor(() -> cells(a, R.id.gv) == 2);
		a.findViewById(R.id.main_works_xiajia).performClick();
		waitFor(() -> a.findViewById(R.id.zanwu).getVisibility() == View.VISIBLE);// 没有下架作品
		a.findViewById(R.id.main_works_shangjia).performClick();
		assertTrue(a.findViewById(R.id.gv).getVisibility() == View.VISIBLE && a.findViewById(R.id.zanwu).getVisibility() == View.GONE);
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// Cell 0 is expected to hold 竹石图, the second work added, not the first.
		gv.getAdapter().getView(0, null, gv).performClick();
		Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("竹石图", ((Product) work.getSerializableExtra("Product")).getWorksName());
		// "shang" true marks a work opened from the on-shelf tab.
		assertTrue(work.getBooleanExtra("shang", false));

		a.findViewById(R.id.upload).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("ispaipin", false));
		a.findViewById(R.id.search).performClick();
		SearchActivity s = (SearchActivity) open(shadowOf(a).getNextStartedActivity());
		// An empty query must be refused with a toast before any search runs.
		s.findViewById(R.id.button_search).performClick();
		waitForToast("搜索不能为空");
		((EditText) s.findViewById(R.id.search)).setText("秋山");
		s.findViewById(R.id.button_search).performClick();
		// "秋山" matches only 秋山图, so exactly one result cell.
		waitFor(() -> cells(s, R.id.gv_zuopin) == 1);
		GridView found = (GridView) s.findViewById(R.id.gv_zuopin);
		found.performItemClick(null, 0, 0);
		// The result click passes the work id as product_id; 0 here would mean the extra is
		// missing.
		assertEquals(autumn.get("id").getAsInt(), shadowOf(s).getNextStartedActivity().getIntExtra("product_id", 0));
		assertFalse(s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));// 音量键留给系统
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(s.isFinishing());
	}
}
