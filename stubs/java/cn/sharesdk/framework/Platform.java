// Stand-in for ShareSDK (cn.sharesdk.framework): sharing is not rebuilt; no platform client here, so a share reports onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	public static class ShareParams {
		private final HashMap<String, Object> mParams;

		public ShareParams() {
			this(new HashMap<String, Object>());
		}

		public ShareParams(HashMap<String, Object> params) {
			mParams = params;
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

		public String getText() {
			return (String) mParams.get("text");
		}

		public void setImageUrl(String imageUrl) {
			mParams.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			mParams.put("url", url);
		}

		public void setShareType(int shareType) {
			mParams.put("shareType", shareType);
		}
	}

	private final String mName;
	private PlatformActionListener mListener;

	protected Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/**
	 * Always reports onError and shares nothing, unlike ShareSDK, whose share sends the content to
	 * the platform. With no listener set, nothing happens.
	 */
	public void share(ShareParams params) {
		if (mListener != null) {
			mListener.onError(this, ACTION_SHARE, new IllegalStateException(mName + "客户端不可用"));
		}
	}
}
