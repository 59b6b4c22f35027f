// Stand-in for the backend's app-version paths: the version check and the APK download (its bytes and MD5 made from the seed's versions).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static backend.AuctServer.ok;
import static backend.AuctServer.s;
import static backend.Members.need;
import static backend.Members.no;
import static backend.Members.on;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Pages {
	/** Where the app downloads the newest APK (UpdateService's Global.url). */
	public static final String APK = "/app/down/Art_Auction.apk";

	/** The versions (table appVersions) newer than `since`, newest first. */
	static List<JsonObject> newer(AuctServer s, int since) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject v : s.t("appVersions"))
			if (v.get("version").getAsInt() > since)
				l.add(v);
		l.sort((a, b) -> b.get("version").getAsInt() - a.get("version").getAsInt());
		return l;
	}

	/** Serves the newest version's APK (the bytes of its `apk` text) and returns that version, null if none. */
	static JsonObject newest(AuctServer s) {
		List<JsonObject> l = newer(s, 0);
		if (l.isEmpty())
			return null;
		s.files.put(APK, s(l.get(0), "apk").getBytes(UTF_8));
		return l.get(0);
	}

	public static String md5(byte[] b) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
	}

	public static void install(AuctServer s) {
		newest(s);
		on(s, "appVersionUpdate", q -> {
			need(q, "oldVersion");
			JsonObject last = newest(s), r = new JsonObject();
			no(last == null, "暂无版本信息");
			byte[] apk = s.files.get(APK);
			r.add("version", last.get("version"));
			r.add("versionName", last.get("versionName"));
			r.addProperty("fileMd5", md5(apk));
			r.addProperty("fileSize", apk.length);
			JsonArray list = new JsonArray();
			for (JsonObject v : newer(s, q.i("oldVersion"))) {
				JsonObject i = new JsonObject();
				i.add("versionName", v.get("versionName"));
				i.add("intro", v.get("intro"));
				list.add(i);
			}
			r.add("appVersionList", list);
			return ok(r);
		});
	}
}
