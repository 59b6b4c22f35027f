// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): lets the app change what goes to a platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
