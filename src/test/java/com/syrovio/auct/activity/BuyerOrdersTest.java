package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.AuctionActivityTest.lists;
import static com.syrovio.auct.activity.SellerOrdersTest.login;
import static com.syrovio.auct.activity.SellerOrdersTest.row;
import static com.syrovio.auct.activity.SellerOrdersTest.rowView;
import static com.syrovio.auct.activity.SellerOrdersTest.sale;
import static com.syrovio.auct.activity.SellerOrdersTest.started;
import static com.syrovio.auct.activity.SellerOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.db.MessageDb;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.service.SocketClientService;
import com.syrovio.auct.service.SocketClientServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

/** The buyer's orders (member 2 bought from seller 1): track, confirm receipt, cancel, rate; purchases and order messages. */
public class BuyerOrdersTest extends AppTest {
	/**
	 * Starts with a comma because it is appended to the order fields sale() writes; the
	 * ",memberId:" suffix below works the same way.
	 */
	static final String SHIPPED = ",companyId:5,companyName:'中通速递',logisticsCompany:'中通速递',companyCode:'zhongtong',"
			+ "logisticsNumber:'ZT20240501',wayBillId:'ZT20240501',sendTime:'2024-05-02 09:00:00'";

	static DetailOrderActivity detail(ListView lv, JsonObject o) throws Exception {
		int at = row(lv, o);
		// A null view, with both position and id set to the row index.
		lv.performItemClick(null, at, at);
		DetailOrderActivity d = (DetailOrderActivity) open(started());
		// A non-empty name means the order's details have come back.
		waitFor(() -> !text(d, R.id.name).isEmpty());
		return d;
	}

	/** 我的订单 (MyOrderActivity, OrderFragment's first page): a shipped order's details, its trace, the courier link; receipt confirmed, then DaFen. */
	@Test
	public void buyerTracksAndConfirmsReceipt() throws Exception {
		login(2);
		// Status 3 shows as 待收货; confirming receipt below moves it to 4.
		JsonObject o = sale("松风图", 3, SHIPPED);
		Activity m = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// findViewById returns the first list in the pager, the first page's.
		DetailOrderActivity d = detail(m.findViewById(R.id.order_pager).findViewById(android.R.id.list), o);
		assertEquals("墨韵斋", text(d, R.id.name));
		assertEquals(o.get("orderNumber").getAsString(), text(d, R.id.order_id));
		assertEquals("待收货", text(d, R.id.order_status));
		assertEquals("ZT20240501", text(d, R.id.tv_orderid));
		ListView trace = d.findViewById(R.id.lv_wuliu);
		waitFor(() -> trace.getVisibility() == View.VISIBLE && trace.getAdapter() != null);
		// The trace's last row holds the first event, the pickup.
		assertEquals("中通速递已揽收，运单号ZT20240501", text(trace.getAdapter().getView(trace.getAdapter().getCount() - 1, null, trace), R.id.content));
		d.findViewById(R.id.tv_chaxun).performClick();
		// The courier link is built from companyCode and logisticsNumber.
		assertEquals("https://m.kuaidi100.com/index_all.html?type=zhongtong&postid=ZT20240501", started().getDataString());
		d.findViewById(R.id.cell).performClick();
		assertEquals("tel:13800000001", started().getDataString());
		d.findViewById(R.id.order_status).performClick();
		waitForToast("订单更新成功！");
		assertEquals(4, o.get("status").getAsInt());
		// Confirming receipt goes on to rate this order's seller, member 1.
		Intent rate = started();
		assertEquals(DaFen.class.getName(), rate.getComponent().getClassName());
		assertEquals(o.get("id").getAsInt(), rate.getIntExtra("orderId", 0));
		assertEquals(1, rate.getIntExtra("sellMemberId", 0));
	}

