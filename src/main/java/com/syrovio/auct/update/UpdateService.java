package com.syrovio.auct.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.R;
import com.syrovio.auct.activity.MainActivity;
import com.syrovio.auct.activity.UpdateActivity;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.util.FileUtil;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateService {
	/* 是否已检查版本 */
	private static boolean isCheckFinish=false;
	
	private Context mContext;

	private String title = "";
	
	private final static int DOWNLOAD_COMPLETE=0;
	private final static int DOWNLOAD_FAILED=1;

	private File updateDir = null;
	private File updateFile = null;

	/* 通知栏 */
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	/* 点击通知打开主界面 */
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	
	private DecimalFormat df = new DecimalFormat("0.00"); //设置保留位数
	
	public UpdateService(Context context) {
		this.mContext = context;
		title = this.mContext.getResources().getString(R.string.app_name);
		updateNotificationManager = (NotificationManager) this.mContext
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
	}
	
	/**
	 * Built in a field initializer, so it runs on the Looper of the thread that constructs
	 * UpdateService. The download thread posts its outcome here.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				updateNotification = Notification.Builder.recoverBuilder(mContext, updateNotification).setContentTitle(title).setContentText("校验文件").setContentIntent(updatePendingIntent).build();
				ApkUtils.installApk(mContext,updateFile.getAbsolutePath(),true);
				break;
			case DOWNLOAD_FAILED:
				updateNotification = Notification.Builder.recoverBuilder(mContext, updateNotification).setContentTitle(title).setContentText("下载失败").setContentIntent(updatePendingIntent).build();
				updateNotificationManager.notify(0, updateNotification);
				break;
			}
		}
	};

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public int getAppVersion(){
		int versionCode = 0;
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	 // 当前应用版本名称
    public static String getAppVersionName()
    {   
    	String versionName="";
    	try
    	{    
    		Context context = AppStart.getContext();
    		versionName = context.getPackageManager().getPackageInfo(
    				context.getPackageName(), 0).versionName;
    	}
    	catch (PackageManager.NameNotFoundException e)
    	{   
    		e.printStackTrace();
    	}
    	return versionName;
    }
    
    /**
     * The stored ignored version defaults to -1 when none has been saved.
     */
    public void initGlobal() {
		final int afterIgnoreVersion = SharedPreferencesUtil.getInt(
				"ignore_version_key", -1);
		initGlobal(null, null, afterIgnoreVersion);
	}

	public void initGlobal(final Handler handler, final ProgressDialog pd) {
		// -1 means no version is treated as ignored.
		initGlobal(handler, pd, -1);
	}
	
	public void initGlobal(final Handler handler, final ProgressDialog pd,
			final int ignoreVersion) {
		// 获取当前版本
		Global.localVersion = getAppVersion();
		Global.localVersionName = getAppVersionName();
		SharedPreferencesUtil.put("is_latest_version", true);
		Params params = new Params();
		params.put("oldVersion", Global.localVersion);
		Http.post("https://update.example/mobile/appVersionUpdate.action", params, new Response(pd) {
			
			@Override
			public void onSuccess(JSONObject json) {
				try {
					JSONObject retObj = json.optJSONObject("result");
					System.out.println(json.toString());
					// optInt gives 0 when the field is missing, which is not above any positive
					// local version, so no prompt follows.
					Global.serverVersion = retObj.optInt("version");
					Global.serverVersionName = retObj.optString("versionName");
					Global.md5 = retObj.optString("fileMd5");
					Global.versionInfo = retObj.optJSONArray("appVersionList");
					// The download address is fixed here. The server reply does not choose it.
					Global.url = "https://update.example/app/down/Art_Auction.apk";
					Global.size = retObj.optLong("fileSize");

					if (Global.serverVersion == Global.localVersion) {
						handler.sendEmptyMessage(0);
					}

					// 如果用户已忽视本次更新,不再提示更新信息和弹出dialog
					if (ignoreVersion == Global.serverVersion) {
						ToastUtils
								.showToastLong("您已忽略最新版本("
										+ Global.serverVersionName
										+ ")的更新，如需要更新，请到个人中心-设置-检查更新页面进行更新!");
					} else {
						checkVersion();
					}
				} catch (Exception e) {
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * The message is obtained once, when the runnable is built, and each run sends it at most
	 * once.
	 */
	class updateRunnable implements Runnable {
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			try {
				// updateDir and updateFile stay null unless showNotification found external
				// storage mounted. The resulting exception is reported as DOWNLOAD_FAILED.
				if (!updateDir.exists())
					updateDir.mkdirs();
				if (!updateFile.exists())
					updateFile.createNewFile();
				doUpdate();
				
				long downloadSize = downloadUpdateFile(Global.url, updateFile);
				// A zero-byte download sends no message, so neither the install nor the failure
				// notice happens.
				if (downloadSize > 0) {
					updateHandler.sendMessage(message);
				}
			} catch (Exception e) {
				message.what = DOWNLOAD_FAILED;
				updateHandler.sendMessage(message);
			}
		}
	}

	public static void doUpdate() {
		ToastUtils.showToast("更新中，请稍后...");
	}
	
	/**
	 * Must run before the download starts, since it sets the target files and the PendingIntent
	 * that the handler reuses.
	 */
	public void showNotification() {
		// 外部存储可用时设置下载路径
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			updateDir = new File(IConstants.APK_PATCH_FOLDER_PATH);
			updateFile = new File(IConstants.NEW_APK_PATH);
		} 

		// 显示在通知栏
		updateIntent = new Intent(mContext, MainActivity.class);
		// Android 12 and later require a mutability flag on every PendingIntent.
		updatePendingIntent = PendingIntent.getActivity(mContext, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);
		updateNotification.icon = R.drawable.logo_64x64;
		updateNotification.tickerText = "开始下载";
		updateNotification = Notification.Builder.recoverBuilder(mContext, updateNotification).setContentTitle(title).setContentText("0/0").setContentIntent(updatePendingIntent).build();
		// Every update uses notification id 0, so each notify replaces the previous one.
		updateNotificationManager.notify(0, updateNotification);

		new Thread(new updateRunnable()).start(); // 这个是下载的重点，是下载的过程
	}
	
	public void checkVersion() {
		System.out.println(Global.localVersion + "Global.localVersion"
				+ Global.serverVersion + "Global.serverVersion");
		// Only a strictly newer server version acts. Equal or older versions fall through.
		if (Global.localVersion < Global.serverVersion) {
			File file = new File(IConstants.NEW_APK_PATH);
			System.out.println("66666666666666");
			if (file.exists()) {
				updateNotification = Notification.Builder.recoverBuilder(mContext, updateNotification).setContentTitle(title).setContentText("校验本地文件").setContentIntent(updatePendingIntent).build();
				// 先判断MD5
				String md5 = FileUtil.getFileMD5(file);
				// Reuses an earlier download only when its MD5 equals the server's fileMd5.
				// Otherwise the update dialog opens.
				if (!md5.equals("") && md5.equals(Global.md5)) {
					ApkUtils.installApk(mContext, IConstants.NEW_APK_PATH, false);
					return;
				}
			}
			// 弹出对话框
			Intent dialog = new Intent(mContext, UpdateActivity.class);
			mContext.startActivity(dialog);
		}
		System.out.println("7777777777777777777777");
	}

	/***
	 * 从服务器中下载APK
	 * 
	 * @return 已下载的字节数
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
		int updateTotalSize = 0;

		long currentSize = 0;
		long totalSize = 0;
		long showDownloadSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent",
					"PacificHttpClient");
			// Never true here because currentSize is still 0, so every download starts from byte
			// 0. That matches opening the file with append set to false.
			if (currentSize > 0)
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ currentSize + "-");
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			updateTotalSize = httpConnection.getContentLength();

			// 下载中显示进度和大小
			showDownloadMsg(0, updateTotalSize);

			// Only 404 is rejected here. Other error statuses make getInputStream throw, and the
			// catch rethrows that to the caller.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();

			// Append set to false truncates bytes left over from an earlier attempt.
			fos = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[1024];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// Whole percent of the total. For example, 512000 of 1024000 bytes gives 50.
				// Progress is redrawn only when this value rises, so at most about 100 times.
				currentSize = (100 * totalSize / updateTotalSize);

				// 当前进度增加1才显示
				if (currentSize > showDownloadSize) {
					showDownloadSize = currentSize;

					// 更新下载进度进度和大小
					showDownloadMsg(totalSize, updateTotalSize);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;// 下载中断时交由调用者按下载失败处理，不安装不完整的文件
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

		return totalSize;
	}
	
	/**
	 * 下载中显示进度和大小
	 * @param downloadSize 已下载大小
	 * @param totalSize 总大小
	 */
	private void showDownloadMsg(long downloadSize, long totalSize){
		// Divides by 1024 and then by 1000. For example, 2048000 bytes shows as 2.00M.
		String downloadSizeStr = df.format((downloadSize/ 1024.0) / 1000) + "M";
		String totalSizeStr = df.format((totalSize/ 1024.0) / 1000) + "M";
		String info = new StringBuilder().append(downloadSizeStr).append("/").append(totalSizeStr).toString();
		updateNotification = Notification.Builder.recoverBuilder(mContext, updateNotification).setContentTitle("正在更新").setContentText(info).setContentIntent(updatePendingIntent).build();
		updateNotificationManager.notify(0, updateNotification);
	}

	/**
	 * Static state shared by the server callback, checkVersion and the download. Values change
	 * only when the server replies.
	 */
	public static class Global {
		public static int localVersion = 0;// 本地版本
		/**
		 * Evaluated when Global is first touched, so AppStart.getContext() must already be usable
		 * by then.
		 */
		public static String localVersionName = UpdateService.getAppVersionName(); // 本地版本号
		public static int serverVersion = 0; // 服务器版本
		public static String serverVersionName;
		public static String url = "";// 下载url
		public static String md5;
		public static long size;// APK文件大小
		public static JSONArray versionInfo;// 服务器上版本更新信息
	}
}
