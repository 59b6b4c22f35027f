package com.syrovio.auct.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.ConversationActivity;
import com.syrovio.auct.R;
import com.syrovio.auct.activity.MainActivity;
import com.syrovio.auct.activity.SocialTest;
import com.syrovio.auct.db.ChatHelper;
import com.syrovio.auct.enums.ChatStatusEnum;
import com.syrovio.auct.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.DataOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

public class ChatServiceTest extends AppTest {
	/** A frame as the chat clients send it: 4-byte length, then UTF-8 JSON. */
	static void send(Socket s, String json) throws Exception {
		// Parsing and re-serializing turns the single-quoted test JSON into standard JSON. The
		// length counts UTF-8 bytes, not characters: "在吗" is 6 bytes.
		byte[] b = new Gson().fromJson(json, JsonObject.class).toString().getBytes("UTF-8");
		DataOutputStream o = new DataOutputStream(s.getOutputStream());
		// The length is a 4-byte big-endian int, as DataOutputStream writes it.
		o.writeInt(b.length);
		o.write(b);
		o.flush();
	}

	/** The same frame as the server would send it, but its body in two pieces 1.5 s apart (as a slow network delivers it). */
	static void sendInTwoPieces(Socket s, String json) throws Exception {
		byte[] b = new Gson().fromJson(json, JsonObject.class).toString().getBytes("UTF-8");
		synchronized (s) {// 服务器发送时同样锁住连接, 心跳回复不会插在中间
			DataOutputStream o = new DataOutputStream(s.getOutputStream());
			o.writeInt(b.length);
			// Splitting after 10 bytes needs a body longer than 10 bytes. The reader must keep
			// reading until the whole length has arrived.
			o.write(b, 0, 10);
			o.flush();
			Thread.sleep(1500);
			o.write(b, 10, b.length - 10);
			o.flush();
		}
	}

	static Set<Thread> timers() {
		// java.util.Timer threads are named "Timer-N" by default. This is how heartbeat timers are
		// counted.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).collect(Collectors.toSet());
	}

	static String say(int from, int to, String text) {
		// The text is placed inside single quotes as is, so it must not contain a quote.
		return "{type:'0',handlerType:'chat',chatType:'0',isGroup:'0',sender:'" + from + "',receiver:'" + to + "',content:'" + text + "'}";
	}

