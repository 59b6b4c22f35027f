package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.RegisterTest.member;
import static com.syrovio.auct.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.entity.Addres;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.AuctServer;

public class AddressTest extends AppTest {
	/** Picks row `index` of the province, city or county list the view `id` opens (from res/raw/city.db). */
	private static void choose(Activity a, int id, int index) {
		a.findViewById(id).performClick();
		// The field opens a list dialog, and the latest dialog holds its rows.
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The row view itself is clicked, so each row needs its own click handling.
		list.getAdapter().getView(index, null, list).performClick();
	}

	private static void save(Activity a) throws Exception {
		a.findViewById(R.id.save_addres).performClick();
		waitForToast("操作成功");
		waitFor(a::isFinishing);
	}

	private static void fill(Activity a, String name, String street) {
		type(a, R.id.addres_name, name);
		type(a, R.id.addres_phone, "13900000671");
		type(a, R.id.addres_zip_code, "310000");
		type(a, R.id.addres_detail_addres, street);
		// Chosen in this order; the assertion below expects 浙江省 杭州市 西湖区.
		choose(a, R.id.province, 3);
		choose(a, R.id.city, 0);
		choose(a, R.id.county, 1);
	}

	private static ListView reload(ActivityController<AddresListActivity> c, int rows) throws Exception {
		// Pausing and resuming makes the list screen fetch its addresses again.
		c.pause().resume();
		ListView l = c.get().findViewById(R.id.addres_list_view);
		waitFor(() -> l.getAdapter().getCount() == rows);
		return l;
	}

	/** Long-presses row `position` and picks 删除 (0) or 设置默认 (1). */
	private static void longPress(ListView l, int position, int item) throws Exception {
		// The listener is called directly with a null view, so the handler must not use that view.
		l.getOnItemLongClickListener().onItemLongClick(l, null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		waitForToast("操作成功");
	}

	@Test
	public void addEditMakeDefaultAndDeleteAddresses() throws Exception {
		JsonObject m = member("13900000671", "addr11");
		UserUtil.saveUser(AuctServer.member(m).toString());
		ActivityController<AddresListActivity> c = Robolectric.buildActivity(AddresListActivity.class).setup();
		waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		// With no addresses, the list screen opens the add screen by itself.
		open(shadowOf(c.get()).getNextStartedActivity()).finish();// 先不填就返回: 列表再取, 仍没有地址
		c.pause().resume();
		c.get().findViewById(R.id.add_new_addres).performClick();
		Activity add = open(shadowOf(c.get()).getNextStartedActivity());
		type(add, R.id.addres_name, "王五");
		add.findViewById(R.id.save_addres).performClick();
		// A name alone is refused; every field must be filled before saving.
		waitForToast("请把信息填写完整!");
		fill(add, "王五", "文三路1号");
		assertEquals("浙江省 杭州市 西湖区", ((TextView) add.findViewById(R.id.province)).getText() + " "
				+ ((TextView) add.findViewById(R.id.city)).getText() + " " + ((TextView) add.findViewById(R.id.county)).getText());
		save(add);
		reload(c, 1);

		c.get().findViewById(R.id.add_new_addres).performClick();
		Activity second = open(shadowOf(c.get()).getNextStartedActivity());
		fill(second, "赵六", "文二路2号");
		save(second);
		ListView l = reload(c, 2);
		Addres first = (Addres) l.getAdapter().getItem(0), other = (Addres) l.getAdapter().getItem(1);
		// The newer address arrives as the default (isDefault 1), and the earlier one does not.
		assertEquals("王五 0 1", first.getName() + " " + first.getIsDefault() + " " + other.getIsDefault());

		// List positions run one ahead of adapter indexes: position 1 is first, as the server
		// checks below show.
		longPress(l, 1, 1);
		// Items fetched before are updated in place: first gains the default, other loses it, and
		// 赵六 now heads the adapter.
		assertEquals("赵六 0 1", ((Addres) l.getAdapter().getItem(0)).getName() + " " + other.getIsDefault() + " " + first.getIsDefault());
		assertEquals("1", AuctServer.s(server.find("addresses", "id", first.getId()), "isDefault"));

		l.performItemClick(null, 1, 1);
		Intent edit = shadowOf(c.get()).getNextStartedActivity();
		Activity e = open(edit);
		// The edit screen opens filled with the saved county.
		assertEquals("西湖区", ((TextView) e.findViewById(R.id.county)).getText().toString());
		type(e, R.id.addres_detail_addres, "文三路9号");
		save(e);
		assertEquals("文三路9号", AuctServer.s(server.find("addresses", "id", first.getId()), "street"));

		// Deleting position 1 removes first, leaving only 赵六 in the list and on the server.
		longPress(l, 1, 0);
		assertEquals(1, l.getAdapter().getCount());
		List<JsonObject> left = server.all("addresses", "memberId", AuctServer.s(m, "id"));
		assertTrue(left.size() == 1 && AuctServer.s(left.get(0), "name").equals("赵六"));
	}
}
