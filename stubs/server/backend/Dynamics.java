// Stand-in for the backend's dynamics paths ("晒宝" posts): publish with photos, the feed, a post's page, likes, comments, delete.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.AuctServer.ok;
import static backend.AuctServer.s;
import static backend.Bids.now;
import static backend.Bids.row;
import static backend.Members.mem;
import static backend.Members.no;
import static backend.Members.obj;
import static backend.Members.on;
import static backend.Orders.page;

public class Dynamics {
	static JsonObject dyn(AuctServer s, String id) {
		JsonObject d = s.find("dynamics", "id", id);
		no(d == null, "动态不存在");
		return d;
	}

	/** Keeps in the row what the lists read: the author (m) and the counts of likes and comments. */
	static JsonObject keep(AuctServer s, JsonObject d, JsonObject m) {
		String id = s(d, "id");
		if (m != null) {
			d.add("showname", m.get("showName"));
			d.add("showName", m.get("showName"));
			d.add("photo", m.get("photo"));
			d.add("vflag", m.get("vFlag"));
		}
		d.addProperty("praisesum", s.all("likes", "dynamicId", id).size());
		d.add("praiseNum", d.get("praisesum"));
		d.addProperty("commentsum", "" + s.all("dynamicComments", "dynamicId", id).size());
		return d;
	}

	/** A dynamic as member `viewer` sees it: praise 1 when he liked it. */
	static JsonObject view(AuctServer s, JsonObject d, String viewer) {
		JsonObject v = keep(s, d, s.find("members", "id", s(d, "memberId"))).deepCopy();
		v.addProperty("praise", row(s, "likes", viewer, "dynamicId", s(d, "id")) == null ? 0 : 1);
		return v;
	}

	static JsonObject comment(AuctServer s, JsonObject c) {
		JsonObject r = c.deepCopy(), m = s.find("members", "id", s(c, "memberId"));
		r.addProperty("showName", m == null ? "" : s(m, "showName"));
		r.addProperty("photo", m == null ? "" : s(m, "photo"));
		return r;
	}

	public static void install(AuctServer s) {
		for (String t : new String[] { "dynamics", "dynamicComments", "likes", "relations", "works" })
			s.t(t);
		// 发布: pics1 主图, pics2-4 图文的图; commodity1-3 关联的作品; worksId 不为 0 时是该作品的商品故事
		on(s, "addDynamic", q -> {
			JsonObject m = mem(s, q.p("memberId")), d = new JsonObject(), w = q.i("worksId") == 0 ? null : Works.work(s, q.p("worksId"));
			no(!s.files.containsKey(q.p("pics1")), "请上传图片");
			no(q.p("headLine").trim().isEmpty(), "主标题不能为空");
			no(q.p("content1").trim().isEmpty(), "主故事不能为空");
			no(w != null && !s(w, "memberId").equals(s(m, "id")), "只能给自己的作品写故事");
			for (int i = 1; i <= 4; i++)
				if (s.files.containsKey(q.p("pics" + i)))
					d.addProperty("photo" + i, q.p("pics" + i));
			for (int i = 1, n = 1; i <= 3; i++)
				if (q.i("commodity" + i) != 0) {
					JsonObject c = Works.work(s, q.p("commodity" + i));
					d.add("commodity" + n, c.get("id"));
					d.add("workpicPath" + n++, c.get("worksPicPath"));
				}
			Members.copy(d, q, "headLine", "subHeadLine", "label", "header", "content1", "content2", "content3");
			d.addProperty("headline", q.p("headLine"));
			d.addProperty("subheadline", q.p("subHeadLine"));
			d.add("memberId", m.get("id"));
			d.add("memberid", m.get("id"));
			d.addProperty("worksId", q.i("worksId"));
			d.addProperty("createtime", now());
			s.add("dynamics", d).add("dynimicid", d.get("id"));
			if (w != null)
				w.add("dynamicId", d.get("id"));
			return ok(view(s, d, s(m, "id")), "pics", d.get("photo1"));
		});
		// 我的和我关注的人的动态, 最近的在前, 每页 10 条
		on(s, "listDynamic", q -> {
			String me = s(mem(s, q.p("memberId")), "id");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject d : s.t("dynamics"))
				if (s(d, "memberId").equals(me) || row(s, "relations", me, "toMemberId", s(d, "memberId")) != null)
					l.add(0, view(s, d, me));
			return ok(page(l, q), "dynamicList", page(l, q), "count", l.size());
		});
		on(s, "detailDynamic", q -> {
			JsonObject d = view(s, dyn(s, q.p("id")), q.p("memberId"));
			List<JsonObject> likers = new ArrayList<JsonObject>(), comments = new ArrayList<JsonObject>();
			for (JsonObject l : s.all("likes", "dynamicId", s(d, "id"))) {
				JsonObject m = s.find("members", "id", s(l, "memberId"));
				if (m != null)
					likers.add(obj("memberId", m.get("id"), "photoPath", m.get("photo")));
			}
			for (JsonObject c : s.all("dynamicComments", "dynamicId", s(d, "id")))
				comments.add(comment(s, c));
			return ok(d, "dynamic", d, "praiseList", likers, "dynamicComment", comments, "commentCount", comments.size());
		});
		on(s, "addZanComment", q -> {
			JsonObject m = mem(s, q.p("memberId")), d = dyn(s, q.p("dynamicId"));
			no(row(s, "likes", s(m, "id"), "dynamicId", s(d, "id")) != null, "您已经赞过了");
			s.add("likes", obj("memberId", m.get("id"), "dynamicId", d.get("id"), "updateTime", now()));
			return ok(obj("praisesum", keep(s, d, null).get("praisesum")));
		});
		on(s, "addContentComment", q -> {
			JsonObject m = mem(s, q.p("memberId")), d = dyn(s, q.p("dynamicId"));
			no(q.p("content").trim().isEmpty(), "请输入评论内容");
			JsonObject c = s.add("dynamicComments", obj("dynamicId", d.get("id"), "memberId", m.get("id"), "content", q.p("content").trim(),
					"contentTime", now()));
			keep(s, d, null);
			return ok(comment(s, c));
		});
		on(s, "delDynamic", q -> {
			JsonObject m = mem(s, q.p("memberId")), d = dyn(s, q.p("id"));
			String id = s(d, "id");
			no(!s(d, "memberId").equals(s(m, "id")), "只能删除自己的动态");
			s.t("dynamics").remove(d);
			s.t("likes").removeAll(s.all("likes", "dynamicId", id));
			s.t("dynamicComments").removeAll(s.all("dynamicComments", "dynamicId", id));
			for (JsonObject w : s.all("works", "dynamicId", id))
				w.remove("dynamicId");
			return ok(id);
		});
	}
}
