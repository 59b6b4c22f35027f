package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.ArtistActivityTest.list;
import static com.syrovio.auct.activity.ArtistActivityTest.tap;
import static com.syrovio.auct.activity.DetailProductActivity1Test.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Likes and favourites: what I liked, who liked my works, what I collected; as pickers they hand the work back. */
public class PeoPleZanTest extends AppTest {
	/**
	 * flag "1" likes the work and "0" collects it; a second like with "1" removes it.
	 */
	static void zan(int memberId, JsonObject w, String flag) throws Exception {
		Params p = new Params();
		p.put("memberId", memberId);
		p.put("worksId", w.get("id").getAsString());
		p.put("flag", flag);
		// One call may add or remove a row, so wait for the combined count of both tables to
		// change either way.
		int n = server.t("likes").size() + server.t("collects").size();
		// The reply is ignored; the wait on the server tables decides when the call is done.
		Http.post("https://auction.example/mobile/addZanMemberWork.action", p, new Response(null) {});
		waitFor(() -> server.t("likes").size() + server.t("collects").size() != n);
	}

	static Activity picker(Class<? extends Activity> c, String text) throws Exception {
		// isfromdynamic makes the list a picker that hands the tapped work back as its result.
		Activity a = Robolectric.buildActivity(c, new Intent().putExtra("isfromdynamic", true)).setup().get();
		waitFor(() -> AuctionActivityTest.lists(a, text));
		tap((ListView) a.findViewById(android.R.id.list), text);
		return a;
	}

	@Test
	public void likedAndCollectedWorksAndWhoLikedMine() throws Exception {
		JsonObject owner = Seller.login(server, false), w = Seller.work(owner, "松风图", 0, true), kept = Seller.work(owner, "荷塘", 1, true);
		// Before any like or collect, the favourites screen shows 暂无收藏.
		Activity none = Robolectric.buildActivity(WoDeShouCang.class).setup().get();
		waitFor(() -> "暂无收藏".equals(((TextView) none.findViewById(R.id.center)).getText().toString()));
		zan(2, w, "1");
		zan(2, kept, "0");
		// Member 2, who liked and collected, becomes the signed-in user.
		login(2);
		Activity zans = Robolectric.buildActivity(PeoPleZan.class, new Intent().putExtra("id", "2").putExtra("name", "新会员")).setup().get();
		waitFor(() -> AuctionActivityTest.lists(zans, "松风图") && AuctionActivityTest.lists(zans, "新会员"));
		assertEquals(w.get("id").getAsInt(), tap((ListView) zans.findViewById(android.R.id.list), "松风图").getIntExtra("product_id", 0));
		Activity liked = picker(PeoPleliuranjiru.class, "松风图");
		// The liked picker returns code 2 with the work id; the collected picker returns 3 with
		// the image path.
		assertEquals(2, shadowOf(liked).getResultCode());
		assertEquals(w.get("id").getAsInt(), shadowOf(liked).getResultIntent().getIntExtra("id", 0));
		Activity collected = picker(WoDeShouCang.class, "荷塘");
		assertEquals(3, shadowOf(collected).getResultCode());
		assertEquals("/resources/aiyipai/ad/1.jpg", shadowOf(collected).getResultIntent().getStringExtra("img"));
		login(owner.get("id").getAsInt());
		// Signed back in as the owner, who-liked-me lists member 2.
		Activity who = list(Main_ShuiZanGuoWo.class, "新会员");
		assertEquals("2", tap((ListView) who.findViewById(android.R.id.list), "新会员").getStringExtra("member_id"));
		zan(2, w, "1");
		// Liking a second time removes the like, leaving none for the work.
		assertEquals(0, server.all("likes", "worksId", w.get("id").getAsString()).size());
	}
}
