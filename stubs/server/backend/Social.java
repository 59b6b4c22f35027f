// Stand-in for the backend's social paths: follows and fans, member search, groups and their members; relays chat frames on the socket.
package backend;

import com.google.gson.JsonObject;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.AuctServer.ok;
import static backend.AuctServer.s;
import static backend.Members.mem;
import static backend.Members.no;
import static backend.Members.on;

public class Social {
	static boolean follows(AuctServer s, String a, String b) {
		for (JsonObject r : s.all("relations", "memberId", a))
			if (s(r, "toMemberId").equals(b))
				return true;
		return false;
	}

	/** The members `id` follows (key memberId) or its fans (key toMemberId), each once. */
	static List<String> ids(AuctServer s, String key, String id) {
		List<String> l = new ArrayList<String>();
		for (JsonObject r : s.all("relations", key, id)) {
			String o = s(r, key.equals("memberId") ? "toMemberId" : "memberId");
			if (!l.contains(o))
				l.add(o);
		}
		return l;
	}

	/** A member as the app's FenSi: focus = 1 when `viewer` follows them. */
	static JsonObject fan(AuctServer s, String id, String viewer) {
		JsonObject m = mem(s, id), f = new JsonObject();
		f.addProperty("memberId", m.get("id").getAsInt());
		for (String k : new String[] { "showName", "photo", "intro" })
			f.addProperty(k, s(m, k));
		f.addProperty("focus", follows(s, viewer, id) ? 1 : 0);
		return f;
	}

