// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): WeChat sign-in is not rebuilt; no WeChat app here, so a request is not sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendAuth.Req req) {
				return false; // WeChat is not installed: the request goes nowhere
			}
		};
	}
}
