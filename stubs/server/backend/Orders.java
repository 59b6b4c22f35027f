// Stand-in for the backend's order paths: orders of sellers and buyers, shipping, courier tracking (kuaidi100's /query), ratings, order messages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.AuctServer.member;
import static backend.AuctServer.ok;
import static backend.AuctServer.s;
import static backend.Members.mem;
import static backend.Members.no;
import static backend.Members.obj;
import static backend.Members.on;

public class Orders {
	/** LogisticsUtil's companies (ids 1-10) and their kuaidi100 codes, as DetailOrderActivity's courier link names them. */
	static final String[] COMPANY = { "顺丰快递", "EMS", "申通快递", "圆通快递", "中通速递", "韵达快递", "百世汇通", "天天快递", "汇通快运", "国通快递" };
	static final String[] CODE = { "shunfeng", "ems", "shentong", "yuntong", "zhongtong", "yundaf", "shentong", "tiantian", "huitongkuaidi",
			"guotongkuaidi" };
	static final String[] WORK = { "worksName", "worksPicPath", "worksSize", "categoryId", "authorName" };

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 0 待付款, 2 已付款待发货, 3 已发货, 4 交易成功 (a cancelled order is removed). */
	static int status(JsonObject o) {
		return o.has("status") ? o.get("status").getAsInt() : 0;
	}

