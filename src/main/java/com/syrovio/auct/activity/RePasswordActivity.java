/*
 * Reuses the registration screen to reset a password. onCreate retitles the screen, relabels the
 * submit button and hides the invite-code row. doPost sends the phone number, verification code
 * and both new-password entries to the password-recovery endpoint, and closes the screen once the
 * reply is handled.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.view.View;

import com.syrovio.auct.R;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Response;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RePasswordActivity extends RegistActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCenterTextView(R.string.activity_title_repassword);
		mRegist.setText("找回密码");
		mInvateCodeLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void doPost() {
		// All four fields are read before validation(), which decides whether anything is posted.
		final String phone = mPhone.getText().toString().trim();// 手机号
		final String verificationCode = mVerificationCode.getText().toString()
				.trim();// 验证码
		final String password1 = mPassword1.getText().toString().trim();// 密码1
		final String password2 = mPassword2.getText().toString().trim();// 密码2
		if (validation()) {
			RequestParams params = new RequestParams();
			params.put("mobile", phone);
			params.put("authCode", verificationCode);
			params.put("newPassword", password1);
			params.put("confirmPassword", password2);
			Http.post("https://auction.example/mobile/findPwdMember.action",
					params, new Response(pd) {

						@Override
						public void handleResult(JSONObject json) {
							// The reply's JSON is not inspected; handling it is enough to close
							// the screen.
							RePasswordActivity.this.finish();
						}
					});
		}
	}
}
