// Stand-in for RongCloud IMKit (io.rong.imkit.RongIM): IM cloud is not rebuilt; a local connection, and chats open the app's ConversationActivity.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;

public class RongIM {

	public interface GetUserInfoProvider {
		RongIMClient.UserInfo getUserInfo(String userId);
	}

	public static abstract class OperationCallback {
		public enum ErrorCode {
			NOT_CONNECTED
		}

		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	private static final RongIM sInstance = new RongIM();
	private static GetUserInfoProvider sUserInfoProvider;
	private static String sToken;

	public static RongIM getInstance() {
		return sInstance;
	}

	/**
	 * The flag is ignored and the provider never asked here; in RongCloud the flag switches
	 * caching of user info.
	 */
	public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean isCacheUserInfo) {
		sUserInfoProvider = provider;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
			return;
		}
		sToken = token;
		callback.onSuccess(token);
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, "private", targetId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, "group", targetGroupId, title);
	}

	private void startConversation(Context context, String type, String targetId, String title) {
		Uri uri = Uri.parse("rong://com.syrovio.auction/conversation/" + type).buildUpon()
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void quitGroup(String groupId, OperationCallback callback) {
		if (sToken == null) {
			callback.onError(OperationCallback.ErrorCode.NOT_CONNECTED);
		} else {
			callback.onSuccess();
		}
	}
}
