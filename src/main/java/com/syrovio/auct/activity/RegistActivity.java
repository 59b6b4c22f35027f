package com.syrovio.auct.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;

/**
 * 注册 (RePasswordActivity 与 Regin 继承此页)
 */
public class RegistActivity extends BaseHideRightButtonActivity {
	protected EditText mPhone;
	protected EditText mVerificationCode;
	protected EditText mPassword1;
	protected EditText mPassword2;
	protected EditText mInvateCode;
	protected View mInvateCodeLayout;
	protected TextView mGetCode;
	protected TextView mRegist;

	/**
	 * Seconds left in the code-resend countdown. It goes back to 30 when the countdown ends.
	 */
	int time = 30;// 倒计时
	/**
	 * Each message shows the remaining time, disables the button, decrements and schedules the
	 * next tick 1 second later. Starting from 30, the label counts 30..1, and about 30 seconds
	 * later the button is enabled again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (time > 0) {
				mGetCode.setText(String.format("重新获取( %d )", time));
				mGetCode.setClickable(false);
				time--;
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mGetCode.setText("获取验证码");
				mGetCode.setClickable(true);
				time = 30;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		initCenterTextView("注册");
		mPhone = (EditText) findViewById(R.id.phone);
		mVerificationCode = (EditText) findViewById(R.id.verification_code);
		mPassword1 = (EditText) findViewById(R.id.password1);
		mPassword2 = (EditText) findViewById(R.id.password2);
		mInvateCode = (EditText) findViewById(R.id.invate_code);
		mInvateCodeLayout = findViewById(R.id.invate_code_layout);
		mGetCode = (TextView) findViewById(R.id.get_code);
		mRegist = (TextView) findViewById(R.id.regist);
		mGetCode.setOnClickListener(this);
		mRegist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_code:
			String phone = mPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showToast("手机号不能为空");
				break;
			}
			// The countdown starts before the request and runs whatever the result. The disabled
			// button stops repeat sends meanwhile.
			handler.sendEmptyMessage(0);
			Params params = new Params();
			params.put("mobile", phone);
			Http.post("https://app.example/mobile/sendAuthCodeMember.action", params, new Response(pd) {
				@Override
				public void handleResult(JSONObject json) {
					ToastUtils.showToast("验证码已发送");
				}
			});
			break;
		case R.id.regist:
			doPost();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending ticks so the handler no longer updates views after the activity is gone.
		handler.removeCallbacksAndMessages(null);// 停止倒计时
	}

	/**
	 * 检查是否填写完整, 两次密码是否一致
	 */
	protected boolean validation() {
		// Phone, code and both passwords must be non-empty after trim. The invite code is
		// optional. The phone must be exactly 11 characters, the password 6 to 8 characters, and
		// both passwords equal. Character types are not checked.
		String phone = mPhone.getText().toString().trim();
		String password1 = mPassword1.getText().toString().trim();
		if (phone.equals("") || mVerificationCode.getText().toString().trim().equals("")
				|| password1.equals("") || mPassword2.getText().toString().trim().equals("")) {
			ToastUtils.showToast("请把信息填写完整!");
			return false;
		}
		if (phone.length() != 11) {
			ToastUtils.showToast("请输入11位手机号");
			return false;
		}
		if (password1.length() < 6 || password1.length() > 8) {
			ToastUtils.showToast("密码为6到8位数字或字母");
			return false;
		}
		if (!password1.equals(mPassword2.getText().toString().trim())) {
			ToastUtils.showToast("两次输入的密码不一致");
			return false;
		}
		return true;
	}

	/**
	 * 提交注册
	 */
	protected void doPost() {
		// Subclasses override this method. Regist1Activity sends a bind request instead in bind
		// mode.
		if (!validation()) {
			return;
		}
		Params params = new Params();
		params.put("mobile", mPhone.getText().toString().trim());
		params.put("authCode", mVerificationCode.getText().toString().trim());
		params.put("password", mPassword1.getText().toString().trim());
		params.put("confirmPassword", mPassword2.getText().toString().trim());
		params.put("invateCode", mInvateCode.getText().toString().trim());
		Http.post("https://app.example/mobile/registMember.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				// Nothing is stored on success. The user has to log in afterwards.
				ToastUtils.showToast("注册成功，请登录");
				finish();
			}
		});
	}
}
