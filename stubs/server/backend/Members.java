// Stand-in for the backend's member paths: register, password, profile, certification, addresses, feedback, shop.
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import static backend.AuctServer.G;
import static backend.AuctServer.member;
import static backend.AuctServer.ok;
import static backend.AuctServer.refuse;
import static backend.AuctServer.s;

public class Members {
	/** A refusal: the handler stops and the app gets code 206 with the message. */
	static class No extends RuntimeException {
		No(String msg) {
			super(msg, null, false, false);
		}
	}

	static final String[] ADDRESS = { "name", "mobile", "province", "city", "municipios", "street", "postCode" };
	static final Random R = new Random();

	static void no(boolean bad, String msg) {
		if (bad)
			throw new No(msg);
	}

	static void need(AuctServer.Req q, String... keys) {
		for (String k : keys)
			no(q.p(k).trim().isEmpty(), "缺少参数" + k);
	}

	/** Copies the fields the request sent (as sent) into o. */
	static void copy(JsonObject o, AuctServer.Req q, String... keys) {
		for (String k : keys)
			if (q.p.containsKey(k))
				o.addProperty(k, q.p(k));
	}

	static void on(AuctServer s, String name, AuctServer.H h) {
		s.on(name, q -> {
			try {
				return h.go(q);
			} catch (No e) {
				return refuse(e.getMessage());
			}
		});
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
		return o;
	}

	static JsonObject mem(AuctServer s, String id) {
		JsonObject m = s.find("members", "id", id);
		no(m == null, "用户不存在");
		return m;
	}

	/** Checks the SMS code sent to the phone and uses it up. */
	static void code(AuctServer s, AuctServer.Req q) {
		JsonObject c = s.find("authCodes", "mobile", q.p("mobile"));
		no(c == null || !s(c, "code").equals(q.p("authCode").trim()), "验证码错误");
		s.t("authCodes").remove(c);
	}

	/** Checks a new account's passwords and SMS code; returns the phone. */
	static String account(AuctServer s, AuctServer.Req q) {
		need(q, "mobile", "authCode", "password", "confirmPassword");
		String mobile = q.p("mobile").trim();
		no(!q.p("password").equals(q.p("confirmPassword")), "两次输入的密码不一致");
		code(s, q);
		return mobile;
	}

	static String invite(JsonObject m) {
		if (s(m, "invateCode").isEmpty())
			m.addProperty("invateCode", String.format("MY%04d", m.get("id").getAsInt()));
		return s(m, "invateCode");
	}

	static int count(List<JsonObject> l, String key, String value) {
		int n = 0;
		for (JsonObject o : l)
			n += s(o, key).equals(value) ? 1 : 0;
		return n;
	}

