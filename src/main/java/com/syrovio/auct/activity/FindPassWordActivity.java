/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, and submits the
 * code with a new password. Requesting a code starts a 30-second countdown on the button through a
 * self-rescheduling Handler. Once the server answers, a ContentObserver on the SMS provider
 * watches for messages and copies a code into the code field. Submitting checks the password
 * length and that all three fields are filled before posting, and a successful response finishes
 * the screen.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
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
import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPassWordActivity extends BaseHideRightButtonActivity {
	private EditText password;
	private EditText phone;
	private EditText phoneCode;
	private TextView yanzhengcode;
	private TextView regist;

	/**
	 * Seconds left on the resend countdown. The handler counts it down and resets it to 30 when it
	 * reaches 0.
	 */
	int time = 30;// 倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message shows the current value, disables the button and schedules the next
			// message one second later, so the button shows 30, 29, ... 1. The message that finds
			// 0 restores the normal background and text, re-enables the button and resets the
			// counter.
			if (time > 0) {
				yanzhengcode.setText(String.format("重新获取( %d )", time));
				yanzhengcode.setClickable(false);
				time--;

				yanzhengcode.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_verification_code_false));
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				yanzhengcode.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_regist_verification));
				yanzhengcode.setText("获取验证码");
				yanzhengcode.setClickable(true);
				time = 30;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist2);
		initCenterTextView(R.string.activity_title_repassword);
		initView();
	}
	
	private void initView() {
		phone = (EditText)findViewById(R.id.phone);
		phoneCode = (EditText)findViewById(R.id.phoneCode);
		password = (EditText)findViewById(R.id.password);
		yanzhengcode = (TextView)findViewById(R.id.yanzhengcode);
		regist = (TextView)findViewById(R.id.regist);
		regist.setOnClickListener(this);
		yanzhengcode.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yanzhengcode://验证码
			String phonenumber = phone.getText().toString();
			// An empty phone number stops here with a toast, and super.onClick still runs after
			// the switch.
			if (TextUtils.isEmpty(phonenumber)){
				ToastUtils.showToast("手机号不能为空");
				break;
			}
			getVerification(phonenumber);
			break;
		case R.id.regist:
			doRegist();
			break;
		}
		super.onClick(v);
	}
	
	/**
	 * 提交找回密码请求
	 * 
	 */
	private void doRegist() {
		String phonenumber = phone.getText().toString().trim();
		String verificationCode = phoneCode.getText().toString().trim();
		String password1 = password.getText().toString().trim();
		// This check runs before validation(), so an empty password gets the 6-to-8 message rather
		// than the fill-everything message. The password field is cleared when it fails.
		if (password1.length() > 8 || password1.length() < 6) {
			ToastUtils.showToast("请输入6到8位密码");
			password.setText("");
			return;
		}
		if (validation()){
			Params params = new Params();
			params.put("mobile", phonenumber);
			params.put("authCode", verificationCode);
			params.put("newPassword", password1);
			// The same value is sent as both the new and the confirmation password.
			params.put("confirmPassword", password1);
			Http.post("https://auction.example/mobile/findPwdMember.action", params, new Response(pd) {

				@Override
				public void handleResult(JSONObject json) {
					finish();
				}

			});
		}

	}
	/**
	 * 监听是否填写完整
	 * @return
	 */
	protected boolean validation(){
		String putPhone= phone.getText().toString().trim();
		String putphoneCode= phoneCode.getText().toString().trim();
		String putPassword=password.getText().toString().trim();
		if (putPhone.equals("")||putphoneCode.equals("")||putPassword.equals("")) {
			ToastUtils.showToast("请把信息填写完整!");
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * 发送验证码请求
	 * 
	 * @param phone
	 */
	private void getVerification(String phone) {

		// The countdown starts as soon as a code is requested, before the server answers.
		handler.sendEmptyMessageDelayed(0, 1000);
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		Http.post("https://auction.example/mobile/sendAuthCodeMember.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {

				SmsContent content = new SmsContent(
						FindPassWordActivity.this, new Handler());
				mContext.getContentResolver().registerContentObserver(
						Uri.parse("content://sms/"), true, content);
			}
		});

	}
	
	private class SmsContent extends ContentObserver {
		private Activity activity;
		public static final String SMS_URI_INBOX = "content://sms/inbox";
		public SmsContent(Activity activity, Handler handler) {
			super(handler);
			this.activity = activity;
		}

		private String smsContent = "";

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			Cursor cursor = null;// 光标
			// 参数1:要取得的数据地址
			// 参数2:要取得的数据列名
			// 参数3:可选的过滤条件
			cursor = activity.managedQuery(Uri.parse(SMS_URI_INBOX),
					new String[] { "_id", "address", "body", "read" },
					" read=? ", new String[] { "0" }, "date desc");
			
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.moveToFirst()) { // must check the result set is not empty
					String smsbody = cursor.getString(cursor
							.getColumnIndex("body"));
					System.out.println("smsbody======================="
							+ smsbody);
					// Every non-digit character is removed, so all digits in the body join into
					// one string, and then the last two digits are dropped. For example, the
					// digits 12345678 give the code 123456. A body with fewer than two digits
					// makes substring throw, which is caught and leaves the field unchanged.
					String regEx = "[^0-9]";
					Pattern p = Pattern.compile(regEx);
					smsContent = p.matcher(smsbody.toString()).replaceAll("")
							.trim().toString();
					try {
						String code = smsContent.substring(0, smsContent.length() - 2);
						phoneCode.setText(code);
					} catch (Exception e) {
					
					}
				}
			}
		}
		
		
	}

}