	/** The home (after login) connects RongIM and starts ChatService; messages relayed by the socket (from a friend, or in a group) are stored with their unread count and shown in their chat. */
	@Test
	public void chatMessagesFromTheSocketAreStoredCountedAndShown() throws Exception {
		int me = SocialTest.member("收信人"), friend = SocialTest.member("发信人"), other = SocialTest.member("路过的人");
		SocialTest.login(me);
		SocketClientServiceTest.fresh(SocketClientThread.class);
		SocialTest.open(MainActivity.class, null);
		assertTrue(SharedPreferencesUtil.getBoolean("isLoadingRongYun"));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
		// The service is built from the intent the app started, since no service is started on its
		// own in the test.
		Robolectric.buildService(ChatService.class, service).create();
		// Waits until the chat server has a connection registered as this member.
		waitFor(() -> server.chats.stream().anyMatch(c -> (me + "").equals(server.clients.get(c))));

		Socket f = new Socket("127.0.0.1", server.pushPort), o = new Socket("127.0.0.1", server.pushPort);
		send(f, "{type:'client_login',handlerType:'client_login',sender:'" + friend + "'}");
		send(o, "{type:'client_login',handlerType:'client_login',sender:'" + other + "'}");
		send(f, say(friend, me, "在吗"));
		send(f, say(friend, me, "秋山图还在吗"));
		send(o, say(other, me, "你好"));
		// Three messages are stored: two from the friend and one from the passer-by.
		waitFor(() -> ChatHelper.getInstance().getMsgCount() == 3);
		ConversationActivity c = SocialTest.open(ConversationActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.syrovio.auction/conversation/private?targetId=" + friend + "&title=")));
		ListView lv = (ListView) c.findViewById(R.id.list_view);
		// The friend's conversation shows only the friend's two messages.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("在吗", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_chatcontent)).getText().toString());
		send(f, say(friend, me, "还在"));
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// chatType 1 is an image message. It has a filePath and no content.
		send(f, "{type:'0',chatType:'1',isGroup:'0',sender:'" + friend + "',receiver:'" + me + "',filePath:'https://media.example/resources/aiyipai/ad/1.jpg'}");
		waitFor(() -> lv.getAdapter().getCount() == 4);
		ImageView pic = (ImageView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.img);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));// 图片的回应分批, 延后100ms交给视图
			return pic.getDrawable() instanceof BitmapDrawable;// 收到的图片从其地址载入
		});
		// Index 2 is the friend's third text ("还在"). Its sender is shown by the friend's name.
		assertEquals("发信人", ChatHelper.getInstance().getChatInfo(me + "", friend + "", ChatStatusEnum.HAO_YOU).get(2).getSenderShowName());
		String g = SocialTest.group("聊天群", friend, me);
		send(f, "{type:'0',chatType:'0',isGroup:'1',groupId:'" + g + "',sender:'" + friend + "',content:'群里好'}");
		// Worked value: 3 earlier + "还在" + the image + the group message = 6.
		waitFor(() -> ChatHelper.getInstance().getMsgCount() == 6);
		c = SocialTest.open(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.syrovio.auction/conversation/group?targetId=" + g + "&title=")));
		// The group conversation holds only the group message, not the private ones.
		assertEquals(1, ((ListView) c.findViewById(R.id.list_view)).getAdapter().getCount());
		f.close();
		o.close();
	}

	/** A chat message arriving in two pieces is read whole; when the server closes the connection the client connects again; a destroyed service leaves no heartbeat timer running. */
	@Test
	public void aChatFrameInPiecesIsReadWholeAClosedConnectionIsOpenedAgainAndADestroyedServiceStopsItsHeartbeat() throws Exception {
		int me = SocialTest.member("断线的收信人"), friend = SocialTest.member("分段的发信人");
		SocialTest.login(me);
		SocketClientServiceTest.fresh(SocketClientThread.class);
		SocketClientServiceTest.fresh();// 推送客户端(AppStart)有自己的定时器: 先让它启动, 再数聊天服务的定时器
		SocketClientService.getSocketClient(RuntimeEnvironment.getApplication());
		waitFor(() -> server.clients.containsValue(me + ""));
		// Timers are taken before the service starts, so the difference is the service's own.
		// Exactly one is expected.
		Set<Thread> timers = timers();
		ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create();
		Set<Thread> heartbeat = timers();
		heartbeat.removeAll(timers);
		assertEquals(1, heartbeat.size());
		waitFor(() -> server.chats.stream().anyMatch(c -> (me + "").equals(server.clients.get(c))));
		Socket s = server.chats.stream().filter(c -> (me + "").equals(server.clients.get(c))).findFirst().get();
		assertEquals(0, ChatHelper.getInstance().getMsgCount());
		sendInTwoPieces(s, say(friend, me, "分两次到的消息"));
		waitFor(() -> ChatHelper.getInstance().getMsgCount() == 1);
		assertEquals("分两次到的消息", ChatHelper.getInstance().getChatInfo(me + "", friend + "", ChatStatusEnum.HAO_YOU).get(0).getContent());

		// The sockets are recorded before closing. A reconnect shows up as a socket not in this
		// set.
		Set<Socket> open = server.clients.keySet().stream().collect(Collectors.toSet());
		s.close();
		waitFor(() -> server.clients.keySet().stream().anyMatch(c -> !open.contains(c)));
		service.destroy();
		// Destroying the service must stop that same heartbeat thread.
		waitFor(() -> !heartbeat.iterator().next().isAlive());
	}
}
