/*
 * Shows the member's invitation code and the sumCode value. On create it posts the member id to
 * getCodeMember.action and, when the response arrives, writes result.invateCode and result.sumCode
 * into two TextViews.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;

public class Main_MyYaoQing extends BaseHideRightButtonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinvitecode);
		initCenterTextView("我的邀请");
		initView();
		initData();
	}
	private void initData() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://auction.example/mobile/getCodeMember.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				// Both views are looked up on each response rather than kept in fields.
				JSONObject result = json.optJSONObject("result");
				((TextView) findViewById(R.id.invitecode)).setText(result.optString("invateCode"));
				((TextView) findViewById(R.id.invitenumber)).setText(result.optString("sumCode"));
			}
		});
	}
	private void initView() {
		
	}
}
