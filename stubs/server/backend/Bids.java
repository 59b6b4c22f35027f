// Stand-in for the backend's bid and social paths: bids (pushed to the viewers), likes, favourites, work comments, follows, artists, nearby members and shops, flash sales, brand and owner walls.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;

import static backend.AuctServer.member;
import static backend.AuctServer.ok;
import static backend.AuctServer.s;
import static backend.Members.mem;
import static backend.Members.need;
import static backend.Members.no;
import static backend.Members.obj;
import static backend.Members.on;
import static backend.Orders.page;
import static backend.Works.view;
import static backend.Works.work;
import static backend.Works.works;

public class Bids {
	static String now() {
		return Works.format().format(new Date());
	}

	/** The row of table t for member m and work w (likes, collects) or member m and member w (relations), or null. */
	static JsonObject row(AuctServer s, String t, String m, String key, String w) {
		for (JsonObject o : s.all(t, "memberId", m))
			if (s(o, key).equals(w))
				return o;
		return null;
	}

	/** The works member q.memberId liked or collected (table t), newest first, as the app's Zan rows. */
	static JsonObject zans(AuctServer s, String t, AuctServer.Req q) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : s.all(t, "memberId", s(mem(s, q.p("memberId")), "id"))) {
			JsonObject w = s.find("works", "id", s(o, "worksId"));
			if (w != null)
				l.add(0, obj("worksId", w.get("id"), "worksName", w.get("worksName"), "worksPicPath", w.get("worksPicPath"), "updateTime",
						o.get("updateTime")));
		}
		return ok(page(l, q), "memberWork", page(l, q), "count", l.size());
	}

	/** A member as a row of the artist lists: its works and its heat (fans and likes of its works). */
	static JsonObject artist(AuctServer s, JsonObject m) {
		JsonObject a = member(m);
		String id = s(m, "id");
		List<JsonObject> ws = s.all("works", "memberId", id);
		int hot = Members.count(s.t("relations"), "toMemberId", id);
		for (JsonObject w : ws)
			hot += Members.count(s.all("likes", "worksId", s(w, "id")), "flag", "1");
		a.add("memberId", m.get("id"));
		a.addProperty("worksNum", ws.size());
		a.addProperty("hotNum", hot);
		return a;
	}

	/** Where member m is: the place its app last reported, else its shop's; null if unknown. */
	static double[] place(AuctServer s, JsonObject m) {
		JsonObject p = m.has("longitude") ? m : s.find("shops", "memberId", s(m, "id"));
		try {
			return new double[] { Double.parseDouble(s(p, "longitude")), Double.parseDouble(s(p, "latitude")) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Metres between two points on the earth (as LocationUtils measures them). */
	static double metres(double lng1, double lat1, double lng2, double lat2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		return 2 * 6378137 * Math.asin(Math.sqrt(Math.pow(Math.sin((a - b) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng1 - lng2) / 2), 2)));
	}

	/** Adds to the result of a path another part installed what the screens of this part read from it. */
	static void extend(AuctServer s, String name, BiConsumer<AuctServer.Req, JsonObject> more) {
		AuctServer.H h = s.paths.get("/mobile/" + name + ".action");
		s.on(name, q -> {
			JsonObject r = h.go(q);
			if (r.get("result") instanceof JsonObject)
				more.accept(q, r.getAsJsonObject("result"));
			return r;
		});
	}

	public static void install(AuctServer s) {
		for (String t : new String[] { "works", "offers", "likes", "collects", "comments", "relations", "dynamics", "shops" })
			s.t(t);
		// 出价: 须高于当前价; 存入出价, 推送给所有在看的客户端 (103, 同 SocketClientService 所读)
		on(s, "addOfferPrice", q -> {
			JsonObject m = mem(s, q.p("memberId")), w = work(s, q.p("worksId"));
			long ms = System.currentTimeMillis(), price = Works.price(q, "price", "请输入正确的出价"), cur = view(s, w, "").get("currentPrice").getAsLong();
			no(Works.i(w, "sellType") != 0, "该作品不是拍卖作品");
			no(!Works.onSale(w), "该作品已下架或已成交");
			no(ms < Works.time(s(w, "auctionBeginTime"), null), "拍卖尚未开始");
			no(ms >= Works.time(s(w, "auctionEndTime"), null), "拍卖已结束");
			no(s(w, "memberId").equals(s(m, "id")), "不能对自己的作品出价");
			no(price <= cur, "出价须高于当前价" + cur);
			JsonObject f = s.add("offers", obj("worksId", w.get("id"), "memberId", m.get("id"), "offerPrice", price, "offerTime", now(), "showName",
					m.get("showName"), "photoPath", m.get("photo")));
			s.push(obj("type", "103", "handlerType", "offer_price", "worksId", w.get("id"), "offerPrice", price, "memberId", m.get("id"), "memberName",
					m.get("showName"), "memberPhoto", m.get("photo"), "offerTime", f.get("offerTime"), "photo", w.get("worksPicPath"), "content",
					"《" + s(w, "worksName") + "》最新出价￥" + price, "timestamp", ms), null);
			return ok(obj("price", price, "offerTime", f.get("offerTime"), "worksId", w.get("id")));
		});
		// flag 1 赞 / 取消赞 (likes), flag 0 收藏 / 取消收藏 (collects)
		on(s, "addZanMemberWork", q -> {
			JsonObject m = mem(s, q.p("memberId")), w = work(s, q.p("worksId"));
			no(!q.p("flag").matches("[01]"), "缺少参数flag");
			String t = q.i("flag") == 1 ? "likes" : "collects";
			JsonObject r = row(s, t, s(m, "id"), "worksId", s(w, "id"));
			if (r == null)
				s.add(t, obj("memberId", m.get("id"), "worksId", w.get("id"), "flag", q.p("flag"), "updateTime", now()));
			else
				s.t(t).remove(r);
			return ok(obj(q.i("flag") == 1 ? "praise" : "collect", r == null ? "1" : "0"));
		});
		on(s, "getZanMemberWork", q -> zans(s, "likes", q));
		on(s, "getCollectMemberWork", q -> zans(s, "collects", q));
		// 谁赞过我: 赞过我的作品的会员, 最近的在前
		on(s, "selectZanMemberWork", q -> {
			String me = s(mem(s, q.p("memberId")), "id");
			List<JsonObject> l = new ArrayList<JsonObject>(), likes = s.t("likes");
			List<String> seen = new ArrayList<String>();
			for (int i = likes.size() - 1; i >= 0; i--) {
				JsonObject w = s.find("works", "id", s(likes.get(i), "worksId")), m = s.find("members", "id", s(likes.get(i), "memberId"));
				if (w != null && m != null && s(w, "memberId").equals(me) && !seen.contains(s(m, "id"))) {
					seen.add(s(m, "id"));
					l.add(obj("memberId", m.get("id"), "showName", m.get("showName"), "photo", m.get("photo"), "intro", m.get("intro"), "focus",
							row(s, "relations", me, "toMemberId", s(m, "id")) == null ? 0 : 1));
				}
			}
			return ok(page(l, q), "memberList", page(l, q), "count", l.size());
		});
		on(s, "addContentMemberWork", q -> {
			JsonObject m = mem(s, q.p("MemberId")), w = work(s, q.p("worksId"));
			no(q.p("Content").trim().isEmpty(), "请输入评论内容");
			return ok(s.add("comments", obj("worksId", w.get("id"), "memberId", m.get("id"), "content", q.p("Content").trim(), "contentTime", now())));
		});
		// 猜你喜欢: 同类在售、别人的作品
		on(s, "interestedWorks", q -> {
			String me = q.p("memberId");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject w : works(s, w -> Works.onSale(w) && s(w, "categoryId").equals(q.p("categoryId")) && !s(w, "memberId").equals(me)))
				if (l.size() < 6)
					l.add(view(s, w, me));
			return ok(l, "worksList", l);
		});
		// 限时购: sellType 2 上午, 3 下午
		on(s, "robWorks", q -> {
			no(!q.p("sellType").matches("[23]"), "缺少参数sellType");
			JsonObject r = Works.page(s, works(s, w -> Works.onSale(w) && s(w, "sellType").equals(q.p("sellType"))), q, q.p("memberId"));
			return ok(r, "worksList", r.get("worksList"), "count", r.get("count"));
		});
		on(s, "searchBrandWorks", q -> {
			need(q, "authorName");
			return ok(Works.page(s, works(s, w -> Works.onSale(w) && s(w, "authorName").equals(q.p("authorName").trim())), q, q.p("memberId")));
		});
		on(s, "listOwnerWorks", q -> {
			String id = s(mem(s, q.p("memberId")), "id");
			return ok(Works.page(s, works(s, w -> s(w, "memberId").equals(id)), q, id));
		});
		// 艺术家 (按热度), type 2: 我关注的
		on(s, "listMember", q -> {
			boolean mine = q.i("type") == 2;
			String me = mine ? s(mem(s, q.p("memberId")), "id") : "";
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject m : s.t("members"))
				if (!mine || row(s, "relations", me, "toMemberId", s(m, "id")) != null)
					l.add(artist(s, m));
			if (!mine)
				l.sort((a, b) -> b.get("hotNum").getAsInt() - a.get("hotNum").getAsInt());
			return ok(obj("memberList", page(l, q), "count", l.size()));
		});
		// 附近的人: 记下查询者的位置, 其他有位置的会员由近到远
		on(s, "getNearbyMember", q -> {
			no(!q.p("longitude").matches("-?\\d+(\\.\\d+)?") || !q.p("latitude").matches("-?\\d+(\\.\\d+)?"), "暂未获取到位置");
			double lng = Double.parseDouble(q.p("longitude")), lat = Double.parseDouble(q.p("latitude"));
			if (!q.p("memberId").isEmpty()) {
				JsonObject me = mem(s, q.p("memberId"));
				me.addProperty("longitude", lng);
				me.addProperty("latitude", lat);
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject m : s.t("members")) {
				double[] p = place(s, m);
				if (p != null && !s(m, "id").equals(q.p("memberId"))) {
					JsonObject a = artist(s, m);
					double d = metres(lng, lat, p[0], p[1]);
					a.addProperty("distance", d);
					a.addProperty("distanceString", d < 1000 ? (int) d + "m" : String.format("%.1fkm", d / 1000));
					l.add(a);
				}
			}
			l.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
			return ok(obj("memberList", page(l, q), "count", l.size()));
		});
		// 附近店铺: 所在城市或店主所在省份为 province 的店铺
		on(s, "findNearbyShop", q -> {
			need(q, "province");
			String prov = q.p("province").trim();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : s.t("shops")) {
				JsonObject m = s.find("members", "id", s(p, "memberId"));
				String city = s(p, "city");
				if (!city.isEmpty() && (city.startsWith(prov) || prov.startsWith(city)) || m != null && s(m, "province").equals(prov))
					l.add(p);
			}
			return ok(l, "shopList", l);
		});
		// focus 1 关注, 0 取消关注
		on(s, "fouceRelational", q -> {
			String me = s(mem(s, q.p("memberId")), "id"), to = s(mem(s, q.p("toMemberId")), "id");
			no(me.equals(to), "不能对自己关注");
			no(!q.p("focus").matches("[01]"), "缺少参数focus");
			JsonObject r = row(s, "relations", me, "toMemberId", to);
			if (q.i("focus") == 0 && r != null)
				s.t("relations").remove(r);
			if (q.i("focus") == 1 && r == null)
				s.add("relations", obj("memberId", Integer.parseInt(me), "toMemberId", Integer.parseInt(to), "createTime", now()));
			return ok(obj("focus", q.i("focus"), "fans", Members.count(s.t("relations"), "toMemberId", to)));
		});
		// 艺术家的晒宝 (动态), 最近的在前
		on(s, "selfListDynamic", q -> {
			String id = s(mem(s, q.p("memberId")), "id");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject d : s.all("dynamics", "memberId", id))
				l.add(0, Dynamics.view(s, d, ""));
			return ok(l, "dynamicList", l);
		});
		// 作品页另读 result 的 praise, praiseNum, collect ("0" 为已收藏, 如作品页所读), collectNum, contentNum; 没有的附图为 "0"
		extend(s, "showDetailWorks", (q, r) -> {
			JsonObject v = r.getAsJsonArray("works").get(0).getAsJsonObject();
			for (String k : new String[] { "praise", "praiseNum", "collectNum" })
				r.add(k, v.get(k));
			r.addProperty("collect", row(s, "collects", q.p("memberId"), "worksId", s(v, "id")) == null ? "1" : "0");
			r.addProperty("contentNum", r.getAsJsonArray("contentList").size());
			for (int i = 1; i < 4; i++)
				if (!v.has("worksPicPath" + i))
					v.addProperty("worksPicPath" + i, "0");
		});
		// 成交量 (type 5) 另读成交价、下单时间和买家
		extend(s, "listWorks", (q, r) -> {
			for (JsonElement e : r.getAsJsonArray("worksList")) {
				JsonObject v = e.getAsJsonObject(), o = s.find("orders", "worksId", s(v, "id"));
				JsonObject b = o == null || q.i("type") != 5 ? null : s.find("members", "id", s(o, "memberId"));
				if (b != null) {
					v.add("dealPrice", o.get("dealPrice"));
					v.add("orderCreateTime", o.get("createTime"));
					v.add("showName", b.get("showName"));
				}
			}
		});
		// 艺术家页另读: 我是否已关注他 (force "1"/"0")
		extend(s, "showDetailMember", (q, r) -> r.addProperty("force",
				row(s, "relations", q.p("memberId"), "toMemberId", q.p("id")) == null ? "0" : "1"));
	}
}
