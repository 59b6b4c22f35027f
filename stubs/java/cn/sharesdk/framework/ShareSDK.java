// Stand-in for ShareSDK (cn.sharesdk.framework): holds the four platforms the app shares to.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		if (sPlatforms.isEmpty()) {
			for (Platform p : new Platform[] { new QQ(), new QZone(), new Wechat(), new WechatMoments() }) {
				sPlatforms.put(p.getName(), p);
			}
		}
	}

	public static Platform getPlatform(String name) {
		initSDK(null);
		return sPlatforms.get(name);
	}
}
