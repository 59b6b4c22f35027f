package com.syrovio.auct.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.activity.MsgActivity;
import com.syrovio.auct.activity.SocialTest;
import com.syrovio.auct.db.MessageDb;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.receiver.ProductReceiver;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocketClientServiceTest extends AppTest {
	static JsonObject json(String s) {
		return new Gson().fromJson(s, JsonObject.class);
	}

	/** The push client is a process-wide singleton holding its app's context and database: each test's app gets a new one. */
	public static void fresh() throws Exception {
		fresh(SocketClientService.class);
	}

	/** The same for either socket client (SocketClientService, SocketClientThread). */
	public static void fresh(Class<? extends Thread> client) throws Exception {
		// The singleton lives in a private static field. The running flag is cleared before close,
		// so the old thread does not connect again. The field is then set to null so the next
		// getSocketClient builds a client for the current app.
		Field f = client.getDeclaredField("socketClient");
		f.setAccessible(true);
		Object old = f.get(null);
		if (old != null) {
			client.getField("isRun").set(old, false);
			client.getMethod("close").invoke(old);
		}
		f.set(null, null);
	}

	/** A bid reaches the work's page and the walls and is counted; a certification result and a system message are stored; MsgActivity lists them. */
	@Test
	public void pushedBidsAndMessagesReachTheScreensAndAreStored() throws Exception {
		int me = SocialTest.member("推送接收者");
		SocialTest.login(me);
		fresh();
		SocketClientService.getSocketClient(RuntimeEnvironment.getApplication());
		waitFor(() -> server.clients.containsValue(me + ""));
		Product work = new Product();
		work.setWorksId(9001);
		final List<Integer> walls = new ArrayList<Integer>();
		// One receiver is bound to work 9001 and updates it. The other has no work and gets every
		// bid through its handler.
		new ProductReceiver(RuntimeEnvironment.getApplication(), work, new Handler());
		new ProductReceiver(RuntimeEnvironment.getApplication(), new Handler() {
			public void handleMessage(Message msg) {
				walls.add(((SocketMessage) msg.getData().getSerializable("com.syrovio.auction.product.receiver")).getOfferPrice());
			}
		});
		MsgActivity m = SocialTest.open(MsgActivity.class, null);
		assertEquals("目前还没有消息信息！", ((TextView) m.findViewById(R.id.msg)).getText().toString());
		ListView lv = (ListView) m.findViewById(R.id.list_view);

		server.push(json("{type:'101',handlerType:'offer',worksId:9001,offerPrice:1500,memberId:2,memberName:'新会员',content:'新会员出价1500元',timestamp:1}"), me + "");
		// A single bid must update the work's price, reach the wall handler and appear in
		// MsgActivity.
		waitFor(() -> work.getCurrentPrice() == 1500 && walls.contains(1500) && lv.getAdapter().getCount() == 1);
		assertEquals(1, SharedPreferencesUtil.getInt("sms", 0));
		// 15:30 in local time. The assertion expects "15", not "03", so the list uses a 24-hour
		// clock.
		long afternoon = new GregorianCalendar(2024, Calendar.JUNE, 1, 15, 30, 0).getTimeInMillis();
		server.push(json("{type:'106',handlerType:'system_message',content:'您的实名认证审核通过',timestamp:" + afternoon + "}"), me + "");
		// A type 106 certification message sets the stored user's vFlag to 1.
		waitFor(() -> UserUtil.getUser().getvFlag() == 1 && lv.getAdapter().getCount() == 2);
		String times = "";
		// Both rows are read because the assertion does not depend on their order.
		for (int i = 0; i < 2; i++)
			times += ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.time)).getText() + ";";
		assertTrue(times, times.contains("2024-06-01 15:30:00"));// 下午的时间按24小时显示
		server.push(json("{type:'100',handlerType:'system_message',worksId:9002,orderId:33,content:'您拍的《秋山图》竞拍成功，请尽快付款',timestamp:3}"), me + "");
		// The type 100 message is checked in the database as the third stored entry.
		waitFor(() -> new MessageDb().getAll().size() == 3);
		SocketMessage sys = new MessageDb().getAll().get(2);
		assertEquals("100", sys.getType());
		assertEquals(33, sys.getOrderId());
	}

	/** A frame arriving in two pieces is read whole; when the server closes the connection the client connects again and gets the next push. */
	@Test
	public void aFrameInPiecesIsReadWholeAndAClosedConnectionIsOpenedAgain() throws Exception {
		int me = SocialTest.member("断线重连者");
		SocialTest.login(me);
		fresh();
		SocketClientService.getSocketClient(RuntimeEnvironment.getApplication());
		waitFor(() -> server.clients.containsValue(me + ""));
		Socket s = server.clients.entrySet().stream().filter(e -> e.getValue().equals(me + "")).findFirst().get().getKey();
		assertEquals(0, new MessageDb().getAll().size());
		ChatServiceTest.sendInTwoPieces(s, "{type:'100',handlerType:'system_message',worksId:9003,orderId:36,content:'您拍的《溪山图》竞拍成功，请尽快付款',timestamp:4}");
		waitFor(() -> new MessageDb().getAll().size() == 1);
		assertEquals("您拍的《溪山图》竞拍成功，请尽快付款", new MessageDb().getAll().get(0).getContent());

		Set<Socket> open = new HashSet<Socket>(server.clients.keySet());
		s.close();
		waitFor(() -> server.clients.keySet().stream().anyMatch(c -> !open.contains(c)));
		server.push(json("{type:'100',handlerType:'system_message',worksId:9004,orderId:37,content:'您拍的《雪景图》竞拍成功，请尽快付款',timestamp:5}"), null);
		// The push after the reconnect must arrive on the new connection and be stored.
		waitFor(() -> new MessageDb().getAll().size() == 2);
	}
}