	/** The order as the app reads it (Order's keys), the work's fields and the buyer's name filled in. */
	static JsonObject view(AuctServer s, JsonObject o) {
		if (s(o, "orderNumber").isEmpty())
			o.addProperty("orderNumber", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", o.get("id").getAsInt()));
		if (!o.has("createTime"))
			o.addProperty("createTime", now());
		JsonObject v = o.deepCopy(), w = s.find("works", "id", s(o, "worksId")), b = s.find("members", "id", s(o, "memberId"));
		v.add("orderId", o.get("id"));
		v.addProperty("status", status(o));
		for (String k : WORK)
			if (!v.has(k) && w != null && w.has(k))
				v.add(k, w.get(k));
		if (b != null)
			v.addProperty("showName", s(b, "showName"));
		return v;
	}

	/** The orders where `key` (memberId: the buyer, sellMemberId: the seller) is `id`, newest first. */
	static List<JsonObject> mine(AuctServer s, String key, String id) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : s.all("orders", key, id))
			l.add(0, view(s, o));
		return l;
	}

	static List<JsonObject> page(List<JsonObject> l, AuctServer.Req q) {
		int p = Math.max(1, q.i("pageNo"));
		return l.subList(Math.min(l.size(), p * 10 - 10), Math.min(l.size(), p * 10));
	}

	static JsonObject order(AuctServer s, AuctServer.Req q, String key) {
		JsonObject o = s.find("orders", "id", q.p(key));
		no(o == null || q.i("worksId") > 0 && !s(o, "worksId").equals(q.p("worksId")), "订单不存在");
		return o;
	}

	/** The buyer's shipping address (the default one) with the courier the seller entered. */
	static JsonObject address(AuctServer s, JsonObject o) {
		JsonObject a = new JsonObject();
		for (JsonObject e : s.all("addresses", "memberId", s(o, "memberId")))
			if (a.size() == 0 || s(e, "isDefault").equals("0"))
				a = e.deepCopy();
		a.add("logisticsCompany", o.get("logisticsCompany"));
		a.add("wayBillId", o.get("wayBillId"));
		return a;
	}

	/** A row (bid, comment, rating) with its member's name and photo. */
	static JsonObject who(AuctServer s, JsonObject row, String photo) {
		JsonObject r = row.deepCopy(), m = s.find("members", "id", s(row, "memberId"));
		if (m != null) {
			r.addProperty("showName", s(m, "showName"));
			r.addProperty(photo, s(m, "photo"));
		}
		return r;
	}

	/** An order message (push type 100, kept in the app's MessageDb) to the order's buyer (memberId) or seller (sellMemberId). */
	public static void tell(AuctServer s, JsonObject o, String to, String text) {
		JsonObject v = view(s, o);
		s.push(obj("type", "100", "handlerType", "system_message", "orderId", v.get("orderId"), "worksId", v.get("worksId"), "photo",
				v.get("worksPicPath"), "content", text.replace("%s", s(v, "worksName")), "timestamp", System.currentTimeMillis()), s(o, to));
	}

	public static void install(AuctServer s) {
		for (String t : new String[] { "orders", "works", "offers", "comments", "evaluates" })
			s.t(t);
		// type 0 我买到的(竞拍成功), 1 我出过价的作品(历史参与), 2 我卖出的
		on(s, "listOrder", q -> {
			String id = q.p("memberId");
			mem(s, id);
			List<JsonObject> l = mine(s, q.i("type") == 2 ? "sellMemberId" : "memberId", id), bid = new ArrayList<JsonObject>(), works = new ArrayList<JsonObject>();
			for (JsonObject f : s.all("offers", "memberId", id)) {
				JsonObject w = s.find("works", "id", s(f, "worksId"));
				if (w != null && !bid.contains(w))
					bid.add(0, w);
			}
			// 作品行同作品详情(现价、图片尺寸); 订单的作品以成交价为现价
			if (q.i("type") == 1)
				for (JsonObject w : bid)
					works.add(Works.view(s, w, id));
			else
				for (JsonObject o : l) {
					JsonObject w = s.find("works", "id", s(o, "worksId")), v = w == null ? o : Works.view(s, w, id);
					v.add("currentPrice", o.get("dealPrice"));
					works.add(v);
				}
			return ok(AuctServer.drop(obj("orderList", page(l, q), "worksList", page(works, q), "count", works.size()), "orderList"));
		});
		on(s, "getLogisticsOrder", q -> {
			JsonObject o = order(s, q, "id"), b = mem(s, s(o, "memberId")), a = address(s, o);
			a.add("photo", b.get("photo"));
			a.add("vflag", b.get("vFlag"));
			if (!a.has("mobile"))
				a.add("mobile", b.get("mobile"));
			return ok(obj("memberaddress", new JsonObject[] { a }, "order", view(s, o)));
		});
		on(s, "addLogistics", q -> {
			JsonObject o = order(s, q, "orderId");
			int c = q.i("companyId");
			String n = q.p("logisticsNumber").trim();
			no(c < 1 || c > COMPANY.length, "请选择物流公司");
			o.addProperty("companyId", c);
			o.addProperty("companyName", COMPANY[c - 1]);
			o.addProperty("logisticsCompany", COMPANY[c - 1]);
			o.addProperty("companyCode", CODE[c - 1]);
			o.addProperty("logisticsNumber", n);
			o.addProperty("wayBillId", n);
			o.addProperty("status", 3);
			o.addProperty("sendTime", now());
			tell(s, o, "memberId", "您购买的《%s》已发货，" + COMPANY[c - 1] + "运单号" + n);
			return ok(view(s, o));
		});
		// kuaidi100 的查询: the trace of a waybill a seller entered, newest first
		on(s, "/query", q -> {
			JsonObject o = s.find("orders", "logisticsNumber", q.p("postid").trim());
			no(o == null || !s(o, "companyCode").equals(q.p("type")), "单号不存在或者已经过期");
			JsonObject a = address(s, o);
			JsonArray d = new JsonArray();
			if (status(o) == 4)
				d.add(obj("time", s(o, "finishTime"), "context", "已签收，签收人：" + (a.has("name") ? s(a, "name") : "本人")));
			if (a.has("city"))
				d.add(obj("time", s(o, "sendTime"), "context", "快件已发出，正发往" + s(a, "province") + s(a, "city") + s(a, "municipios")));
			d.add(obj("time", s(o, "sendTime"), "context", s(o, "companyName") + "已揽收，运单号" + s(o, "logisticsNumber")));
			return ok(q.p("postid"), "com", q.p("type"), "data", d);
		});
		on(s, "showDetailOrder", q -> {
			JsonObject o = order(s, q, "id");
			return ok(new JsonObject[] { view(s, o) }, "member", member(mem(s, s(o, "sellMemberId"))));
		});
		on(s, "deleteOrder", q -> {
			JsonObject o = order(s, q, "id"), w = s.find("works", "id", s(o, "worksId"));
			no(status(o) != 0, "只能取消待付款的订单");
			s.t("orders").remove(o);
			if (w != null)
				w.addProperty("orderFlag", 0);
			tell(s, o, "sellMemberId", "买家已取消《%s》的订单");
			return ok("");
		});
		// type 4: 买家确认收货
		on(s, "updateOrder", q -> {
			JsonObject o = order(s, q, "id");
			no(q.i("type") != 4, "不支持的订单操作");
			no(!s(o, "sellMemberId").equals(q.p("sellMemberId")), "订单不存在");
			no(status(o) != 3, status(o) == 4 ? "该订单已确认收货" : "卖家尚未发货");
			o.addProperty("status", 4);
			o.addProperty("finishTime", now());
			tell(s, o, "sellMemberId", "买家已确认收到《%s》，交易成功");
			return ok(view(s, o));
		});
		on(s, "getSellOrder", q -> {
			JsonObject o = order(s, q, "id"), b = member(mem(s, s(o, "memberId")));
			no(!s(o, "sellMemberId").equals(q.p("sellMemberId")), "订单不存在");
			b.add("photoPath", b.get("photo"));
			List<JsonObject> offers = new ArrayList<JsonObject>(), cs = new ArrayList<JsonObject>();
			for (JsonObject f : s.all("offers", "worksId", s(o, "worksId")))
				offers.add(0, who(s, f, "photoPath"));
			for (JsonObject c : s.all("comments", "worksId", s(o, "worksId")))
				cs.add(who(s, c, "photo"));
			return ok(obj("member", b, "memberaddress", new JsonObject[] { address(s, o) }, "offerPrice", offers, "contentList", cs));
		});
		on(s, "addEvaluate", q -> {
			JsonObject e = new JsonObject();
			Members.copy(e, q, "memberId", "toMemberId", "content");
			e.addProperty("mark", q.i("mark"));
			e.addProperty("contentTime", now());
			return ok(s.add("evaluates", e));
		});
		on(s, "getEvaluate", q -> {
			mem(s, q.p("toMemberId"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject e : s.all("evaluates", "toMemberId", q.p("toMemberId")))
				l.add(0, who(s, e, "photo"));
			List<JsonObject> p = page(l, q);
			return ok(p, "listEvaluate", p, "count", l.size());
		});
		on(s, "getbuyOrder", q -> {
			mem(s, q.p("memberId"));
			List<JsonObject> l = mine(s, "memberId", q.p("memberId"));
			return ok(obj("worksList", page(l, q)), "count", l.size());
		});
		// 按订单号查找自己买到或卖出的订单
		on(s, "/shop/mobile/seachOrder.action", q -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : s.all("orders", "orderNumber", q.p("orderNumber").trim()))
				if (s(o, "memberId").equals(q.p("memberId")) || s(o, "sellMemberId").equals(q.p("memberId")))
					l.add(view(s, o));
			return ok(obj("order", l));
		});
	}
}
