/*
 * A background service that, on creation, logs in through the socket client and starts a timer
 * sending a heartbeat JSON every 15 seconds while a user is logged in. onDestroy cancels the
 * timer. onBind returns null, so the service is only started, not bound.
 */
package com.syrovio.auct.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.UserUtil;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

public class ChatService extends Service {
	private Context context;
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		context = getApplicationContext();
		startHeartbeatTask();
	}

	@Override
	public void onDestroy() {
		// Cancelling ends all future runs; the next onCreate builds a fresh Timer.
		timer.cancel();// 停止心跳，再次创建时重新开始
		super.onDestroy();
	}

	public void startHeartbeatTask() {
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// 登录
		SocketClientThread.getSocketClient(context).login(tm);

		// 每15秒发送一次心跳包
		int heartbeatPeriod = 15000;
		super.onCreate();
		// 创建一个定时器
		timer = new Timer();
		// With a delay of 0 the first heartbeat runs at once, then every 15000 ms on the Timer's
		// own thread.
		timer.schedule(new HeartbeatTask(), 0, heartbeatPeriod);
	}

	/**
	 * 后台服务的定时任务，负责向服务器发送心跳包
	 */
	public class HeartbeatTask extends TimerTask {
		@Override
		public void run() {
			User user = UserUtil.getUser();
			// With no logged-in user this tick is skipped, but the timer keeps running.
			if (user != null) {
				JsonObject json = new JsonObject();
				json.addProperty("handlerType", "client_heartbeat");
				json.addProperty("sender", user.getId());
				json.addProperty("type", "client_heartbeat");
				// The timestamp is milliseconds since the epoch, taken at send time.
				json.addProperty("timestamp", System.currentTimeMillis());
				SocketClientThread.getSocketClient(getApplicationContext()).send(json.toString());
			}
		}
	}

}
