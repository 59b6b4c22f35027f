/*
 * Opens ShareSDK's one-key share for a title, text and link, with url used as both the title link
 * and the page link.
 */
package com.syrovio.auct.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtil {

	public static void showShare(Context context, String title, String url, String text) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setUrl(url);
		oks.show(context);
	}
}
