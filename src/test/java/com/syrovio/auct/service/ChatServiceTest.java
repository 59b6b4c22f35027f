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

import java.io.DataOutputStream;
import java.net.Socket;
import java.time.Duration;

public class ChatServiceTest extends AppTest {
	/** A frame as the chat clients send it: 4-byte length, then UTF-8 JSON. */
	static void send(Socket s, String json) throws Exception {
		byte[] b = new Gson().fromJson(json, JsonObject.class).toString().getBytes("UTF-8");
		DataOutputStream o = new DataOutputStream(s.getOutputStream());
		o.writeInt(b.length);
		o.write(b);
		o.flush();
	}

	static String say(int from, int to, String text) {
		return "{type:'0',handlerType:'chat',chatType:'0',isGroup:'0',sender:'" + from + "',receiver:'" + to + "',content:'" + text + "'}";
	}

	/** The home (after login) connects RongIM and starts ChatService; messages relayed by the socket (from a friend, or in a group) are stored with their unread count and shown in their chat. */
	@Test
	public void chatMessagesFromTheSocketAreStoredCountedAndShown() throws Exception {
		int me = SocialTest.member("收信人"), friend = SocialTest.member("发信人"), other = SocialTest.member("路过的人");
		SocialTest.login(me);
		SocialTest.open(MainActivity.class, null);
		assertTrue(SharedPreferencesUtil.getBoolean("isLoadingRongYun"));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(ChatService.class, service).create();
		waitFor(() -> server.chats.stream().anyMatch(c -> (me + "").equals(server.clients.get(c))));

		Socket f = new Socket("127.0.0.1", server.pushPort), o = new Socket("127.0.0.1", server.pushPort);
		send(f, "{type:'client_login',handlerType:'client_login',sender:'" + friend + "'}");
		send(o, "{type:'client_login',handlerType:'client_login',sender:'" + other + "'}");
		send(f, say(friend, me, "在吗"));
		send(f, say(friend, me, "秋山图还在吗"));
		send(o, say(other, me, "你好"));
		waitFor(() -> ChatHelper.getInstance().getMsgCount() == 3);
		ConversationActivity c = SocialTest.open(ConversationActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.syrovio.auction/conversation/private?targetId=" + friend + "&title=")));
		ListView lv = (ListView) c.findViewById(R.id.list_view);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("在吗", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_chatcontent)).getText().toString());
		send(f, say(friend, me, "还在"));
		waitFor(() -> lv.getAdapter().getCount() == 3);
		send(f, "{type:'0',chatType:'1',isGroup:'0',sender:'" + friend + "',receiver:'" + me + "',filePath:'http://media.example/resources/aiyipai/ad/1.jpg'}");
		waitFor(() -> lv.getAdapter().getCount() == 4);
		ImageView pic = (ImageView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.img);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));// 图片的回应分批, 延后100ms交给视图
			return pic.getDrawable() instanceof BitmapDrawable;// 收到的图片从其地址载入
		});
		assertEquals("发信人", ChatHelper.getInstance().getChatInfo(me + "", friend + "", ChatStatusEnum.HAO_YOU).get(2).getSenderShowName());
		String g = SocialTest.group("聊天群", friend, me);
		send(f, "{type:'0',chatType:'0',isGroup:'1',groupId:'" + g + "',sender:'" + friend + "',content:'群里好'}");
		waitFor(() -> ChatHelper.getInstance().getMsgCount() == 6);
		c = SocialTest.open(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.syrovio.auction/conversation/group?targetId=" + g + "&title=")));
		assertEquals(1, ((ListView) c.findViewById(R.id.list_view)).getAdapter().getCount());
		f.close();
		o.close();
	}
}
