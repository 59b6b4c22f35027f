package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test signs in through Seller.login against the shared server before any screen is built.
 */
public class Main_TuiGuangTest extends AppTest {
	@Test
	public void everyPromotionOpensItsFormAndPricesIt() throws Exception {
		Seller.login(server, false);
		Main_TuiGuang a = Robolectric.buildActivity(Main_TuiGuang.class).setup().get();
		int[] kinds = { R.id.tui_yonghu, R.id.tui_guanjianci, R.id.tui_shangpin, R.id.tui_guanggao };
		// Entering 3 with 10 days gives 3 × 10 = 30 for the user and product promotions; the
		// keyword and ad promotions price the quantity alone, 3.
		String[] pay = { "支付30    去结算", "支付3    去结算", "支付30    去结算", "支付3    去结算" };// 用户、商品: 数量×天数
		for (int i = 0; i < kinds.length; i++) {
			a.findViewById(kinds[i]).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) d.findViewById(R.id.et_main_tui_num)).setText("3");
			EditText days = (EditText) d.findViewById(R.id.et_main_tui_time);
			// Only some forms have a days field; findViewById gives null for the rest, and those
			// are priced on the quantity alone.
			if (days != null)
				days.setText("10");
			Button b = (Button) d.findViewById(R.id.mainyu);
			assertEquals(pay[i], b.getText().toString());
			b.performClick();
			// Each kind must reach the 暂未开发 toast before the next kind's dialog is opened.
			waitForToast("暂未开发");
		}
	}

	@Test
	public void memberWithoutAShopSeesItsInvitations() throws Exception {
		// The invite code is "MY" plus the member id padded to four digits, e.g. id 7 gives
		// MY0007.
		String invite = String.format("MY%04d", Seller.login(server, false).get("id").getAsInt());
		server.add("members", Seller.json("{showName:'新人',invitedBy:'" + invite + "'}"));
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dialog appears only after the home screen has loaded, so it cannot be clicked
		// straight after setup.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv1).performClick();
		Main_MyYaoQing y = (Main_MyYaoQing) open(shadowOf(home).getNextStartedActivity());
		TextView code = (TextView) y.findViewById(R.id.invitecode);
		waitFor(() -> invite.equals(code.getText().toString()));
		// Exactly one member was added with this invite code, so the count reads 1.
		assertEquals("1", ((TextView) y.findViewById(R.id.invitenumber)).getText().toString());
	}
}
