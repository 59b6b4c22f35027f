package com.syrovio.auct.update;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.util.ToastUtils;
import com.cundong.utils.PatchUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Worker thread that copies the current APK, then applies a patch with PatchUtils using the given
 * paths.
 */
public class MargeThread extends Thread {

	private Context mContext;
	private String[] data;

	public MargeThread(Context context, String... paths) {
		mContext = context;
		data = paths;
	}

	@Override
	public void run() {
		try {
			// Copy errors are caught inside fileChannelCopy, so patching still runs after a failed
			// copy.
			copyApk();
			// Needs at least three paths. data[1] is also the file installed when the result is 0.
			int result = PatchUtils.patch(data[0], data[1], data[2]);
			mHandler.sendEmptyMessage(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built when MargeThread is constructed, so it binds to the constructing thread's Looper,
	 * which must exist. Results are handled there, not on this worker thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 0 means the patch succeeded. Any other result only shows the failure toast.
			case 0:
				ApkUtils.installApk(mContext, data[1], true);
				NotificationManager nm = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancelAll();
				break;
			default:
				ToastUtils.showToast("合成失败,请到官方下载最新的安装包，进行升级！");
				break;
			}
		}
	};
	
	private void copyApk() {
		File currentApk = new File(IConstants.CURRENT_APK_PATH);
		File copyToApk = new File(IConstants.OLD_APK_PATH);
		fileChannelCopy(currentApk, copyToApk);
	}
	
	public  void fileChannelCopy(File s, File t) {
		FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            in = fi.getChannel();//得到对应的文件通道
            out = fo.getChannel();//得到对应的文件通道
            in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fi != null) fi.close();
                if (in != null) in.close();
                if (fo != null) fo.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
}
