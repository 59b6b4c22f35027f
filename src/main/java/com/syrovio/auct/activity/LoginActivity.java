/*
 * Handles account login by name and password or by WeChat authorization, and opens the register
 * and password-recovery screens. Button clicks go through onClick. A password login posts type 0
 * and stores the returned user. WeChat login sends an authorization request, and then onResume
 * uses the static wxUnId, when it is set, to post a type 1 login with its unionid. If that account
 * has no name and no photo, finishUserInfo fills them in from the same WeChat data.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseHideRightButtonActivity {
	private Button mLogin;
	private Button mRegist;
	private View mFindPassword;
	private EditText mLoginName;
	private EditText mLoginPass;
	private View mWxLogin;
	private View mQQLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initCenterTextView(R.string.activity_title_login);
		initView();
	}

	private void initView() {
		mLogin = (Button) findViewById(R.id.login_button);
		mRegist = (Button) findViewById(R.id.regist_button);
		mFindPassword = findViewById(R.id.find_password);
		mLoginName = ((EditText) findViewById(R.id.user_login_name));
		mLoginPass = (EditText) findViewById(R.id.user_login_pass);
		mWxLogin = findViewById(R.id.wx_login);
		mQQLogin = findViewById(R.id.qq_login);

		mLogin.setOnClickListener(this);
		mRegist.setOnClickListener(this);
		mFindPassword.setOnClickListener(this);
		mWxLogin.setOnClickListener(this);
		mQQLogin.setOnClickListener(this);
	}

	/**
	 * Only the register and find-password cases give the intent a target class; for the other
	 * cases, startActivity runs on an intent with no target and the catch absorbs any exception.
	 */
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.wx_login:
			ToastUtils.showToast("微信登陆");
			doWxLogin();
			break;
		case R.id.qq_login:
			ToastUtils.showToast("qq登陆");
			doQQLogin();
			break;
		case R.id.login_button:
			String userName = mLoginName.getText().toString().trim();
			String userPass = mLoginPass.getText().toString().trim();
			// Fields are trimmed first, so input made only of spaces counts as empty and returns
			// before any request or navigation.
			if (userName.equals("") || userPass.equals("")) {
				ToastUtils.showToast("请把信息填写完整!");
				return;
			}
			doLogin(userName, userPass);
			break;
		case R.id.regist_button:
			intent.setClass(mContext, RegistActivity.class);
			break;
		case R.id.find_password:
			intent.setClass(mContext, RePasswordActivity.class);
			break;
		default:
			break;
		}
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Static so that WeChat profile data can be held outside this instance; onResume consumes it
	 * and onPause clears it to null.
	 */
	public static JSONObject wxUnId = null;

	/**
	 * Logs in with the WeChat unionid as the login name and type 1, with no password.
	 */
	private void doLogin(final JSONObject wxUnId) {
		Params params = new Params();
		params.put("loginName", wxUnId.optString("unionid"));
		params.put("type", 1);
		Http.post("https://auction.example/mobile/login.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject result) {
				ToastUtils.showToast("登陆成功");
				UserUtil.saveUser(result.optString("result"));
				User mUser = UserUtil.getUser();
				// The profile is completed only when both the show name and the photo are empty
				// strings.
				if (mUser.getShowName().equals("")
						&& mUser.getPhoto().equals(""))
					finishUserInfo(mUser);
				// finish runs right after finishUserInfo is posted, without waiting for its reply.
				LoginActivity.this.finish();
			}
		});
	}

	/**
	 * Reads the static wxUnId rather than a parameter, so it depends on that field still holding
	 * the WeChat data when it runs.
	 */
	private void finishUserInfo(User mUser) {
		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(mUser.getId()));
		params.put("photoUrl", wxUnId.optString("headimgurl"));
		params.put("showName", wxUnId.optString("nickname"));
		// The nickname and head image URL from WeChat become the member's show name and photo; the
		// reply replaces the stored user.
		Http.post("https://auction.example/mobile/updateMember.action", params, true, new Response(pd) {
			@Override
			public void handleResult(JSONObject result) {
                Log.d("finishUserInfo",result.toString());
				UserUtil.saveUser(result.optString("result"));
				LoginActivity.this.finish();
			}
		});
	}

	/**
	 * Plain login with type 0; the stored user comes from the result field of the reply.
	 */
	private void doLogin(String userName, String userPass) {
		Params params = new Params();
		params.put("loginName", userName);
		params.put("loginPassword", userPass);
		params.put("type", 0);
		Http.post("https://auction.example/mobile/login.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject result) {
				ToastUtils.showToast("登陆成功");
				UserUtil.saveUser(result.optString("result"));
				LoginActivity.this.finish();
			}
		});
	}
    private void getCertification() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://auction.example/mobile/getCertification.action", params, new Response(pd) {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					result.optInt("code");
				} catch (Exception e) {
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen when already logged in closes it, and otherwise pending WeChat
		// data triggers the type 1 login.
		if (UserUtil.isLogin()) {
			finish();
		} else {
			if (wxUnId != null) {
				doLogin(wxUnId);
			}
		}
		// Hides the progress dialog that doWxLogin shows before leaving for WeChat.
		if (pd != null && pd.isShowing()) {
			pd.hide();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing on pause means WeChat data is used only if it is set while this screen is away,
		// and then consumed on the next resume.
		wxUnId = null;
	}

	private void doQQLogin() {
		ToastUtils.showToast("即将开启");
	}

	/**
	 * Shows the progress dialog, registers the app with WeChat and sends an authorization request
	 * with the snsapi_userinfo scope.
	 */
	private void doWxLogin() {
		pd.show();
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
	}

	private PlatformActionListener platformActionListener;

	/**
	 * Created on first use and cached afterwards; each callback builds a Message whose what is 0
	 * on complete, 1 on error and 2 on cancel.
	 */
	private PlatformActionListener getPlatformActionListener() {
		if (platformActionListener != null) {
			return platformActionListener;
		} else {
			platformActionListener = new PlatformActionListener() {
				public void onError(Platform plat, int action, Throwable arg2) {
					System.out.println("action" + action);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = plat;
				}

				public void onComplete(Platform plat, int action,
						HashMap<String, Object> res) {
					System.out.println("action" + action);
					System.out.println(res);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = res;
				}

				public void onCancel(Platform plat, int action) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = plat;
				}
			};
			return platformActionListener;
		}
	}
}
