// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): WeChat sign-in is not rebuilt. A request is answered only when a test
// has set `code` (as WeChat would on the user's consent): the app's <package>.wxapi.WXEntryActivity is started with a SendAuth.Resp
// carrying it. Otherwise nothing comes back, as when the user cancels.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	/** The authorization code WeChat hands back to a sign-in request; null: no answer. */
	public static String code;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendAuth.Req req) {
				if (code == null)
					return false;
				Intent i = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				i.putExtra("wx_auth_code", code).putExtra("wx_auth_state", req.state);
				context.startActivity(i);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("wx_auth_code"))
					return false;
				SendAuth.Resp r = new SendAuth.Resp();
				r.code = intent.getStringExtra("wx_auth_code");
				r.state = intent.getStringExtra("wx_auth_state");
				handler.onResp(r);
				return true;
			}
		};
	}
}
