/*
 * Login screen with three working entries: the in-app account screen, WeChat sign-in and
 * registration, while the QQ button only shows a toast. WeChat sign-in is split in two: doWxLogin
 * asks the WeChat app for authorization and shows the progress dialog, and when the screen comes
 * back onResume looks at the static wxUnId. If wxUnId holds a profile, doLogin posts its unionid,
 * stores the returned user and member, connects RongIM and opens FinishUserInfoActivity. onPause
 * clears wxUnId, so only a value set after the last pause is used.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登录页
 */
public class LoginActivity1 extends BaseHideRightButtonActivity {

	private TextView regist1, aiyipailogin;
	private LinearLayout weixinlogin, qqlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login1);
		initCenterTextView(R.string.activity_title_login);
		initView();
	} 
	
	private void initView() {
		regist1 = (TextView) findViewById(R.id.regist1);
		weixinlogin = (LinearLayout) findViewById(R.id.weixinlogin1);
		qqlogin = (LinearLayout) findViewById(R.id.qqlogin1);
		aiyipailogin = (TextView) findViewById(R.id.aiyipailogin);
		
		regist1.setOnClickListener(this);
		weixinlogin.setOnClickListener(this);	 
		qqlogin.setOnClickListener(this);
		aiyipailogin.setOnClickListener(this);
	}

	/**
	 * The base class handler runs after the local cases for every click, including ids not listed
	 * here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.aiyipailogin:
			ToastUtils.showToast("aiyipai登陆");
			doAiYiPaiLogin();
			break;
		case R.id.weixinlogin1:
			ToastUtils.showToast("微信登陆");
			doWxLogin();
			break;
			
		case R.id.qqlogin1:
			ToastUtils.showToast("QQ登陆");
			break;
			
		case R.id.regist1:
			ToastUtils.showToast("注册");
			Intent intent = new Intent(this, Regist1Activity.class);
			startActivity(intent);
			break;
			
		}
		super.onClick(v);
	}
	
	/**
	 * 爱艺拍登陆
	 */
	private void doAiYiPaiLogin() {
		Intent intent = new Intent(this, AiYiPaiActivity.class);
		startActivity(intent);	
	}
	
	/**
	 * 微信登陆
	 */
	private void doWxLogin() {
		// The dialog stays up while the WeChat app is in front; onResume hides it when this screen
		// returns.
		pd.show();
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		// Asks for the user-info scope, so the reply can be exchanged for a profile that carries
		// unionid, nickname and headimgurl.
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
		System.out.println("11");
	}
	/**
	 * Public and static, so another class can hand the WeChat profile to this screen; it is read
	 * in onResume and reset in onPause.
	 */
	public static JSONObject wxUnId = null;
	
	protected void onPause() {
		super.onPause();
		wxUnId = null;
	}
	
	private void doLogin(final JSONObject wxUnId) {
		Params params = new Params();
		// Type 1 with the WeChat unionid as loginName; a missing unionid is sent as an empty
		// string, since optString does not return null.
		params.put("loginName", wxUnId.optString("unionid"));
		params.put("type", 1);
		Http.post("https://auction.example/mobile/login.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				ToastUtils.showToast("登陆成功");
				
				// Only the first entry of the member array is kept.
				String usering = json.optJSONArray("member").optString(0);
				UserUtil.saveMember(usering);
				System.out.println(json.toString());
				UserUtil.saveUser(json.optString("result"));
				
				//跳转至完善用户信息页面
				Intent intent = new Intent(mContext, FinishUserInfoActivity.class);
				
				// getUser here reads the user saved from the result just above, so that save must
				// come first.
				SharedPreferencesUtil.put("token", UserUtil.getUser().getToken());
				SharedPreferencesUtil.put("myid", UserUtil.getUser().getId()+""); 
				RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
		            @Override
		            public RongIMClient.UserInfo getUserInfo(String userId) {
		               // Returns a profile only for the logged-in user's own id and null for every
		               // other id.
		               if (!userId.equals(UserUtil.getUserId() + "")) {
		                   return null;// 只知道自己的资料
		               }
		               RongIMClient.UserInfo user1 = new RongIMClient.UserInfo(UserUtil.getUserId()+"", UserUtil.getUser().getShowName(), "http://rongcloud-web.qiniudn.com/docs_demo_rongcloud_logo.png");
		               return user1;
		             }
		         }, false);
				try {
					// connect reports back asynchronously, so the activity is usually started and
					// this screen finished before onSuccess or onError runs; isLoadingRongYun
					// records which callback fired.
					RongIM.connect(UserUtil.getUser().getToken(), new RongIMClient.ConnectCallback() {

						@Override
						public void onSuccess(String userId) {
							SharedPreferencesUtil.put("isLoadingRongYun", true);
							ToastUtils.showToast("链接成功");

						}

						@Override
						public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
							SharedPreferencesUtil.put("isLoadingRongYun", false);
							ToastUtils.showToast("链接失败");

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mContext.startActivity(intent);
				finish();
				
			}

		});	
	}
	
	/**
	 * 微信登陆完成个人信息
	 */
	private void finishUserInfo(User user) {
		//更新头像和昵称
		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(user.getId()));
		// Reads the static wxUnId, so it must still be non-null when this method runs.
		params.put("photoUrl", wxUnId.optString("headimgurl"));
		params.put("showName", wxUnId.optString("nickname"));
		ToastUtils.showToast(wxUnId.optString("nickname") + "是用户名");
		Http.post("https://auction.example/mobile/updateMember.action", params, true, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				Log.d("finishUserInfo", json.toString());
				UserUtil.saveUser(json.optString("result"));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logged-in user leaves this screen at once; otherwise a pending WeChat profile starts
		// doLogin.
		if (UserUtil.isLogin()) {
			finish();
		} else if (wxUnId != null)  {
			ToastUtils.showToast("wxUnId的值为" + wxUnId);
			doLogin(wxUnId);
		} 
		// Runs on every resume, so the dialog shown by doWxLogin is hidden even when no login
		// follows.
		if (pd != null && pd.isShowing()) {
			pd.hide();
		}
	}
	
	private PlatformActionListener platformActionListener;

	/**
	 * 获取ShareSDK回调的监听，有做成员变量单例化
	 */
	private PlatformActionListener getPlatformActionListener() {
		// Built once and cached, so every later call returns the same listener.
		if (platformActionListener != null) {
			return platformActionListener;
		} else {
			platformActionListener = new PlatformActionListener() {
				public void onError(Platform plat, int action, Throwable t) {
					System.out.println("action" + action);
					Message msg = new Message();
					// Codes used by this listener: 0 for completion with the result map, 1 for
					// error and 2 for cancel, both with the platform as obj.
					msg.what = 1;
					msg.obj = plat;
				}

				public void onComplete(Platform platform, int action,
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
		}
	
		return platformActionListener;
	}
}
