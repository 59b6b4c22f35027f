package com.syrovio.auct.activity;

import com.syrovio.auct.entity.Content;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态的评论: 按 dynamicId 从服务器读取评论列表, 交给 XiangxiPingLun1 显示; 发表评论后重新读取
 */
public class XiangxiPingLun extends XiangxiPingLun1 {

	@Override
	protected void loadData() {
		Params params = new Params();
		// A missing "dynamicId" extra is sent as 0.
		params.put("id", getIntent().getIntExtra("dynamicId", 0));
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://auction.example/mobile/detailDynamic.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				List<Content> list = new Gson().fromJson(json.optString("dynamicComment"),
						new TypeToken<List<Content>>() {
						}.getType());
				getIntent().putExtra("list", (Serializable) list);
				XiangxiPingLun.super.loadData();
			}
		});
	}
}
