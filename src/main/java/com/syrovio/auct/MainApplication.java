/*
 * Application subclass that the app's components share. onCreate configures the image loader,
 * creates the activity list, registers lifecycle callbacks, opens the config preferences, makes
 * the files subfolders and then hands off to AppStart. The SQLite helper is created on first
 * request and closed on terminate. The activity list and preferences exist only after onCreate, so
 * setActivity, getActivity and isFrist depend on it having run.
 */
package com.syrovio.auct;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrovio.auct.db.SQLHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.syrovio.auct.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {
	private SharedPreferences sp;
	private List<Activity> list_activity;
	private SQLHelper sqlHelper;

	public SQLHelper getSQLHelper() {
		// Lazily created on first call and reused afterwards, so every caller shares one helper.
		// onTerminate closes it only if it was ever created.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}

	@Override
	public void onTerminate() {
		if(sqlHelper != null) {
			sqlHelper.close();
		}
		super.onTerminate();
	}

	public static MainApplication INSTANCE;

	/**
	 * Normally the instance the system constructs, since the constructor stores itself in
	 * INSTANCE. A new instance is built only if this runs before that.
	 */
	public static MainApplication getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MainApplication();
		}
		return INSTANCE;
	}

	public MainApplication() {
		INSTANCE = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载工具 Universal-Image-Loader
		initImage();	
		// Created before AppStart and any activity starts, so setActivity always has a list to add
		// to.
		list_activity = new ArrayList<Activity>();
		registerActivityLifecycleCallbacks(WXEntryActivity.ASKER);
		// Preferences file that isFrist reads from.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        createFolder();
		new AppStart().appStart(this);

	}

	/**
	 * 图片缓存机制
	 */
	private void initImage() {
		// Up to 5 loader threads at priority 3 (NORM_PRIORITY 5 minus 2). The memory cache is 5
		// MB, weakly referenced, holding one size per image. The disk cache is 100 MB or 400 files
		// under MD5 names. LIFO means the most recently requested image loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				// 线程池内加载的数量
				.threadPoolSize(5).memoryCacheSize(5 * 1024 * 1024) // 5MB
				.discCacheSize(100 * 1024 * 1024) // 100M
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(400)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}
	private void initimageloader() {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);

        ImageLoader.getInstance().init(configuration);
    }

	/**
	 * 判断是否第一次启动
	 * 
	 * @return
	 */
	public boolean isFrist() {
		// Defaults to true when the key has never been written.
		boolean isFrist = sp.getBoolean("isFrist", true);
		return isFrist;
	}

	/**
	 * //判断手机是否联网 //true :手机联网 false :手机未连接网络
	 * 
	 * @return
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Also true while a connection is still being set up, not only once it is established.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 初始化文件夹
	 */
	public void createFolder() {

		String rootPath = getApplicationContext().getFilesDir()
				.getAbsolutePath();
		// Both folders sit under the app's internal files directory. mkdirs also creates any
		// missing parents, and folders that already exist are left alone.
		File armsDir = new File(rootPath + "/arms/");
		if (!armsDir.exists()) {
			armsDir.mkdirs();
		}
		File imagsDir = new File(rootPath + "/images/");
		if (!imagsDir.exists()) {
			imagsDir.mkdirs();
		}
	}

	/**
	 * 将Activity 添加到缓存列表中
	 * 
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		// Adds without checking for duplicates, so the same activity can appear more than once.
		list_activity.add(activity);
	}

	/**
	 * 获取缓存列表中的Activity
	 * 
	 * @return
	 */
	public List<Activity> getActivity() {
		// Returns the live list itself, so changes callers make to it show up in this field.
		return list_activity;
	}
}