	static List<JsonObject> fans(AuctServer s, List<String> ids, String viewer) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (String id : ids)
			r.add(fan(s, id, viewer));
		return r;
	}

	/** Page pageNo (10 a page) of the list as sgList, with count. */
	static JsonObject page(AuctServer s, AuctServer.Req q, String key) {
		String id = s(mem(s, q.p("memberId")), "id");
		List<String> l = ids(s, key, id);
		int p = Math.max(1, q.i("pageNo"));
		List<JsonObject> r = fans(s, l.subList(Math.min(l.size(), p * 10 - 10), Math.min(l.size(), p * 10)), id);
		return ok(r, "sgList", r, "count", l.size());
	}

	static String word(AuctServer.Req q) {
		no(q.p("content").trim().isEmpty(), "搜索内容不能为空");
		return q.p("content").trim();
	}

	static JsonObject group(AuctServer s, String id) {
		JsonObject g = s.find("groups", "id", id);
		no(g == null, "群不存在");
		return g;
	}

	static JsonObject joined(AuctServer s, String groupId, String memberId) {
		for (JsonObject r : s.all("groupMembers", "groupId", groupId))
			if (s(r, "memberId").equals(memberId))
				return r;
		return null;
	}

	/** A group as the app's MyGroup: flag = 1 when `viewer` is in it. */
	static JsonObject myGroup(AuctServer s, JsonObject g, String viewer) {
		JsonObject r = new JsonObject();
		r.add("groupId", g.get("id"));
		r.add("groupName", g.get("name"));
		r.add("groupPhoto", g.get("photo"));
		r.addProperty("flag", joined(s, s(g, "id"), viewer) == null ? 0 : 1);
		return r;
	}

	/** Name, intro and (when sent) photo from the form; every check before the first change. */
	static JsonObject fill(JsonObject g, AuctServer.Req q) {
		no(q.p("name").trim().isEmpty(), "请输入群名字");
		no(q.p("intro").trim().isEmpty(), "请输入群介绍");
		no(g.get("photo") == null && q.p("pics").isEmpty(), "请上传群头像");
		g.addProperty("name", q.p("name").trim());
		g.addProperty("intro", q.p("intro").trim());
		if (!q.p("pics").isEmpty())
			g.addProperty("photo", q.p("pics"));
		return g;
	}

	static JsonObject join(AuctServer s, String groupId, String memberId) {
		JsonObject r = new JsonObject();
		r.addProperty("groupId", Integer.parseInt(groupId));
		r.addProperty("memberId", Integer.parseInt(memberId));
		return s.add("groupMembers", r);
	}

	public static void install(AuctServer s) {
		for (String t : new String[] { "relations", "groups", "groupMembers" })
			s.t(t);
		on(s, "getfouceRelational", q -> AuctServer.drop(page(s, q, "memberId"), "sgList"));
		on(s, "getFansRelational", q -> page(s, q, "toMemberId"));
		on(s, "getFansAndFouceRelational", q -> {
			String id = s(mem(s, q.p("memberId")), "id");
			List<String> l = ids(s, "toMemberId", id);
			for (String o : ids(s, "memberId", id))
				if (!l.contains(o))
					l.add(o);
			return ok(l.size(), "sgList", fans(s, l, id), "count", l.size());
		});
		// 按昵称或手机号找会员: memberList 全部, focusList 其中我关注的, fansList 其中关注我的
		on(s, "searchRelational", q -> {
			String id = s(mem(s, q.p("memberId")), "id"), w = word(q);
			List<String> all = new ArrayList<String>(), focus = new ArrayList<String>(), fans = new ArrayList<String>();
			for (JsonObject m : s.t("members"))
				if (!s(m, "id").equals(id) && (s(m, "showName").contains(w) || s(m, "mobile").contains(w))) {
					all.add(s(m, "id"));
					if (follows(s, id, s(m, "id")))
						focus.add(s(m, "id"));
					if (follows(s, s(m, "id"), id))
						fans.add(s(m, "id"));
				}
			return AuctServer.drop(ok(all.size(), "memberList", fans(s, all, id), "focusList", fans(s, focus, id), "fansList", fans(s, fans, id)), "memberList",
					"focusList", "fansList");
		});
		// 手机通讯录中已注册的会员
		on(s, "getMobileRelational", q -> {
			String id = s(mem(s, q.p("memberId")), "id");
			List<String> mobiles = Arrays.asList(q.p("mobiles").split(",")), l = new ArrayList<String>();
			for (JsonObject m : s.t("members"))
				if (!s(m, "id").equals(id) && !s(m, "mobile").isEmpty() && mobiles.contains(s(m, "mobile")))
					l.add(s(m, "id"));
			return ok(l.size(), "memberList", fans(s, l, id));
		});
		on(s, "createGroup", q -> {
			String id = s(mem(s, q.p("memberId")), "id");
			JsonObject g = fill(new JsonObject(), q);
			g.addProperty("memberId", Integer.parseInt(id));
			s.add("groups", g);
			join(s, s(g, "id"), id);
			return ok(g, "group", g);
		});
		on(s, "updateGroup", q -> {
			JsonObject g = group(s, q.p("id"));
			return ok(fill(g, q), "group", g);
		});
		on(s, "findGroup", q -> {
			JsonObject g = group(s, q.p("id"));
			return ok(g, "group", g);
		});
		// 群成员, 群主在前; 每行带群介绍 (群资料页从第一行读)
		on(s, "listGroupMembers", q -> {
			JsonObject g = group(s, q.p("groupId"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : s.all("groupMembers", "groupId", s(g, "id"))) {
				JsonObject f = fan(s, s(r, "memberId"), "");
				f.add("intro", g.get("intro"));
				l.add(s(r, "memberId").equals(s(g, "memberId")) ? 0 : l.size(), f);
			}
			return ok(l.size(), "groupMember", l);
		});
		on(s, "addGroupMembers", q -> {
			return ok(join(s, s(group(s, q.p("groupId")), "id"), s(mem(s, q.p("memberId")), "id")));
		});
		on(s, "delGroupMembers", q -> {
			s.t("groupMembers").remove(joined(s, s(group(s, q.p("groupId")), "id"), q.p("memberId")));
			return ok("");
		});
		on(s, "listGroup", q -> {
			String id = s(mem(s, q.p("memberId")), "id");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : s.all("groupMembers", "memberId", id))
				l.add(myGroup(s, group(s, s(r, "groupId")), id));
			return ok(l.size(), "groupList", l);
		});
		on(s, "searchGroup", q -> {
			String id = s(mem(s, q.p("memberId")), "id"), w = word(q);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject g : s.t("groups"))
				if (s(g, "name").contains(w))
					l.add(myGroup(s, g, id));
			return ok(l.size(), "groupList", l);
		});
		s.onFrame = (c, m) -> relay(s, c, m);
	}

	/**
	 * A chat frame from a logged-in chat socket (SocketClientThread) goes, with the sender's name, photo and time, to the chat sockets of
	 * its receiver, or of the other members of its group (isGroup 1) when the sender is in it, each copy naming its receiver.
	 */
	static void relay(AuctServer s, Socket c, JsonObject m) {
		String from = s(m, "sender"), gid = s(m, "groupId");
		JsonObject me = s.find("members", "id", from), g = s.find("groups", "id", gid);
		List<String> to = new ArrayList<String>();
		if (!s.chats.contains(c) || me == null)
			return;
		if (!s(m, "isGroup").equals("1"))
			to.add(s(m, "receiver"));
		else if (g != null && joined(s, gid, from) != null) {
			for (JsonObject r : s.all("groupMembers", "groupId", gid))
				to.add(s(r, "memberId"));
			to.remove(from);
			m.add("groupName", g.get("name"));
			m.add("groupPhoto", g.get("photo"));
		}
		m.add("senderShowName", me.get("showName"));
		m.add("senderPhoto", me.get("photo"));
		if (s(m, "time").isEmpty())
			m.addProperty("time", "" + System.currentTimeMillis());
		for (Map.Entry<Socket, String> e : s.clients.entrySet())
			if (s.chats.contains(e.getKey()) && to.contains(e.getValue())) {
				JsonObject x = m.deepCopy();
				x.addProperty("receiver", e.getValue());
				s.send(e.getKey(), x);
			}
	}
}
