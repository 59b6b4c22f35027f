package com.syrovio.auct.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syrovio.auct.AppStart;
import com.syrovio.auct.activity.LoginActivity3;
import com.syrovio.auct.entity.User;

/**
 * 当前登录用户，保存在SharedPreferences中
 */
public class UserUtil {

	private static final String KEY_USER = "user";
	private static final String KEY_MEMBER = "member";

	// 登录返回的result，传""为退出登录
	public static void saveUser(String userJson) {
		// Null is stored as "", and getUser reads that as logged out.
		SharedPreferencesUtil.put(KEY_USER, userJson == null ? "" : userJson);
	}

	public static void saveUser(User user) {
		saveUser(new Gson().toJson(user));
	}

	// 登录返回的member[0]
	public static void saveMember(String memberJson) {
		SharedPreferencesUtil.put(KEY_MEMBER, memberJson == null ? "" : memberJson);
	}

	public static User getUser() {
		// The login state is only whether user JSON is stored; nothing is checked with the server.
		String json = SharedPreferencesUtil.getString(KEY_USER);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return new Gson().fromJson(json, User.class);
	}

	public static int getUserId() {
		User user = getUser();
		// 0 stands for no logged-in user, and callers send it as memberId as is.
		return user == null ? 0 : user.getId();
	}

	public static boolean isLogin() {
		return getUser() != null;
	}

	// 未登录时跳到登录页
	public static boolean checkLogin(Context context) {
		if (isLogin()) {
			return true;
		}
		ToastUtils.showToast("请先登录");
		Intent intent = new Intent(context, LoginActivity3.class);
		// NEW_TASK is needed because the no-argument overload passes the application context, not
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return false;
	}

	public static boolean checkLogin() {
		// Requires AppStart.getContext() to be set before this is called.
		return checkLogin(AppStart.getContext());
	}

	// 作品、订单中的会员：id与memberId统一为会员id
	public static User ChangeUser(User user) {
		// A non-zero memberId wins; the object is changed in place and the same instance is
		// returned.
		if (user.getMemberId() != 0) {
			user.setId(user.getMemberId());
		} else {
			user.setMemberId(user.getId());
		}
		return user;
	}

	// 是否已实名认证(加V)
	public static boolean getCertificated() {
		User user = getUser();
		// Only vFlag 1 counts as certified; with no login the result is false.
		return user != null && user.getvFlag() == 1;
	}

	public static void loginOut() {
		saveUser("");
		saveMember("");
	}

	public static void showDialogToLogin(final Context context) {
		new AlertDialog.Builder(context).setMessage("您还没有登录，是否现在登录？")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Started without NEW_TASK, so the context must be an Activity; the dialog
						// needs one anyway.
						context.startActivity(new Intent(context, LoginActivity3.class));
					}
				}).setNegativeButton("取消", null).show();
	}
}
