/*
 * Runs the app's startup work once the Application exists. appStart stores the application in a
 * static field, then posts a message to a Handler whose handleMessage does the actual work: it
 * fetches product categories, starts the time and logistics helpers, opens the socket client and
 * starts GPS. getContext and getAndroidId read that static field, so appStart or setContext has to
 * run before either is used.
 */
package com.syrovio.auct;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.syrovio.auct.service.SocketClientService;
import com.syrovio.auct.util.LocationFinder;
import com.syrovio.auct.util.LogisticsUtil;
import com.syrovio.auct.util.ProductTypeUtil;
import com.syrovio.auct.util.SystemTimeUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;

public class AppStart {
	/**
	 * Static, so it outlives the AppStart instance, which MainApplication creates with new and
	 * then drops.
	 */
	private static Context mContext;
	private Application application;
	public String ANDROID_ID;

	private String appName;

	private boolean openDebugMode = true;

	public void appStart(Application application) {
		this.application = application;
		mContext = application;
		// Built without a Looper argument, so it binds to the calling thread's looper. Called from
		// Application.onCreate, the startup calls run on the main thread after onCreate returns,
		// not inside it.
		Handler mHandler = new Handler(){
			public void handleMessage(Message msg) {
				getProductTypes();
				SystemTimeUtil.start();// 获取系统时间
				LogisticsUtil.start();//获取物流公司名单
				
				SocketClientService.getSocketClient(mContext);
				LocationFinder.startGPS();
			};
		};
		mHandler.sendEmptyMessage(300);

	}

	public static Context getContext() {
		return mContext;
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	public boolean getIsOpenDebugMode() {
		return openDebugMode;
	}

	public void setOpenDebugMode(boolean openDebugMode) {
		this.openDebugMode = openDebugMode;
	}

	public void getProductTypes() {
		Http.post("https://server.example/mobile/listCategory.action", null, new Response(null) {
			public void handleResult(JSONObject json) {
				// The category data comes back as a string in the result field and is passed on
				// unchanged. optString yields an empty string when the field is absent.
				String base64 = json.optString("result");
				ProductTypeUtil.saveProductTypes(base64);
			}
		});
	}

	public static String getAndroidId() {
		// Relies on mContext having been set. A null context fails here before any ID is read.
		String androidId = Settings.Secure.getString(getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}

}
