/*
 * Home screen after login. It forces portrait, registers itself with MainApplication and shows the
 * stored user's name and photo. It loads banners into an auto-scrolling pager and fetches the
 * member's shop. It also starts the update check and ChatService, and connects RongIM with the
 * user's token. The shop response decides what a tap on the user name does and fills the shop
 * field that the store tile passes on. Tile clicks go through onClick, which navigates only when
 * UserUtil.checkLogin passes.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.AdImageAdapter;
import com.syrovio.auct.entity.Shop;
import com.syrovio.auct.service.ChatService;
import com.syrovio.auct.ui.view.AdViewPager;
import com.syrovio.auct.update.UpdateService;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnClickListener {
	private AdViewPager mImagePager;
	private TextView mImageCount;

	private PagerAdapter mAdapter;

	private TextView xinshouyindao;
	private ImageView userphoto;
	private TextView user;
	private TextView gerenxinxi;
	private Context mContext;
	private TextView main_dianpu;
	private TextView main_shangpin;
	private TextView main_dingdan;
	private TextView main_kehu;
	private TextView main_zijin;
	private TextView main_tuiguang;
	/**
	 * Null until findShop returns a shop; onClick adds it to the store intent only when it is set.
	 */
	private Shop shop;
	/**
	 * No-shop dialog from dotoast; each of its three listeners dismisses this instance.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MainApplication app = (MainApplication) getApplicationContext();
		// Adds this activity to the application's list, which the login screen's exit confirmation
		// walks and finishes.
		app.setActivity(this);

		mContext = AppStart.getContext();
		initView();
		// initView must run first, because initData writes into the user and userphoto views found
		// there.
		initData();
		new UpdateService(this).initGlobal();// 启动时检查更新
		startService(new Intent(this, ChatService.class));// 登录后连接聊天
		// Connects with the stored user's token; isLoadingRongYun records whether the latest
		// connect attempt succeeded.
		RongIM.connect(UserUtil.getUser().getToken(), new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				SharedPreferencesUtil.put("isLoadingRongYun", true);
			}

			@Override
			public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
				SharedPreferencesUtil.put("isLoadingRongYun", false);
			}
		});
	}

	/**
	 * Posts with no params and no progress dialog. Each adList entry is copied into a list, then a
	 * new AdImageAdapter is set on the pager and auto-scroll starts. An empty adList still gets an
	 * adapter, with zero items.
	 */
	private void loadImageUrl() {
		final List<JSONObject> advertisments = new ArrayList<JSONObject>();
		Http.post("https://app.example/mobile/listAd.action", null, new Response(null) {

			@Override
			public void handleResult(JSONObject json) {
				JSONArray jsonArray = json.optJSONObject("result").optJSONArray(
						"adList");
				for (int i = 0; i < jsonArray.length(); i++) {
					advertisments.add(jsonArray.optJSONObject(i));
				}
				mAdapter = new AdImageAdapter(mContext, advertisments);
				mImagePager.setBannerAdapter(mAdapter);
				mImagePager.startAutoScroll();
			}
		});
	}

	private void initData() {
		// Name and photo come from the locally stored user at once, before the shop request below
		// returns.
		user.setText(UserUtil.getUser().getShowName());
		ImageCache.setImageBitmap(userphoto, UserUtil.getUser().getPhoto(),
				R.drawable.defult_user_photo);
		/************************************** 取最新的shop ************************************/
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://app.example/mobile/findShop.action", params,
				new Response(null) {

					@Override
					public void handleResult(JSONObject json) {
						System.out.println(json.toString());
						// The shop value "0" means no shop: the no-shop dialog opens and a tap on
						// the name opens Splash_openShop. Otherwise the JSON is parsed into Shop,
						// and a tap on the name opens WoYaoKaiDian with haveshop set to true and
						// the shop id.
						if ("0".equals(json.optString("shop"))) {
							dotoast();
							// Replaces the listener set in initView, so after this response, taps
							// on the name no longer reach onClick.
							user.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,
											Splash_openShop.class);
									startActivity(intent);
								}
							});
						} else {
							shop = new Gson().fromJson(json.optString("shop"),
									Shop.class);
							System.out.println(shop);
							user.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, WoYaoKaiDian.class);
									intent.putExtra("haveshop", true);
									intent.putExtra("id", shop.getId());
									startActivity(intent);
								}
							});
						}
					}
				});
	}

	/**
	 * Builds the no-shop dialog. img1 only closes it; tv1 opens the invitation screen and tv2
	 * opens Splash_openShop, and each starts its activity before dismissing.
	 */
	private void dotoast() {
		System.out.println("11111111111111111111111111111111111");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.main_noshop, null);
		ImageView img1 = (ImageView) view.findViewById(R.id.img1);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_MyYaoQing.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						mContext,
						Splash_openShop.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setView(view);
		dialog = builder.show();
	}

	private void initView() {
		mImagePager = (AdViewPager) findViewById(R.id.img_view_pager);
		mImageCount = (TextView) findViewById(R.id.img_count);
		user = (TextView) findViewById(R.id.user);
		gerenxinxi = (TextView) findViewById(R.id.gerenxinxi);
		xinshouyindao = (TextView) findViewById(R.id.xinshouyindao);
		userphoto = (ImageView) findViewById(R.id.userphoto);

		main_dianpu = (TextView) findViewById(R.id.main_dianpu);
		main_shangpin = (TextView) findViewById(R.id.main_shangpin);
		main_dingdan = (TextView) findViewById(R.id.main_dingdan);
		main_kehu = (TextView) findViewById(R.id.main_kehu);
		main_zijin = (TextView) findViewById(R.id.main_zijin);
		main_tuiguang = (TextView) findViewById(R.id.main_tuiguang);

		// All tiles share onClick; the user listener here is replaced once the shop response
		// arrives.
		gerenxinxi.setOnClickListener(this);
		user.setOnClickListener(this);
		main_dianpu.setOnClickListener(this);
		main_shangpin.setOnClickListener(this);
		main_dingdan.setOnClickListener(this);
		main_kehu.setOnClickListener(this);
		main_zijin.setOnClickListener(this);
		main_tuiguang.setOnClickListener(this);
		xinshouyindao.setOnClickListener(this);

		// The banner request starts here, so the pager must already be found above.
		loadImageUrl();
	}

	/**
	 * Nothing opens unless checkLogin returns true. Each case sets the target class on a single
	 * intent, and the default case returns before startActivity.
	 */
	@Override
	public void onClick(View view) {
		if (UserUtil.checkLogin(AppStart.getContext())) {
			Intent in = new Intent();
			switch (view.getId()) {
			case R.id.main_dianpu:
				in.setClass(mContext, UserInfro.class);
				// The shop is attached as a serializable extra only when it has loaded; member_id
				// is always sent as a string.
				if (shop != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("shop", shop);
					in.putExtras(bundle);
				}
				in.putExtra("member_id", UserUtil.getUserId() + "");
				break;
			case R.id.main_shangpin:
				in.setClass(mContext, Main_myWork.class);
				break;
			case R.id.main_dingdan:
				in.setClass(mContext, Main_myOrder.class);
				break;
			case R.id.main_kehu:
				in.setClass(mContext, PeoPleFensi.class);
				in.putExtra("id", UserUtil.getUserId() + "");
				break;
			case R.id.main_zijin:
				in.setClass(mContext, Main_myZijin.class);
				break;
			case R.id.main_tuiguang:
				in.setClass(mContext, Main_TuiGuang.class);
				break;
			case R.id.xinshouyindao:
				in.setClass(mContext, UserGuideActivity.class);
				break;
			case R.id.gerenxinxi:
				in.setClass(mContext, FinishUserInfoActivity.class);
				break;
			default:// 用户名: findShop 答复前还不知道去哪
				return;
			}
			startActivity(in);
		}
	}
}
