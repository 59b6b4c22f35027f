package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.LogisticsUtil;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.AuctServer;

/** The seller's orders: list, remind, ship, track, details. Orders are made as dealOrder stores them (buyer 2, seller 1). */
public class SellerOrdersTest extends AppTest {
	static void login(int id) {
		UserUtil.saveUser(AuctServer.member(server.find("members", "id", "" + id)).toString());
	}

	static JsonObject json(String s) {
		return new Gson().fromJson(s, JsonObject.class);
	}

	/** A work of seller 1 sold to member 2, its order in `status` with the extra fields given. */
	static JsonObject sale(String name, int status, String more) {
		// Always seller 1, so the seller logged in by myOrders() sees these orders.
		JsonObject w = server.add("works", json("{memberId:1,worksName:'" + name + "',worksPicPath:'/resources/aiyipai/ad/1.jpg',worksSize:'68x136cm',"
				+ "categoryId:21,authorName:'墨韵斋',worksBasePrice:800,orderFlag:1}"));
		w.add("worksId", w.get("id"));
		// Statuses used here: 0 unpaid, 2 paid, 4 completed. `more` is spliced into the JSON and
		// must be empty or start with a comma.
		return server.add("orders", json("{worksId:" + w.get("id") + ",memberId:2,sellMemberId:1,dealPrice:1200,status:" + status
				+ ",createTime:'2024-05-01 10:00:00'" + more + "}"));
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the order's row in a list and returns its position. */
	static int row(ListView lv, JsonObject o) throws Exception {
		// An array, because the lambda may only capture effectively final locals; the last
		// matching position wins.
		int[] at = { -1 };
		waitFor(() -> {
			// The adapter is null until the list loads, so it is rechecked on every poll.
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
				if (lv.getAdapter().getItem(i) instanceof Order && ((Order) lv.getAdapter().getItem(i)).getOrderId() == o.get("id").getAsInt())
					at[0] = i;
			return at[0] >= 0;
		});
		return at[0];
	}

	/** The row of order o, drawn once the list shows it. */
	static View rowView(ListView lv, JsonObject o) throws Exception {
		int at = row(lv, o);
		// A null convertView makes the adapter build a fresh row that is not attached to the list.
		return lv.getAdapter().getView(at, null, lv);
	}

	/** The seller logs in on the launcher and opens 订单 on the home screen (Main_myOrder). */
	static Main_myOrder myOrders() throws Exception {
		// The seller of sale() is member 1; this login must be that member for the orders to
		// appear.
		LoginActivity3 l = open(LoginActivity3.class, null);
		((EditText) l.findViewById(R.id.name)).setText("13800000001");
		((EditText) l.findViewById(R.id.password)).setText("123456");
		l.findViewById(R.id.login).performClick();
		// The home screen is started only once login finishes; reading started() earlier could
		// give null.
		waitFor(() -> l.isFinishing());
		Activity home = open(started());
		home.findViewById(R.id.main_dingdan).performClick();
		return (Main_myOrder) open(started());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Main_myOrder: a paid order's row ships it in WuLiuDingDan; then its row tracks it in WuliuGenZong. */
	@Test
	public void sellerShipsAPaidOrderAndTracksIt() throws Exception {
		JsonObject o = sale("秋山图", 2, "");
		ListView lv = myOrders().findViewById(R.id.lv);
		View v = rowView(lv, o);
		assertEquals("我要发货", text(v, R.id.order_next));
		v.findViewById(R.id.order_next).performClick();
		WuLiuDingDan a = (WuLiuDingDan) open(started());
		assertEquals("秋山图", text(a, R.id.zuopinmingzi));
		assertEquals("新会员", text(a, R.id.maijianame));
		// No courier and no waybill must be refused before a valid shipment is tried.
		ship(a, -1, "");
		waitForToast("请选择物流公司或填写物流单号");
		ship(a, 0, "SF1234567890");
		assertEquals("顺丰快递", text(a, R.id.wuliu_company));
		waitForToast("发货成功");
		assertTrue(a.isFinishing());
		// The server writes the shipment into the stored order, which is this same object.
		assertEquals("shunfeng", o.get("companyCode").getAsString());
		// Reopened so the list reloads and shows the order in its shipped state.
		ListView lv2 = myOrders().findViewById(R.id.lv);
		v = rowView(lv2, o);
		assertEquals("查看物流", text(v, R.id.order_next));
		v.findViewById(R.id.order_next).performClick();
		WuliuGenZong g = (WuliuGenZong) open(started());
		ListView trace = g.findViewById(R.id.lv_wuliu);
		waitFor(() -> trace.getAdapter() != null);
		assertEquals("顺丰快递已揽收，运单号SF1234567890", text(trace.getAdapter().getView(trace.getAdapter().getCount() - 1, null, trace), R.id.content));
		assertTrue(text(g, R.id.logistics).contains("SF1234567890"));
	}

	static Order order(JsonObject o) {
		// The JSON key is "id", so orderId is set by hand after parsing.
		Order r = new Gson().fromJson(o, Order.class);
		r.setOrderId(o.get("id").getAsInt());
		return r;
	}

	/** In WuLiuDingDan: picks the courier at `company` (-1: none), types the waybill and sends. */
	static void ship(WuLiuDingDan a, int company, String number) throws Exception {
		// The courier list loads asynchronously, and the picker needs it.
		waitFor(() -> LogisticsUtil.logisticsList != null);
		if (company >= 0) {
			a.findViewById(R.id.wuliu_company).performClick();
			ListView names = ShadowAlertDialog.getLatestAlertDialog().getListView();
			names.getAdapter().getView(company, null, names).performClick();
		}
		((EditText) a.findViewById(R.id.wuliu_number)).setText(number);
		a.findViewById(R.id.bt_fahuo).performClick();
	}

	static void ship(JsonObject o, String number, String toast) throws Exception {
		// Position 9 of the courier picker, so the list must hold at least ten couriers.
		ship(open(WuLiuDingDan.class, new Intent().putExtra("order", order(o))), 9, number);
		waitForToast(toast);
	}

	/** Main_myOrder's 提醒付款 and MyPaidianFragment2 (in PaiDianGuanLi) open FuKuanTiXing for an unpaid order: the buyer, the call and the chat. */
	@Test
	public void sellerRemindsTheBuyerToPay() throws Exception {
		JsonObject o = sale("墨竹图", 0, "");
		ListView orders = myOrders().findViewById(R.id.lv);
		View v = rowView(orders, o);
		assertEquals("提醒付款", text(v, R.id.order_next));
		v.findViewById(R.id.order_next).performClick();
		Intent remind = started();
		assertEquals(FuKuanTiXing.class.getName(), remind.getComponent().getClassName());
		assertEquals(o.get("id").getAsInt(), ((Order) remind.getSerializableExtra("order")).getOrderId());
		PaiDianGuanLi p = open(PaiDianGuanLi.class, null);
		((RadioButton) p.findViewById(R.id.dingdanguanli)).setChecked(true);
		waitFor(() -> p.findViewById(R.id.orderlist) != null);
		ListView lv = p.findViewById(R.id.orderlist);
		int at = row(lv, o);
		// No row view is passed; the position alone selects the order.
		lv.performItemClick(null, at, at);
		FuKuanTiXing a = open(FuKuanTiXing.class, shadowOf(p).getNextStartedActivity());
		waitFor(() -> a.findViewById(R.id.v).getVisibility() == View.GONE);// 名字和V都在订单地址答复后填上
		assertEquals("新会员", text(a, R.id.maijianame));
		a.findViewById(R.id.tophone).performClick();
		// The buyer's mobile from the order's member 2.
		assertEquals("tel:13800000002", shadowOf(a).getNextStartedActivity().getDataString());
		// While the chat connection flag is false, the chat button refuses with a toast; once it
		// is true, it opens a conversation with the buyer, id 2.
		SharedPreferencesUtil.put("isLoadingRongYun", false);
		a.findViewById(R.id.tomessage).performClick();
		waitForToast("未链接成功！");
		SharedPreferencesUtil.put("isLoadingRongYun", true);
		a.findViewById(R.id.tomessage).performClick();
		assertEquals("2", shadowOf(a).getNextStartedActivity().getData().getQueryParameter("targetId"));
	}

	/** A completed order in the done tab opens DingDanXinXi: buyer, address, bids, comments and the order's times. */
	@Test
	public void sellerSeesACompletedOrder() throws Exception {
		JsonObject o = sale("竹石图", 4, ",logisticsCompany:'EMS',wayBillId:'EM123456',payTime:'2024-05-01 11:00:00',sendTime:'2024-05-02 09:00:00',"
				+ "finishTime:'2024-05-04 16:00:00'");
		// memberId is given as a string here.
		server.add("addresses", json("{memberId:'2',isDefault:0,name:'李四',mobile:'13800000002',province:'上海',city:'上海市',municipios:'徐汇区',street:'漕溪路1号'}"));
		server.add("offers", json("{worksId:" + o.get("worksId") + ",memberId:2,offerPrice:1200,offerTime:'2024-05-01 09:59:00'}"));
		server.add("comments", json("{worksId:" + o.get("worksId") + ",memberId:2,content:'笔墨好',contentTime:'2024-04-30 08:00:00'}"));
		Main_myOrder m = myOrders();
		ListView lv = m.findViewById(R.id.lv);
		// Waits for the first load before switching to the completed tab, so the row comes from
		// that tab's data.
		waitFor(() -> lv.getAdapter() != null);
		((RadioButton) m.findViewById(R.id.rb_yiwancheng)).setChecked(true);
		View v = rowView(lv, o);
		v.findViewById(R.id.order_next).performClick();
		DingDanXinXi a = (DingDanXinXi) open(started());
		ListView bids = a.findViewById(R.id.lv_chujiaren);
		waitFor(() -> bids.getAdapter() != null);
		assertEquals("新会员", text(a, R.id.people_name));
		assertEquals("上海上海市徐汇区漕溪路1号", text(a, R.id.people_address));
		assertEquals("￥1200", text(bids.getAdapter().getView(0, null, bids), R.id.lv_prive));
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_pingjiaren)).getAdapter().getCount());
		// The four times are joined so one assertion reports them all together.
		assertEquals("2024-05-01 10:00:00 2024-05-01 11:00:00 2024-05-02 09:00:00 2024-05-04 16:00:00", text(a, R.id.chengjiaotime) + " "
				+ text(a, R.id.fukuantime) + " " + text(a, R.id.fahuotime) + " " + text(a, R.id.wanchengtime));
		assertEquals("物流公司:EMS   订单编号EM123456", text(a, R.id.wuliubank));
	}

	/** A seller with no orders yet opens 订单 (Main_myOrder): an empty list. */
	@Test
	public void sellerWithoutOrdersSeesAnEmptyList() throws Exception {
		// A fresh member with a shop and no orders.
		Seller.login(server, true);
		ListView lv = open(Main_myOrder.class, null).findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(0, lv.getAdapter().getCount());
	}

	/** Main_myOrder's search box opens SearchActivity_Order: an empty number is refused, an order's number finds it, another finds nothing. */
	@Test
	public void sellerFindsAnOrderByItsNumber() throws Exception {
		// The order number is set through `more`.
		sale("墨梅图", 2, ",orderNumber:'20240501000777'");
		Main_myOrder m = myOrders();
		m.findViewById(R.id.et_search).performClick();
		SearchActivity_Order a = (SearchActivity_Order) open(started());
		ListView found = a.findViewById(R.id.gv_zuopin);
		a.findViewById(R.id.button_search).performClick();
		waitForToast("搜索不能为空");
		((EditText) a.findViewById(R.id.search)).setText("20240501000777");
		a.findViewById(R.id.button_search).performClick();
		waitFor(() -> found.getAdapter() != null);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("墨梅图", text(found.getAdapter().getView(0, null, found), R.id.worksname));
		((EditText) a.findViewById(R.id.search)).setText("20240501999999");
		a.findViewById(R.id.button_search).performClick();
		// The same adapter is reused, so the wait is on its count reaching 0.
		waitFor(() -> found.getAdapter().getCount() == 0);
		assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));// 音量键留给系统
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
