/*
 * Keeps a wall-clock time in systemTime, refreshed once a second by a daemon timer that start
 * creates only on its first call.
 */
package com.syrovio.auct.util;

import java.util.Timer;
import java.util.TimerTask;

public class SystemTimeUtil {

	// 当前系统时间(毫秒)，每秒更新
	public static volatile long systemTime = System.currentTimeMillis();
	private static Timer timer;

	public static void start() {
		if (timer != null) {
			return;
		}
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				systemTime = System.currentTimeMillis();
			}
		}, 0, 1000);
	}
}
