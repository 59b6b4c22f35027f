// Stand-in for the backend's works paths: upload, shelves, detail, deal, labels and brands, the wall lists, search, wallet.
package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import static backend.AuctServer.ok;
import static backend.AuctServer.s;
import static backend.Members.mem;
import static backend.Members.need;
import static backend.Members.no;
import static backend.Members.obj;
import static backend.Members.on;

public class Works {
	static final String[] PICS = { "pics", "pics1", "pics2", "pics3" }, FROM_WORK = { "worksName", "worksPicPath", "worksSize", "categoryId",
			"authorName" };

	static SimpleDateFormat format() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setLenient(false);
		return f;
	}

	/** A "yyyy-MM-dd HH:mm:ss" time; a bad one is refused with msg (or is 0 without msg). */
	static long time(String t, String msg) {
		try {
			return format().parse(t.trim()).getTime();
		} catch (ParseException e) {
			no(msg != null, msg);
			return 0;
		}
	}

	static long price(AuctServer.Req q, String k, String msg) {
		no(!q.p(k).trim().matches("\\d{1,9}") || Long.parseLong(q.p(k).trim()) <= 0, msg);
		return Long.parseLong(q.p(k).trim());
	}

	static int i(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsInt() : 0;
	}

	static long l(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsLong() : 0;
	}

	static JsonObject work(AuctServer s, String id) {
		JsonObject w = s.find("works", "id", id);
		no(w == null, "作品不存在");
		return w;
	}

	/** The bids on a work, highest first. */
	static List<JsonObject> offers(AuctServer s, String worksId) {
		List<JsonObject> l = s.all("offers", "worksId", worksId);
		l.sort((a, b) -> Double.compare(Double.parseDouble(s(b, "offerPrice")), Double.parseDouble(s(a, "offerPrice"))));
		return l;
	}

	/** Sets the sale: sellType 0 auction (with its times), 1 fixed price, 2/3 flash sale am/pm. */
	static void sale(JsonObject w, AuctServer.Req q, int type) {
		long base = price(q, "basePrice", "价格不得为空或低于零");
		w.addProperty("sellType", type);
		w.addProperty("worksType", type);
		w.addProperty("worksBasePrice", base);
		w.addProperty("currentPrice", base);
		w.remove("auctionBeginTime");
		w.remove("auctionEndTime");
		if (type == 0) {
			long b = time(q.p("auctionBeginTime"), "请设置拍卖时间"), e = time(q.p("auctionEndTime"), "请设置结束时间");
			no(e <= b || e <= System.currentTimeMillis(), "结束时间须晚于开始时间和当前时间");
			w.addProperty("auctionBeginTime", format().format(new Date(b)));
			w.addProperty("auctionEndTime", format().format(new Date(e)));
		}
	}

	/** A work as the app reads it: the current price, the seller, likes and follows seen by member `viewer`. */
	static JsonObject view(AuctServer s, JsonObject w, String viewer) {
		JsonObject v = w.deepCopy(), m = s.find("members", "id", s(w, "memberId"));
		String id = s(w, "id");
		List<JsonObject> offers = offers(s, id);
		v.addProperty("currentPrice", Math.max(l(w, "worksBasePrice"),
				offers.isEmpty() ? 0 : (long) Double.parseDouble(s(offers.get(0), "offerPrice"))));
		v.addProperty("systemTime", format().format(new Date()));
		v.addProperty("systemTimeLong", System.currentTimeMillis());
		if (m != null)
			for (String k : new String[] { "showName", "vFlag", "province", "photo" })
				v.add(k, m.get(k));
		v.add("memberPicPath", v.get("photo"));
		v.add("photoPath", v.get("photo"));
		int likes = 0;
		boolean liked = false, follows = false;
		for (JsonObject l : s.all("likes", "worksId", id))
			if (s(l, "flag").equals("1")) {
				likes++;
				liked |= s(l, "memberId").equals(viewer);
			}
		for (JsonObject r : s.all("relations", "memberId", viewer))
			follows |= s(r, "toMemberId").equals(s(w, "memberId"));
		v.addProperty("praiseNum", "" + likes);
		v.addProperty("praise", liked ? "1" : "0");
		v.addProperty("focus", follows ? "1" : "0");
		v.addProperty("collectNum", "" + s.all("collects", "worksId", id).size());
		return v;
	}

	/** Page pageNo of pageSize rows (10 by default); without pageNo the whole list. */
	static JsonObject page(AuctServer s, List<JsonObject> l, AuctServer.Req q, String viewer) {
		int n = q.i("pageSize") > 0 ? q.i("pageSize") : 10, p = q.i("pageNo");
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject w : p < 1 ? l : l.subList(Math.min(l.size(), p * n - n), Math.min(l.size(), p * n)))
			r.add(view(s, w, viewer));
		return obj("worksList", r, "count", l.size());
	}

	/** The works passing the test, newest first. */
	static List<JsonObject> works(AuctServer s, java.util.function.Predicate<JsonObject> test) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject w : s.t("works"))
			if (test.test(w))
				l.add(0, w);
		return l;
	}

	static boolean onSale(JsonObject w) {
		return i(w, "shelves") == 0 && i(w, "orderFlag") == 0;
	}

	public static void install(AuctServer s) {
		for (String t : new String[] { "works", "offers", "orders", "likes", "relations", "collects", "comments", "labels", "brands" })
			s.t(t);
		on(s, "addWorks", q -> {
			need(q, "memberId");
			JsonObject m = mem(s, q.p("memberId")), w = new JsonObject(), c = s.find("categories", "id", q.p("categoryId"));
			no(i(m, "vFlag") != 1, "请先加V");
			for (String k : new String[] { "worksName", "worksSize", "authorName", "label", "intro" })
				no(q.p(k).trim().isEmpty(), "请把信息填写完整!");
			no(c == null, "请选择作品分类");
			no(!q.p("sellType").matches("[0-3]"), "请选择销售方式");
			no(!s.files.containsKey(q.p("pics")), "请上传作品图片");
			int type = q.i("sellType");
			sale(w, q, type);
			no(!q.p("refPrice").trim().matches("\\d{0,9}"), "参考价格不正确");
			w.addProperty("refPrice", q.p("refPrice").trim().isEmpty() ? -1 : q.i("refPrice"));
			no(type > 1 && q.i("refPrice") <= l(w, "worksBasePrice"), "原价须高于抢购价");
			for (int i = 0; i < PICS.length; i++)
				if (s.files.containsKey(q.p(PICS[i])))
					w.addProperty("worksPicPath" + (i == 0 ? "" : i), q.p(PICS[i]));
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(s.files.get(q.p("pics"))));
			no(img == null, "图片格式不正确");
			w.addProperty("picWidth", img.getWidth());
			w.addProperty("picHeight", img.getHeight());
			w.addProperty("memberId", m.get("id").getAsInt());
			Members.copy(w, q, "worksName", "worksSize", "authorName", "label");
			w.addProperty("worksIntro", q.p("intro"));
			w.add("categoryId", c.get("id"));
			w.add("worksCategoryName", c.get("name"));
			w.addProperty("createTime", format().format(new Date()));
			w.addProperty("shelves", 0);
			w.addProperty("orderFlag", 0);
			s.add("works", w).add("worksId", w.get("id"));
			return ok(view(s, w, q.p("memberId")));
		});
		// type 0 上架中(未成交), 1 已下架
		on(s, "listShelvesWorks", q -> {
			String id = q.p("memberId");
			mem(s, id);
			no(!q.p("type").matches("[01]"), "缺少参数type");
			return ok(page(s, works(s, w -> s(w, "memberId").equals(id) && (q.i("type") == 0 ? onSale(w) : i(w, "shelves") == 1)), q, id));
		});
		on(s, "showDetailWorks", q -> {
			String id = q.p("worksId");
			JsonObject v = view(s, work(s, id), q.p("memberId"));
			List<JsonObject> all = offers(s, id), offers = new ArrayList<JsonObject>(), comments = new ArrayList<JsonObject>();
			for (JsonObject o : all.subList(0, Math.min(3, all.size()))) {// 前三名
				JsonObject r = o.deepCopy(), m = s.find("members", "id", s(o, "memberId")), c = s.find("certifications", "memberId", s(o, "memberId"));
				r.addProperty("showName", m == null ? "" : s(m, "showName"));
				r.addProperty("photoPath", m == null ? "" : s(m, "photo"));
				r.addProperty("realName", c == null ? "" : s(c, "memberName"));
				offers.add(r);
			}
			for (JsonObject c : s.all("comments", "worksId", id)) {
				JsonObject r = c.deepCopy(), m = s.find("members", "id", s(c, "memberId"));
				r.addProperty("showName", m == null ? "" : s(m, "showName"));
				r.addProperty("photo", m == null ? "" : s(m, "photo"));
				comments.add(r);
			}
			return ok(obj("works", new JsonObject[] { v }, "offerMemberList", offers, "contentList", comments));
		});
		// 下架 (也是取消拍卖): 出价作废
		on(s, "downShelvesWorks", q -> {
			JsonObject w = work(s, q.p("id"));
			no(i(w, "orderFlag") == 1, "作品已成交，不能下架");
			no(i(w, "shelves") == 1, "作品已下架");
			w.addProperty("shelves", 1);
			s.t("offers").removeAll(s.all("offers", "worksId", q.p("id")));
			return ok(view(s, w, ""));
		});
		on(s, "upShelvesWorks", q -> {
			JsonObject w = work(s, q.p("id"));
			no(i(w, "orderFlag") == 1, "作品已成交");
			no(!q.p("sellType").matches("[01]"), "请选择销售方式");
			sale(w, q, q.i("sellType"));
			w.addProperty("shelves", 0);
			return ok(view(s, w, ""));
		});
		// 成交: 拍卖与最高出价者按其出价, 一口价/限时购按售价; 生成待付款(0)订单
		on(s, "dealOrder", q -> {
			JsonObject w = work(s, q.p("worksId")), b = mem(s, q.p("memberId")), o = new JsonObject();
			no(i(w, "orderFlag") == 1, "该作品已成交");
			no(i(w, "shelves") == 1, "作品已下架");
			no(s(w, "memberId").equals(s(b, "id")), "不能购买自己的作品");
			long price = price(q, "dealPrice", "成交价不正确");
			if (i(w, "sellType") == 0) {
				List<JsonObject> offers = offers(s, s(w, "id"));
				no(offers.isEmpty(), "暂无出价，不能成交");
			} else {
				no(price != l(w, "worksBasePrice"), "成交价与售价不符");
			}
			o.add("worksId", w.get("id"));
			o.add("memberId", b.get("id"));
			o.add("sellMemberId", w.get("memberId"));
			o.addProperty("dealPrice", price);
			o.addProperty("status", 0);
			o.addProperty("createTime", format().format(new Date()));
			for (String k : FROM_WORK)
				o.add(k, w.get(k));
			w.addProperty("orderFlag", 1);
			return ok(s.add("orders", o));
		});
		for (String k : new String[] { "Label", "Brand" }) {
			String t = k.toLowerCase();
			on(s, "getAll" + k, q -> ok("", t + "List", s.t(t + "s")));
			on(s, "add" + k, q -> {
				String name = q.p("name").trim();
				mem(s, q.p("memberId"));
				no(name.isEmpty(), k.equals("Label") ? "新标签不能为空" : "新品牌不能为空");
				no(s.find(t + "s", "name", name) != null, "已有此" + (k.equals("Label") ? "标签" : "品牌"));
				return ok(s.add(t + "s", obj("name", name, "memberId", q.i("memberId"))));
			});
		}
		// 钱包: 卖出并已完成(4)的订单之和
		on(s, "getWalletOrder", q -> {
			mem(s, q.p("memberId"));
			long sum = 0;
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : s.all("orders", "sellMemberId", q.p("memberId")))
				if (i(o, "status") == 4) {
					sum += l(o, "dealPrice");
					l.add(0, o);
				}
			return ok(obj("wallet", sum, "orderList", l));
		});
		// 1 精品拍卖 / 2 普通拍卖(标签"普通"): 拍卖中; 3 即将开拍; 4 所有拍卖(可按categoryId); 5 成交
		on(s, "listWorks", q -> {
			int type = q.i("type"), cat = q.i("categoryId");
			long now = System.currentTimeMillis();
			no(type < 1 || type > 5, "缺少参数type");
			return ok(page(s, works(s, w -> {
				if (type == 5)
					return i(w, "orderFlag") == 1;
				if (!onSale(w) || i(w, "sellType") != 0)
					return false;
				long b = time(s(w, "auctionBeginTime"), null), e = time(s(w, "auctionEndTime"), null);
				if (type == 3)
					return now < b;
				if (type == 4)
					return cat == 0 || i(w, "categoryId") == cat;
				return b <= now && now < e && (type == 2) == s(w, "label").equals("普通");
			}), q, q.p("memberId")));
		});
		// 搜索自己的作品 (按名称)
		on(s, "/shop/mobile/selfWorks.action", q -> {
			String c = q.p("content").trim(), id = q.p("memberId");
			no(c.isEmpty(), "搜索不能为空");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject w : works(s, w -> s(w, "memberId").equals(id) && s(w, "worksName").contains(c)))
				l.add(view(s, w, id));
			return ok(obj("workList", l));
		});
	}
}