	public static void install(AuctServer s) {
		for (String t : new String[] { "relations", "works", "likes", "addresses", "certifications", "feedbacks", "authCodes" })
			s.t(t);
		on(s, "sendAuthCodeMember", q -> {
			String mobile = q.p("mobile").trim();
			no(!mobile.matches("1\\d{10}"), "请输入11位手机号");
			s.t("authCodes").removeAll(s.all("authCodes", "mobile", mobile));
			String c = String.format("%06d", R.nextInt(1000000));
			JsonObject o = new JsonObject();
			o.addProperty("mobile", mobile);
			o.addProperty("code", c);
			s.add("authCodes", o);
			System.out.println("短信验证码 " + mobile + ": " + c);
			return ok("");
		});
		// 微信开放平台: 授权码换access_token, 再取用户; 只认测试设的用户 (wxUsers: code, openid, unionid, nickname, headimgurl)
		s.on("/sns/oauth2/access_token", q -> {
			// WeChat lets an authorization code be exchanged only once and expires it after a few
			// minutes. This stub only looks the code up in wxUsers and never uses it up, so the
			// same code can be exchanged again.
			JsonObject u = s.find("wxUsers", "code", q.p("code"));
			// WeChat also returns expires_in, refresh_token and scope here. This stub returns only
			// access_token and openid, and the token is always "at-" plus the openid, so it never
			// expires.
			return u == null ? obj("errcode", 40029, "errmsg", "invalid code") : obj("access_token", "at-" + s(u, "openid"), "openid", u.get("openid"));
		});
		s.on("/sns/userinfo", q -> {
			JsonObject u = s.find("wxUsers", "openid", q.p("openid"));
			if (u == null || !q.p("access_token").equals("at-" + s(u, "openid")))
				return obj("errcode", 40001, "errmsg", "invalid credential");
			// WeChat's userinfo also carries sex, province, city, country and privilege. This stub
			// returns only these four fields.
			return obj("openid", u.get("openid"), "unionid", u.get("unionid"), "nickname", u.get("nickname"), "headimgurl", u.get("headimgurl"));
		});
		on(s, "registMember", q -> {
			String mobile = account(s, q), inv = q.p("invateCode").trim();
			JsonObject m = G.fromJson("{\"photo\":\"\",\"vFlag\":0,\"certificationFlag\":0,\"invateCode\":\"\",\"province\":\"\",\"intro\":\"\","
					+ "\"hotNum\":0,\"worksNum\":0,\"fans\":\"0\",\"focus\":\"0\",\"praiseNum\":\"0\"}", JsonObject.class);
			for (String k : new String[] { "loginName", "mobile", "showName" })
				m.addProperty(k, mobile);
			m.addProperty("loginPassword", q.p("password"));
			m.addProperty("invitedBy", inv);
			s.add("members", m);
			m.addProperty("memberId", m.get("id").getAsInt());
			m.addProperty("token", "token-" + m.get("id").getAsInt());
			invite(m);
			return ok(member(m));
		});
		// 微信/QQ 登录的会员绑定手机号和密码
		on(s, "bindMobileMember", q -> {
			JsonObject m = mem(s, q.p("memberId"));
			no(!s(m, "mobile").isEmpty(), "该账号已绑定手机号");
			m.addProperty("mobile", account(s, q));
			m.addProperty("loginPassword", q.p("password"));
			m.addProperty("invitedBy", q.p("invateCode").trim());
			return ok(member(m));
		});
		on(s, "findPwdMember", q -> {
			need(q, "mobile", "authCode", "newPassword", "confirmPassword");
			no(!q.p("newPassword").equals(q.p("confirmPassword")), "两次输入的密码不一致");
			JsonObject m = s.find("members", "mobile", q.p("mobile").trim());
			no(m == null, "该手机号尚未注册");
			code(s, q);
			m.addProperty("loginPassword", q.p("newPassword"));
			return ok("");
		});
		on(s, "updateMember", q -> {
			JsonObject m = mem(s, q.p("memberId"));
			no(q.p.containsKey("showName") && q.p("showName").trim().isEmpty(), "请输入昵称");
			copy(m, q, "showName", "province", "intro");
			if (q.p.containsKey("photoUrl"))
				m.addProperty("photo", q.p("photoUrl"));
			return ok(member(m));
		});
		on(s, "showDetailMember", q -> {
			String id = q.p("id");
			JsonObject u = member(mem(s, id));
			List<JsonObject> works = s.all("works", "memberId", id);
			int fans = count(s.t("relations"), "toMemberId", id), praise = 0, page = Math.max(1, q.i("pageNo"));
			for (JsonObject w : works)
				for (JsonObject l : s.all("likes", "worksId", s(w, "id")))
					praise += s(l, "flag").equals("1") ? 1 : 0;
			u.addProperty("fans", "" + fans);
			u.addProperty("focus", "" + count(s.t("relations"), "memberId", id));
			u.addProperty("praiseNum", "" + praise);
			u.addProperty("worksNum", works.size());
			u.addProperty("hotNum", fans + praise);
			return ok(obj("member", new JsonObject[] { u }, "worksList",
					works.subList(Math.min(works.size(), page * 10 - 10), Math.min(works.size(), page * 10))));
		});
		on(s, "getCodeMember", q -> {
			String c = invite(mem(s, q.p("memberId")));
			return ok(obj("invateCode", c, "sumCode", count(s.t("members"), "invitedBy", c)));
		});
		on(s, "addFeedback", q -> {
			need(q, "content");
			JsonObject f = new JsonObject();
			copy(f, q, "memberId", "content", "contact");
			f.addProperty("createTime", System.currentTimeMillis());
			return ok(s.add("feedbacks", f));
		});
		// 实名认证: 会员 certificationFlag 0 未认证, 1 审核中, 2 未通过, 3 已通过
		on(s, "getCertification", q -> {
			JsonObject c = s.find("certifications", "memberId", q.p("memberId"));
			no(c == null, "尚未提交认证");
			return ok(c);
		});
		AuctServer.H cert = q -> {
			need(q, "memberName", "idCardNo");
			JsonObject m = mem(s, q.p("memberId")), c = s.find("certifications", "memberId", q.p("memberId"));
			boolean add = q.path.contains("add");
			no(!add && c == null, "尚未提交认证");
			no(s(m, "certificationFlag").equals("1"), "审核中,请耐心等待");
			no(s(m, "certificationFlag").equals("3"), "已通过认证");
			if (add) {
				need(q, "frontPhoto", "backPhoto");
				c = s.add("certifications", new JsonObject());
				c.addProperty("memberId", m.get("id").getAsInt());
			}
			copy(c, q, "memberName", "idCardNo");
			for (String k : new String[] { "frontPhoto", "backPhoto" })
				if (q.p.containsKey(k))
					c.addProperty(k + "Path", q.p(k));
			m.addProperty("certificationFlag", 1);
			return ok(c);
		};
		on(s, "addCertification", cert);
		on(s, "updateCertification", cert);
		// 收货地址: isDefault 0 为默认, 每个会员只有一个
		AuctServer.H address = q -> {
			JsonObject a;
			if (q.path.contains("add")) {
				need(q, ADDRESS);
				mem(s, q.p("memberId"));
				a = new JsonObject();
				a.addProperty("memberId", q.p("memberId"));
				a.addProperty("isDefault", s.all("addresses", "memberId", q.p("memberId")).isEmpty() ? 0 : 1);
				s.add("addresses", a);
			} else {
				need(q, "id");
				no((a = s.find("addresses", "id", q.p("id"))) == null, "地址不存在");
			}
			for (String k : ADDRESS)
				no(q.p.containsKey(k) && q.p(k).trim().isEmpty(), "请把信息填写完整!");
			copy(a, q, ADDRESS);
			copy(a, q, "phone");
			if (q.p.containsKey("isDefault") && q.i("isDefault") == 0) {
				for (JsonObject o : s.all("addresses", "memberId", s(a, "memberId")))
					o.addProperty("isDefault", 1);
				a.addProperty("isDefault", 0);
			}
			return ok(a);
		};
		on(s, "addAddress", address);
		on(s, "updateAddress", address);
		on(s, "listAddress", q -> {
			List<JsonObject> l = s.all("addresses", "memberId", q.p("memberId"));
			l.sort((a, b) -> a.get("isDefault").getAsInt() - b.get("isDefault").getAsInt());
			return ok(AuctServer.drop(obj("memberAddressList", l), "memberAddressList"));
		});
		on(s, "deleteAddress", q -> {
			JsonObject a = s.find("addresses", "id", q.p("id"));
			no(a == null, "地址不存在");
			s.t("addresses").remove(a);
			return ok("");
		});
		// 开店 / 修改店铺; findShop 返回所存店铺
		AuctServer.H shop = q -> {
			need(q, "memberId", "shopName", "info");
			JsonObject m = mem(s, q.p("memberId")), p = s.find("shops", "memberId", q.p("memberId"));
			if (q.path.contains("add")) {
				no(p != null, "您已开过店铺");
				p = new JsonObject();
				p.addProperty("memberId", m.get("id").getAsInt());
				p.addProperty("photo", s(m, "photo"));
				s.add("shops", p);
			} else {
				no(p == null || !s(p, "id").equals(q.p("id")), "店铺不存在");
			}
			p.addProperty("showName", s(m, "showName"));
			copy(p, q, "shopName", "info", "city", "longitude", "latitude");
			if (q.p.containsKey("pics"))
				p.addProperty("photo", q.p("pics"));
			return ok(p);
		};
		on(s, "addShop", shop);
		on(s, "updateShop", shop);
	}

	/** Test hook: the certification of member `memberId` passes (or fails); the member hears it on the push socket (106 / 107). */
	public static void certify(AuctServer s, int memberId, boolean pass) {
		JsonObject m = mem(s, "" + memberId), c = s.find("certifications", "memberId", "" + memberId);
		no(c == null, "尚未提交认证");
		m.addProperty("certificationFlag", pass ? 3 : 2);
		if (pass) {
			m.addProperty("vFlag", 1);
			invite(m);
		}
		s.push(obj("type", pass ? "106" : "107", "id", s(c, "id"), "memberId", memberId, "timestamp", System.currentTimeMillis(),
				"content", pass ? "恭喜您，实名认证已通过" : "很抱歉，实名认证未通过，请重新提交"), "" + memberId);
	}
}
