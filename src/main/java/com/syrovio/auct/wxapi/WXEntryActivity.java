package com.syrovio.auct.wxapi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syrovio.auct.activity.LoginActivity;
import com.syrovio.auct.activity.LoginActivity1;
import com.syrovio.auct.activity.LoginActivity2;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信回调: 用授权码向微信换取用户(unionid, nickname, headimgurl), 交给发起登录的页面的wxUnId, 关闭后该页面onResume登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

	// 发起登录的页面: 微信回调之前最后暂停的页面 (MainApplication注册)
	private static Class<?> asker;

	public static final Application.ActivityLifecycleCallbacks ASKER = new Application.ActivityLifecycleCallbacks() {
		public void onActivityPaused(Activity activity) {
			// This screen's own pause is skipped so it cannot overwrite the screen that asked for
			// the login.
			if (!(activity instanceof WXEntryActivity))
				asker = activity.getClass();
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent the SDK does not handle closes the screen at once.
		if (!WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this))
			finish();
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are not acted on; the screen just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Params params = new Params();
		params.put("appid", APP_ID);
		params.put("secret", APP_SECRET);
		// Only login (SendAuth) responses are expected here, because the cast fails for any other
		// response type.
		params.put("code", ((SendAuth.Resp) resp).code);
		params.put("grant_type", "authorization_code");
		Http.post("https://api.weixin.qq.com/sns/oauth2/access_token", params, new Response(null) {
			@Override
			public void onSuccess(JSONObject json) {
				// A reply without access_token ends the flow with no user handed over.
				if (json.has("access_token"))
					getUserInfo(json);
				else
					finish();
			}

			@Override
			public void onFailure(Throwable ex) {
				super.onFailure(ex);
				finish();
			}
		});
	}

	private void getUserInfo(JSONObject token) {
		Params params = new Params();
		params.put("access_token", token.optString("access_token"));
		params.put("openid", token.optString("openid"));
		Http.post("https://api.weixin.qq.com/sns/userinfo", params, new Response(null) {
			@Override
			public void onSuccess(JSONObject json) {
				// Without a unionid nothing is handed over, and the screen is still closed in
				// onFinish.
				if (!json.has("unionid"))
					return;
				// Only these three login screens receive the user; for any other asker the result
				// is dropped.
				if (asker == LoginActivity.class)
					LoginActivity.wxUnId = json;
				else if (asker == LoginActivity1.class)
					LoginActivity1.wxUnId = json;
				else if (asker == LoginActivity2.class)
					LoginActivity2.wxUnId = json;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closing here returns to the asking screen, whose onResume reads wxUnId.
				finish();
			}
		});
	}
}
