/*
 * Keeps one shared holder of a map from group id to RongIMClient.Group, created by init and
 * returned by getInstance.
 */
package com.syrovio.auct;

import android.content.Context;

import java.util.HashMap;

import io.rong.imlib.RongIMClient;

/**
 * 融云: 保存已加入的群组 (groupId -> Group)
 */
public class DemoContext {

	private static DemoContext self;
	private HashMap<String, RongIMClient.Group> groupMap = new HashMap<String, RongIMClient.Group>();

	/**
	 * Only the first call creates the instance; the context argument is not used.
	 */
	public static void init(Context context) {
		if (self == null) {
			self = new DemoContext();
		}
	}

	/**
	 * Returns null until init has been called.
	 */
	public static DemoContext getInstance() {
		return self;
	}

	public HashMap<String, RongIMClient.Group> getGroupMap() {
		return groupMap;
	}

	public void setGroupMap(HashMap<String, RongIMClient.Group> groupMap) {
		this.groupMap = groupMap;
	}
}
