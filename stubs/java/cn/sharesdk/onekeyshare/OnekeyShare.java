// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): sharing is not rebuilt; show() hands the content to the platform and tells the user it failed.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final HashMap<String, Object> mParams = new HashMap<String, Object>();
	private ShareContentCustomizeCallback mCallback;

	public void setNotification(int icon, String title) {
		mParams.put("notifyIcon", icon);
		mParams.put("notifyTitle", title);
	}

	public void setPlatform(String platform) {
		mParams.put("platform", platform);
	}

	public void setTitle(String title) {
		mParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		mParams.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		mParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		mParams.put("url", url);
	}

	public void setComment(String comment) {
		mParams.put("comment", comment);
	}

	public void setSite(String site) {
		mParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		mParams.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
		mParams.put("silent", silent);
	}

	public void disableSSOWhenAuthorize() {
		mParams.put("disableSSO", true);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCallback = callback;
	}

	public void show(Context context) {
		Platform platform = ShareSDK.getPlatform((String) mParams.get("platform"));
		if (platform != null) {
			Platform.ShareParams sp = new Platform.ShareParams(new HashMap<String, Object>(mParams));
			if (mCallback != null) mCallback.onShare(platform, sp);
			platform.share(sp);
		}
		// Always shows a failure toast and no platform menu, unlike ShareSDK's OnekeyShare, which
		// opens a platform list when no platform is set.
		Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
	}
}
