// Stand-in for the Tencent QQ SDK (com.tencent.connect.auth): QQ sign-in is not rebuilt; its session is valid only once it has an openid.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	private final QQToken mToken;

	private QQAuth(String appId) {
		mToken = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public boolean isSessionValid() {
		return mToken.getOpenId() != null;
	}
}
