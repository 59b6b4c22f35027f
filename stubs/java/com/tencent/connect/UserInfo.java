// Stand-in for the Tencent QQ SDK (com.tencent.connect): the QQ user's profile; fails unless a test sets result.
package com.tencent.connect;

import android.content.Context;

import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	/** What QQ would answer for the profile (nickname, figureurl …); null: no QQ here. */
	public static JSONObject result;

	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (result == null || mToken.getOpenId() == null) {
			listener.onError(new UiError(-1, "QQ用户信息不可用", "QQ用户信息不可用"));
		} else {
			listener.onComplete(result);
		}
	}
}
