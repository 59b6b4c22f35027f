// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the WeChat API.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendAuth.Req req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
