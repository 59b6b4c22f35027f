// Stand-in for the Tencent QQ SDK (com.tencent.tauth): QQ sign-in is not rebuilt; a login fails unless a test sets loginResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	/** What QQ would answer to a login (openid …); null: no QQ here, the login fails. */
	public static JSONObject loginResult;

	private final QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (loginResult == null) {
			listener.onError(new UiError(-1, "QQ登录不可用", "QQ登录不可用"));
		} else {
			mToken.setOpenId(loginResult.optString("openid"));
			listener.onComplete(loginResult);
		}
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
