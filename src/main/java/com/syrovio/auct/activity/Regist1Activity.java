package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;

/**
 * type "0"(或无): 注册; "1" 微信 / "2" QQ 登录后: 给 numberid 这个账号绑定手机号和密码
 */
public class Regist1Activity extends RegistActivity {

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		// Types "1" and "2" switch the page into bind mode. Any other value, including none, keeps
		// registration.
		if ("1".equals(type) || "2".equals(type)) {
			initCenterTextView("绑定手机");
			mRegist.setText("绑定");
		}
	}

	@Override
	protected void doPost() {
		if (!"1".equals(type) && !"2".equals(type)) {
			super.doPost();
			return;
		}
		// Binding uses the same form checks as registration.
		if (!validation()) {
			return;
		}
		Params params = new Params();
		// The "numberid" extra names the account being bound, not the current user id.
		params.put("memberId", getIntent().getStringExtra("numberid"));
		params.put("type", type);
		params.put("mobile", mPhone.getText().toString().trim());
		params.put("authCode", mVerificationCode.getText().toString().trim());
		params.put("password", mPassword1.getText().toString().trim());
		params.put("confirmPassword", mPassword2.getText().toString().trim());
		params.put("invateCode", mInvateCode.getText().toString().trim());
		Http.post("https://auction.example/mobile/bindMobileMember.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				UserUtil.saveUser(json.optString("result"));
				// Sets the "firstabout" flag only after a successful bind.
				SharedPreferencesUtil.put("firstabout", true);
				ToastUtils.showToast("绑定成功");
				finish();
			}
		});
	}
}
