/*
 * Shows the signed-in user's profile page. initView reads an optional Shop from the launching
 * intent and binds the views and click handlers, then initDate fills in the photo, name and
 * V-badge state from UserUtil.getUser(). A single onClick tells taps apart by view id and opens
 * other screens; tapping the photo opens a different screen depending on whether a shop was passed
 * in. Logging out overwrites the stored user, finishes each activity tracked by MainApplication
 * and opens the login screen.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.entity.Shop;
import com.syrovio.auct.ui.view.ZuanView;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.List;

public class UserInfro extends Activity implements View.OnClickListener {

	private TextView jiavrenzheng;
	private ZuanView zuan;
	private Button zhuxiao;
	private ImageView userphoto;
	private ImageView v;
	private TextView username;
	private TextView usercode;

	private TextView version;
	private LinearLayout yijianfankui;
	private LinearLayout yonghuxinxi;
	private Shop shop;
	private LinearLayout shuizanguowo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window settings come before setContentView, because Android rejects feature
		// requests once content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.userinfro);
		super.onCreate(savedInstanceState);
		// initView must run before initDate, because initDate writes into the views that initView
		// looks up.
		initView();
		initDate();
	}

	private void initDate() {
		// Falls back to the default user drawable when the user has no photo to show.
		ImageCache.setImageBitmap(userphoto, UserUtil.getUser().getPhoto(),
				R.drawable.defult_user_photo);

		// Only a vFlag of exactly 1 shows the badge. Any other value changes only the label, and
		// the badge keeps the visibility the layout gives it.
		if (UserUtil.getUser().getvFlag() == 1) {
			v.setVisibility(View.VISIBLE);
			jiavrenzheng.setText("已加V");
		} else {
			jiavrenzheng.setText("未加V");
		}
		username.setText(UserUtil.getUser().getShowName());
	}

	private void initView() {
		// This is null when the launching intent has no "shop" extra. onClick uses that null to
		// choose between the open-shop intro and the existing-shop screen.
		shop = (Shop) getIntent().getSerializableExtra("shop");// 通过Intent传递的店铺
		System.out.println(shop);
		zhuxiao = (Button) findViewById(R.id.zhuxiao);
		userphoto = (ImageView) findViewById(R.id.userphoto);
		v = (ImageView) findViewById(R.id.v);
		jiavrenzheng = (TextView) findViewById(R.id.jiavrenzheng);
		zuan = (ZuanView) findViewById(R.id.zuan);
		username = (TextView) findViewById(R.id.username);
		usercode = (TextView) findViewById(R.id.usercode);
		version = (TextView) findViewById(R.id.version);
		yijianfankui = (LinearLayout) findViewById(R.id.yijianfankui);
		yonghuxinxi = (LinearLayout) findViewById(R.id.yonghuxinxi);
		shuizanguowo = (LinearLayout) findViewById(R.id.shuizanguowo);

		// These six views share this activity as their listener, so onClick tells them apart by
		// view id.
		usercode.setOnClickListener(this);
		userphoto.setOnClickListener(this);
		shuizanguowo.setOnClickListener(this);
		yijianfankui.setOnClickListener(this);
		zhuxiao.setOnClickListener(this);
		yonghuxinxi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version:
			doVersion();

			break;
		case R.id.userphoto:
			// With no shop passed in, the shop-opening intro opens. Otherwise the shop screen
			// opens with haveshop set to true.
			if (shop == null) {
				Intent in3 = new Intent(AppStart.getContext(),
						Splash_openShop.class);
				startActivity(in3);
			} else {
				Intent in3 = new Intent(AppStart.getContext(),
						WoYaoKaiDian.class);
				in3.putExtra("haveshop", true);
				startActivity(in3);
			}
			break;
		case R.id.usercode:
			doErweima();

			break;

		case R.id.yijianfankui:
			Intent intent1 = new Intent(AppStart.getContext(),
					ContactActivity.class);
			// This screen is started through the application-wide context rather than through this
			// activity, unlike the other cases.
			AppStart.getContext().startActivity(intent1);
			break;
		case R.id.yonghuxinxi:
			Intent in2 = new Intent(AppStart.getContext(),
					FinishUserInfoActivity.class);
			startActivity(in2);
			break;
		case R.id.shuizanguowo:
			Intent in1 = new Intent(AppStart.getContext(),
					Main_ShuiZanGuoWo.class);
			startActivity(in1);
			break;
		case R.id.zhuxiao:// 清除用户信息并关闭已打开的界面，返回到登陆界面
			UserUtil.saveUser("");
			MainApplication app = (MainApplication) getApplicationContext();
			List<Activity> list = app.getActivity();
			// Null entries in the application's list are skipped. This activity is also finished
			// explicitly after the login screen starts.
			for (Activity acivity : list) {
				if (acivity != null) {
					acivity.finish();
				}
			}
			Intent in = new Intent(AppStart.getContext(), LoginActivity3.class);
			startActivity(in);
			finish();
			break;
		default:
			break;
		}
	}

	private void doVersion() {
		ToastUtils.showToast("未开发");
	}

	private void doErweima() {
		Intent in = new Intent(AppStart.getContext(), MyErWeiMa.class);
		startActivity(in);

	}

}
