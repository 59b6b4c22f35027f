package com.syrovio.auct.activity;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.bean.PhotoUpImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The rules the seller's jobs rest on: a work needs a photo, a label is added once. */
public class WorksRulesTest extends AppTest {
	@Test
	public void aWorkNeedsAPhotoAndALabelIsAddedOnce() throws Exception {
		Seller.login(server, true);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		ArrayList<PhotoUpImageItem> photos = new ArrayList<PhotoUpImageItem>();
		photos.add(new PhotoUpImageItem());
		photos.get(0).setImagePath(f.getPath());
		// Starts the last wizard step directly with one photo and fixed fields. leibie 21 is
		// passed as is.
		UpLoader_4 a = Robolectric.buildActivity(UpLoader_4.class, new Intent().putExtra("name", "无图之作").putExtra("selectIma", photos)
				.putExtra("zuozhe", "青山").putExtra("biaoqian", "普通").putExtra("guige", "30*30").putExtra("leibie", 21)).setup().get();
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// Deletes the only photo through its row's delete button and then confirms.
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.delect_gv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.queding).performClick();// 删掉唯一的图片
		((RadioButton) a.findViewById(R.id.bt_zhekou)).setChecked(true);
		((EditText) a.findViewById(R.id.et_price)).setText("300");
		((EditText) a.findViewById(R.id.et_shichangprice)).setText("500");
		((EditText) a.findViewById(R.id.img_miaoshu)).setText("只有文字");
		((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.tv_title_no_sosuo)).performClick();
		waitForToast("请上传作品图片");
		// The refusal happens before anything is sent, so no work with this name is stored.
		assertNull(server.find("works", "worksName", "无图之作"));

		MyBiapQian labels = Robolectric.buildActivity(MyBiapQian.class).setup().get();
		// The empty label is refused first. "稀有" is expected to already be among the labels, so
		// adding it is refused as a duplicate.
		labels.findViewById(R.id.ok).performClick();
		((EditText) labels.findViewById(R.id.MyBiaoqian)).setText("稀有");
		labels.findViewById(R.id.ok).performClick();
		waitForToast("已有此标签");
	}
}