	/** 我的订单's tabs: tab2 and tab3 turn the pager; the third page lists the orders sold (listOrder type 2), not those bought. */
	@Test
	public void myOrdersTabsListTheirOwnKind() throws Exception {
		login(2);
		sale("夏荷图", 2, "");
		JsonObject sold = sale("秋菊图", 2, "");
		sold.addProperty("memberId", 1);
		// Turned round, so member 2 sold 秋菊图 and bought 夏荷图.
		sold.addProperty("sellMemberId", 2);
		Activity m = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ViewPager pager = m.findViewById(R.id.order_pager);
		m.findViewById(R.id.tab2).performClick();
		// Pager pages count from 0: tab2 opens page 1 and tab3 opens page 2.
		assertEquals(1, pager.getCurrentItem());
		m.findViewById(R.id.tab3).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Any page of the pager may hold the sold list, so each page is checked until one lists
		// 秋菊图 without 夏荷图.
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView lv = pager.getChildAt(i).findViewById(android.R.id.list);
				if (lists(lv, "秋菊图") && !lists(lv, "夏荷图"))
					return true;
			}
			return false;
		});
	}

	/** OrderActivity (the buyer's list from 我的): an unpaid order is cancelled in its details; the work is for sale again. */
	@Test
	public void buyerCancelsAnUnpaidOrder() throws Exception {
		login(2);
		JsonObject o = sale("寒梅图", 0, "");
		DetailOrderActivity d = detail(Robolectric.buildActivity(OrderActivity.class).setup().get().findViewById(R.id.lv), o);
		// Status 0 is unpaid, so the button offers 付款.
		assertEquals("付款", text(d, R.id.order_status));
		d.findViewById(R.id.order_cannal).performClick();
		waitForToast("取消订单成功");
		assertTrue(d.isFinishing());
		assertEquals(OrderActivity.class.getName(), started().getComponent().getClassName());
		// Cancelling deletes the order and puts the work back to orderFlag 0.
		assertNull(server.find("orders", "id", o.get("id").getAsString()));
		assertEquals(0, server.find("works", "id", o.get("worksId").getAsString()).get("orderFlag").getAsInt());
	}

	/** A buyer whose only order is cancelled finds OrderActivity empty on coming back to it. */
	@Test
	public void buyerCancelsTheOnlyOrder() throws Exception {
		// A new member with no other orders, so cancelling leaves the list empty.
		int me = SocialTest.member("只买一件");
		login(me);
		JsonObject o = sale("青松图", 0, ",memberId:" + me);
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
		detail(c.get().findViewById(R.id.lv), o).findViewById(R.id.order_cannal).performClick();
		waitForToast("取消订单成功");
		// Pausing and resuming reloads the list; 您还没有竞拍拍品 is its empty text.
		c.pause().resume();
		waitFor(() -> "您还没有竞拍拍品".equals(text(c.get(), R.id.center)));
	}

	/**
	 * star is a view id, not a count.
	 */
	static DaFen rate(JsonObject o, int star, String content) {
		Intent i = new Intent().putExtra("orderId", o.get("id").getAsInt()).putExtra("worksId", o.get("worksId").getAsInt())
				.putExtra("sellMemberId", 1).putExtra("worksName", "");
		DaFen a = Robolectric.buildActivity(DaFen.class, i).setup().get();
		a.findViewById(star).performClick();
		((EditText) a.findViewById(R.id.et_pinglun)).setText(content);
		a.findViewById(R.id.pingjia).performClick();
		return a;
	}

	/** DaFen rates the seller for a received order (empty text refused); JiaoYiPingJia lists it. */
	@Test
	public void buyerRatesTheSeller() throws Exception {
		login(2);
		JsonObject o = sale("竹石图", 4, "");
		rate(o, R.id.star3, "");
		waitForToast("请输入评价内容！");
		DaFen a = rate(o, R.id.star3, "包装仔细，画比图上还好");
		waitForToast("评价成功");
		assertTrue(a.isFinishing());
		JsonObject e = server.find("evaluates", "content", "包装仔细，画比图上还好");
		// Tapping star3 stores mark 4.
		assertEquals(4, e.get("mark").getAsInt());
		assertEquals("2", e.get("memberId").getAsString());
		assertEquals("1", e.get("toMemberId").getAsString());
		Activity j = Robolectric.buildActivity(JiaoYiPingJia.class, new Intent().putExtra("id", 1)).setup().get();
		ListView lv = j.findViewById(android.R.id.list);
		// Row 0 is not a rating, so the first rating is row 1.
		waitFor(() -> lv.getAdapter().getCount() > 1);
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("包装仔细，画比图上还好", text(first, R.id.user_pinglun));
		assertEquals("新会员", text(first, R.id.user_name));
	}

	/** List_mybuy returns a picked purchase to its caller; a shipment pushed by the stand-in lands in 订单消息 (MsgActivity). */
	@Test
	public void purchasesAndOrderMessages() throws Exception {
		login(2);
		JsonObject o = sale("春山图", 2, "");
		Activity b = Robolectric.buildActivity(List_mybuy.class, new Intent().putExtra("isfromdynamic", true)).setup().get();
		ListView lv = b.findViewById(android.R.id.list);
		rowView(lv, o).performClick();
		// Picked from the dynamic flow, the screen answers with result code 4 and the work's id.
		assertEquals(4, shadowOf(b).getResultCode());
		assertEquals(o.get("worksId").getAsInt(), shadowOf(b).getResultIntent().getIntExtra("id", 0));
		assertTrue(b.isFinishing());
		// the push client of this test's application, logged in as the buyer
		SocketClientServiceTest.fresh();
		SocketClientService.getSocketClient(RuntimeEnvironment.getApplication());
		// The server must list a client logged in as "2" before the push is sent.
		waitFor(() -> server.clients.containsValue("2"));
		// Called straight on the server as seller 1, which makes it push to the buyer; companyId 1
		// reads as 顺丰快递.
		new URL("http://127.0.0.1:" + server.port + "/mobile/addLogistics.action?memberId=1&companyId=1&logisticsNumber=SF20240503&orderId="
				+ o.get("id")).openStream().close();
		String said = "您购买的《春山图》已发货，顺丰快递运单号SF20240503";
		waitFor(() -> {
			// The pushed message must be in MessageDb before MsgActivity reads it.
			for (SocketMessage m : new MessageDb().getAll())
				if (said.equals(m.getContent()))
					return true;
			return false;
		});
		Activity m = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView msgs = m.findViewById(R.id.list_view);
		// The newest message is the list's last row.
		assertEquals(said, text(msgs.getAdapter().getView(msgs.getAdapter().getCount() - 1, null, msgs), R.id.msg));
	}
}
