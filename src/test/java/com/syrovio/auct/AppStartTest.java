package com.syrovio.auct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrovio.auct.activity.LoginActivity3;
import com.syrovio.auct.util.ProductTypeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class AppStartTest extends AppTest {
	@Test
	public void appStartsWithLoginLoadsCategoriesAndConnectsThePushSocket() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.syrovio.auct");
		// The launcher entry must resolve to LoginActivity3.
		assertEquals(LoginActivity3.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		assertTrue(ImageLoader.getInstance().isInited());
		// Startup must have created both the arms and images folders under filesDir.
		assertTrue(new File(app.getFilesDir(), "arms").isDirectory() && new File(app.getFilesDir(), "images").isDirectory());
		// Categories load asynchronously, so the test waits for the full count before comparing
		// names.
		waitFor(() -> ProductTypeUtil.getProductTypes().size() == server.t("categories").size());
		assertEquals(server.t("categories").get(0).get("name").getAsString(), ProductTypeUtil.getProductTypes().get(0).getName());
		// The app's push socket has reached the backend.
		waitFor(() -> !server.clients.isEmpty());
	}
}
