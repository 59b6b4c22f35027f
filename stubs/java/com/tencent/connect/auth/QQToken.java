// Stand-in for the Tencent QQ SDK (com.tencent.connect.auth): the token of a QQ session.
package com.tencent.connect.auth;

public class QQToken {

	private final String mAppId;
	private String mOpenId;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}
}
