package com.syrovio.auct.update;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.activity.MainActivity;
import com.syrovio.auct.activity.UpdateActivity;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;

import io.sigpipe.jbsdiff.Diff;

public class UpdateServiceTest extends AppTest {
	private JsonObject v2;
	private final File apk = new File(IConstants.NEW_APK_PATH);

	@Before
	public void newVersionOnTheServer() {
		// Each test starts with storage mounted and no downloaded apk, so one test's file can't
		// let another install straight away.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		apk.delete();
		// The four backslashes reach the JSON as two, which Gson reads as a backslash plus n; the
		// update screen must show a line break there.
		v2 = server.add("appVersions", JsonParser.parseString(
				"{'version':2,'versionName':'1.1','intro':'拍卖结束前提醒\\\\n订单导出','apk':'Art_Auction 1.1'}").getAsJsonObject());
		UserUtil.saveUser(server.find("members", "id", "1").toString());
	}

	@After
	public void dropIt() {
		server.t("appVersions").remove(v2);
	}

	/**
	 * Polls until an activity start is recorded; each call takes the next start off the queue. The
	 * array lets the lambda set the result.
	 */
	private static Intent started() throws Exception {
		Intent[] in = new Intent[1];
		waitFor(() -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return in[0];
	}

	/** The seller's home checks for an update when it opens: returns the screen it offers. */
	private static Activity homeOffersUpdate() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent in = started();
		assertEquals(UpdateActivity.class.getName(), in.getComponent().getClassName());
		return open(in);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeOffersTheNewVersionThenDownloadsChecksAndInstallsIt() throws Exception {
		Activity u = homeOffersUpdate();
		assertEquals("1.0", text(u, R.id.current_version));
		assertTrue(text(u, R.id.update_version).startsWith("1.1(升级包大小："));
		LinearLayout changes = (LinearLayout) u.findViewById(R.id.version_linear);
		assertEquals("1.1", ((TextView) changes.getChildAt(0)).getText().toString());
		assertEquals("拍卖结束前提醒\n订单导出", ((TextView) changes.getChildAt(1)).getText().toString());
		u.findViewById(R.id.do_update).performClick();
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals("Art_Auction 1.1".getBytes(UTF_8), Files.readAllBytes(apk.toPath()));
		// 再次启动: 本地安装包的MD5与服务器的一致, 直接安装
		Robolectric.buildActivity(MainActivity.class).setup();
		install = started();
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(0, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** The connection drops halfway through the download: the notification says it failed and the partial file is not installed. */
	@Test
	public void aDownloadCutOffHalfwayIsShownAsFailedAndNotInstalled() throws Exception {
		Activity u = homeOffersUpdate();
		// A proxy of the test's own, on a free loopback port.
		ServerSocket net = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket c = net.accept();
					BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), UTF_8));
					// Only the tunnel to the update host is served; any other connection is closed
					// at once.
					if (!r.readLine().startsWith("CONNECT update.example:443")) {
						c.close();
						continue;
					}
					// Skips the rest of the CONNECT header. The app sends nothing more until the
					// 200 arrives, so the reader holds no TLS bytes yet.
					while (!r.readLine().isEmpty()) {
					}
					c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
					SSLSocket t = (SSLSocket) server.tls.getSocketFactory().createSocket(c, null, c.getPort(), true);
					t.setUseClientMode(false);
					if (!new BufferedReader(new InputStreamReader(t.getInputStream(), UTF_8)).readLine().contains("Art_Auction.apk")) {
						c.close();
						continue;
					}
					OutputStream o = t.getOutputStream();
					// Announces 4096 bytes, sends 2048, then resets the connection: the download
					// stops halfway.
					o.write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\n".getBytes(UTF_8));
					o.write(new byte[2048]);
					o.flush();
					// Lets the app read the first half before the reset, which may drop data not
					// yet read.
					Thread.sleep(500);
					c.setSoLinger(true, 0);// 网络中断: 连接被重置
					c.close();
				}
			} catch (Exception e) {
			}
		}).start();
		// Sends the app's https traffic through this proxy; the finally block points it back at
		// the test server.
		System.setProperty("https.proxyPort", String.valueOf(net.getLocalPort()));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			u.findViewById(R.id.do_update).performClick();
			waitFor(() -> shadowOf(nm).getNotification(0) != null && "下载失败".equals(String.valueOf(shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT))));
		} finally {
			System.setProperty("https.proxyPort", String.valueOf(server.port));
			net.close();
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aBrokenLocalApkIsOfferedAgainAndAnIgnoredVersionIsNotOfferedAgain() throws Exception {
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), "Art_Auction 1.1 broken".getBytes(UTF_8));// 本地的包与服务器给出的MD5不符
		// 本地的坏包不安装, 再次提示; 忽略此版本后启动时只提示已忽略
		homeOffersUpdate().findViewById(R.id.do_cancle).performClick();
		// Ignoring stores the version code, 2, not the name 1.1.
		assertEquals(2, SharedPreferencesUtil.getInt("ignore_version_key", -1));
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForToast("您已忽略最新版本(1.1)的更新，如需要更新，请到个人中心-设置-检查更新页面进行更新!");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void margeThreadPatchesTheInstalledApkAndRefusesABrokenPatch() throws Exception {
		byte[] latest = "Art_Auction 1.1".getBytes(UTF_8);
		ByteArrayOutputStream diff = new ByteArrayOutputStream();
		Diff.diff(Files.readAllBytes(new File(IConstants.CURRENT_APK_PATH).toPath()), latest, diff);
		File patch = new File(IConstants.APK_PATCH_FOLDER_PATH, "auct.patch");
		patch.getParentFile().mkdirs();
		Files.write(patch.toPath(), diff.toByteArray());
		Context c = RuntimeEnvironment.getApplication();
		new MargeThread(c, IConstants.OLD_APK_PATH, apk.getPath(), patch.getPath()).start();
		// started() takes this first install off the queue, so the later null check sees only what
		// the broken patch starts.
		assertEquals(apk.getPath(), started().getData().getPath());
		assertArrayEquals(latest, Files.readAllBytes(apk.toPath()));
		// 20 bytes can't hold a bsdiff header, which is 32.
		Files.write(patch.toPath(), Arrays.copyOf(diff.toByteArray(), 20));// 不完整的补丁
		new MargeThread(c, IConstants.OLD_APK_PATH, apk.getPath(), patch.getPath()).start();
		waitForToast("合成失败,请到官方下载最新的安装包，进行升级！");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
