package com.syrovio.auct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.ProductTypeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.AuctServer;

/**
 * Drives the seller's upload paths end to end against the test server: the multi-step wizard, the
 * one-page form, and taking a photo while the screen is recreated.
 */
public class UpLoaderTest extends AppTest {
	/** The camera: writes a JPEG into the photo's media entry. */
	static void shoot(Uri photo) throws Exception {
		// The DATA column holds the file path that the inserted media entry points to. The image
		// is written there, just as a camera app would do.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(photo, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File f = new File(c.getString(0));
		// The relative folder (DCIM/Camera) may not exist yet, and ImageIO.write cannot create
		// directories.
		f.getParentFile().mkdirs();
		// A real 400x300 image is written, so the upload can record a picture width above zero, as
		// asserted later.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	static void tap(AdapterView<?> v, int i) throws Exception {
		// Rows can arrive after the view is shown. Clicking row i before the adapter has more than
		// i rows would fail.
		waitFor(() -> v.getAdapter() != null && v.getAdapter().getCount() > i);
		v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
	}

	/** Taps row `name` in the label (or brand) picker `p` that `to` started with `req`, and hands the result back to `to`. */
	static void pick(Activity to, Intent req, Activity p, String name) throws Exception {
		ListView lv = (ListView) p.findViewById(R.id.lv);
		// This is a one-element array so the lambda can write the found index. The scan keeps the
		// last row that matches, and it is repeated until some row matches.
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
				at[0] = Seller.shows(lv.getAdapter().getView(i, null, lv), name) ? i : at[0];
			return at[0] >= 0;
		});
		tap(lv, at[0]);
		// Results are not passed between activities in the test, so the picker's result code and
		// intent are delivered to the caller by hand.
		shadowOf(to).receiveResult(req, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void sellerUploadsAnAuctionThroughTheWizard() throws Exception {
		JsonObject m = Seller.login(server, true);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "snow.jpg");
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		shoot(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
		Activity albums = open(new Intent(RuntimeEnvironment.getApplication(), AlbumsActivity.class).putExtra("ispaipin", true));
		tap((GridView) albums.findViewById(R.id.album_gridv), 1);// 0 是拍照
		Activity items = open(shadowOf(albums).getNextStartedActivity());
		tap((GridView) items.findViewById(R.id.album_item_gridv), 0);
		items.findViewById(R.id.sure).performClick();
		UpLoader_2 two = (UpLoader_2) open(shadowOf(items).getNextStartedActivity());
		((EditText) two.findViewById(R.id.et_name)).setText("青山雪霁图");
		((EditText) two.findViewById(R.id.et_guige)).setText("68*136");
		two.findViewById(R.id.tv_biaoqian).performClick();
		Intent req = shadowOf(two).getNextStartedActivity();
		MyBiapQian labels = (MyBiapQian) open(req);
		labels.findViewById(R.id.ok).performClick();
		labels.findViewById(R.id.ok).performClick();
		waitForToast("新标签不能为空");
		((EditText) labels.findViewById(R.id.MyBiaoqian)).setText("青山独品" + m.get("id"));
		labels.findViewById(R.id.ok).performClick();
		// After adding the label, the new row still has to be picked so the wizard receives it.
		pick(two, req, labels, "青山独品" + m.get("id"));
		two.findViewById(R.id.tv_zuozhe).performClick();
		req = shadowOf(two).getNextStartedActivity();
		pick(two, req, open(req), "大雁塔古玩城");
		assertEquals("大雁塔古玩城", ((TextView) two.findViewById(R.id.tv_zuozhe)).getText().toString());

		// The action bar's title text acts as the "next" button on each wizard step. The same view
		// is the upload button on the last step.
		TextView next = (TextView) two.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo);
		next.performClick();
		UpLoader_3 three = (UpLoader_3) open(shadowOf(two).getNextStartedActivity());
		tap((GridView) three.findViewById(R.id.gd), 1);// 书画
		((TextView) three.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo)).performClick();
		UpLoader_4 four = (UpLoader_4) open(shadowOf(three).getNextStartedActivity());
		((RadioButton) four.findViewById(R.id.bt_paimai)).setChecked(true);
		((EditText) four.findViewById(R.id.et_price)).setText("2000");
		((EditText) four.findViewById(R.id.et_shichangprice)).setText("5000");
		TextView upload = (TextView) four.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo);
		// The first upload has no description and must be refused, with nothing sent.
		upload.performClick();
		waitForToast("请输入作品描述");
		((EditText) four.findViewById(R.id.img_miaoshu)).setText("雪后青山，纸本水墨");
		upload.performClick();
		waitForToast("上传成功");
		assertEquals(MainActivity.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());

		JsonObject w = server.find("works", "worksName", "青山雪霁图");
		// Worked value: category 书画 is stored as categoryId 21, and sellType 0 marks an auction.
		// The label carries the member id, as added above.
		assertEquals("书画 21 0 大雁塔古玩城 青山独品" + m.get("id"), AuctServer.s(w, "worksCategoryName") + " " + w.get("categoryId") + " "
				+ w.get("sellType") + " " + AuctServer.s(w, "authorName") + " " + AuctServer.s(w, "label"));
		// Only the hours are fixed: an auction begins at 08:00:00 and ends at 14:00:00 on whatever
		// dates the app picks.
		assertTrue((AuctServer.s(w, "auctionBeginTime") + " " + AuctServer.s(w, "auctionEndTime"))
				.matches("\\d{4}-\\d\\d-\\d\\d 08:00:00 \\d{4}-\\d\\d-\\d\\d 14:00:00"));
		// The photo must have reached the server's files under the stored path, with its width
		// recorded.
		assertTrue(server.files.containsKey(AuctServer.s(w, "worksPicPath")) && w.get("picWidth").getAsInt() > 0);
		Activity mine = Robolectric.buildActivity(Main_myWork.class).setup().get();
		waitFor(() -> ((GridView) mine.findViewById(R.id.gv)).getAdapter() != null);
		// This seller has exactly one work, the one just uploaded.
		assertEquals(1, ((GridView) mine.findViewById(R.id.gv)).getAdapter().getCount());
		Activity wall = Robolectric.buildActivity(AuctionActivity.class).setup().get();
		waitFor(() -> Seller.shows(wall.getWindow().getDecorView(), "青山雪霁图"));
	}

	/** UploadActivity with work `name` filled in (author, size 50x50, description, 普通, 书画, a photo from the camera), not yet sent. */
	static UploadActivity onePage(String name) throws Exception {
		waitFor(() -> ProductTypeUtil.getProductTypes().size() > 0);// AppStart 取得分类
		UploadActivity a = Robolectric.buildActivity(UploadActivity.class).setup().get();
		((EditText) a.findViewById(R.id.product_name)).setText(name);
		((EditText) a.findViewById(R.id.product_author)).setText("青山");
		((EditText) a.findViewById(R.id.product_size)).setText("50x50");
		((EditText) a.findViewById(R.id.product_des)).setText("竹溪清音");
		((Spinner) a.findViewById(R.id.spinner)).setSelection(1);// 普通
		GridView types = (GridView) a.findViewById(R.id.product_type);
		// The category cell is clicked through its own view, not as an item click on the grid.
		types.getAdapter().getView(0, null, types).performClick();// 书画
		a.findViewById(R.id.product_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 拍照
		Intent camera = shadowOf(a).getNextStartedActivity();
		// The camera intent names the file in EXTRA_OUTPUT. The photo must exist there before the
		// result arrives, and the result carries no data.
		shoot((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		return a;
	}

	@Test
	public void sellerUploadsAFixedPriceWorkOnOnePage() throws Exception {
		JsonObject m = Seller.login(server, true);
		UploadActivity a = onePage("竹溪图");
		((EditText) a.findViewById(R.id.product_price_yikoujia)).setText("900");
		a.findViewById(R.id.upload).performClick();
		// "50x50" is refused because the size must be written with '*', as in "50*50".
		waitForToast("请输入正确的作品尺寸，例如：（100*100）单位默认为CM");
		((EditText) a.findViewById(R.id.product_size)).setText("50*50");
		a.findViewById(R.id.upload).performClick();
		waitForToast("上传成功");
		JsonObject w = server.find("works", "worksName", "竹溪图");
		// Worked value: sellType 1 is a fixed-price sale, the base price is 900, and label 普通
		// comes from spinner position 1.
		assertEquals(m.get("id") + " 1 900 普通", w.get("memberId") + " " + w.get("sellType") + " " + w.get("worksBasePrice") + " " + AuctServer.s(w, "label"));
		assertTrue(a.isFinishing());
	}

	/** The camera takes the photo of the intent, while the system recreates the screen that asked for it; the new screen gets the result. */
	static Activity shootWhileRecreated(ActivityController<? extends Activity> c) throws Exception {
		// The controller's instance is the one that started the camera. This must be read before
		// recreating it.
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		shoot((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The screen is recreated after the photo is written but before the result arrives. The
		// new instance has to remember where the photo was saved.
		c.recreate();
		// The result goes to the recreated instance, not the one that asked for the photo.
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
		return c.get();
	}

	/** A photo taken while the album (or upload) screen was recreated still reaches the next step. */
	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
		Seller.login(server, true);
		ActivityController<AlbumsActivity> albums = Robolectric.buildActivity(AlbumsActivity.class, new Intent().putExtra("ispaipin", true)).setup();
		tap((GridView) albums.get().findViewById(R.id.album_gridv), 0);// 拍照
		Intent next = shadowOf(shootWhileRecreated(albums)).getNextStartedActivity();
		assertEquals(UpLoader_2.class.getName(), next.getComponent().getClassName());
		ActivityController<DongtaiAlbumsActivity> dongtai = Robolectric.buildActivity(DongtaiAlbumsActivity.class).setup();
		tap((GridView) dongtai.get().findViewById(R.id.album_gridv), 0);
		assertEquals(dynamic1.class.getName(), shadowOf(shootWhileRecreated(dongtai)).getNextStartedActivity().getComponent().getClassName());
		ActivityController<UploadActivity> upload = Robolectric.buildActivity(UploadActivity.class).setup();
		upload.get().findViewById(R.id.product_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 拍照
		assertNotNull(((ImageView) shootWhileRecreated(upload).findViewById(R.id.product_img)).getDrawable());
	}

	/** An auction from UploadActivity starts and ends at the hours its labels show (08:00, 14:00). */
	@Test
	public void sellerUploadsAnAuctionOnOnePage() throws Exception {
		Seller.login(server, true);
		UploadActivity a = onePage("松涛图");
		((EditText) a.findViewById(R.id.product_size)).setText("50*50");
		((RadioButton) a.findViewById(R.id.jingjia)).setChecked(true);
		((EditText) a.findViewById(R.id.product_price)).setText("1000");
		((EditText) a.findViewById(R.id.product_ref_price)).setText("3000");
		a.findViewById(R.id.upload).performClick();
		waitForToast("上传成功");
		JsonObject w = server.find("works", "worksName", "松涛图");
		assertTrue((w.get("sellType") + " " + AuctServer.s(w, "auctionBeginTime") + " " + AuctServer.s(w, "auctionEndTime"))
				.matches("0 \\d{4}-\\d\\d-\\d\\d 08:00:00 \\d{4}-\\d\\d-\\d\\d 14:00:00"));
	}
}
