package com.syrovio.auct.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.DrawableUtil;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.io.File;

import org.json.JSONObject;

/**
 * 我要开店 / 修改店铺 (extras: haveshop, id)
 */
public class WoYaoKaiDian extends BaseHideRightButtonActivity {
	private ImageView shopPhoto;
	private EditText shopName;
	private EditText shopInfo;
	private File photo;
	private int shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.woyaokaidian);
		shopPhoto = (ImageView) findViewById(R.id.shop_photo);
		shopName = (EditText) findViewById(R.id.shop_name);
		shopInfo = (EditText) findViewById(R.id.shop_info);
		shopPhoto.setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);
		// An id of 0 means no shop, so submit adds one. Any other id updates that shop.
		shopId = getIntent().getIntExtra("id", 0);
		if (getIntent().getBooleanExtra("haveshop", false)) {
			initCenterTextView("修改店铺");
			loadShop();
		} else {
			initCenterTextView("我要开店");
		}
	}

	private void loadShop() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://app.example/mobile/findShop.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				JSONObject shop = json.optJSONObject("shop");
				if (shop != null) {
					// The server's shop id replaces the extra, so the update targets the shop that
					// was loaded.
					shopId = shop.optInt("id");
					shopName.setText(shop.optString("shopName"));
					shopInfo.setText(shop.optString("info"));
					ImageCache.setImageBitmap(mContext, shopPhoto, shop.optString("photo"), R.drawable.defult_user_photo);
				}
			}
		});
	}

	@Override
	protected void getCameraPic(Bitmap bitmap) {
		shopPhoto.setImageBitmap(bitmap);
		// photo is set only after a picture is chosen. While it is null, no picture is uploaded.
		photo = DrawableUtil.saveFile(bitmap);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_photo:
			showPickDialog();
			break;
		case R.id.commit:
			doCommit();
			break;
		}
	}

	private void doCommit() {
		String name = shopName.getText().toString().trim();
		String info = shopInfo.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(info)) {
			ToastUtils.showToast("请填写店铺名称和介绍");
			return;
		}
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("shopName", name);
		params.put("info", info);
		// City and coordinates come from stored preferences and are sent with each submit.
		params.put("city", SharedPreferencesUtil.getString("city"));
		params.put("longitude", SharedPreferencesUtil.getString("longitude"));
		params.put("latitude", SharedPreferencesUtil.getString("latitude"));
		if (photo != null) {
			// If attaching the file fails, the error is logged and the shop is still submitted
			// without a picture.
			try {
				params.put("pics", photo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String url = "https://app.example/mobile/addShop.action";
		// shopId chooses both the endpoint and whether "id" is sent.
		if (shopId != 0) {
			params.put("id", shopId);
			url = "https://app.example/mobile/updateShop.action";
		}
		Http.post(url, params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				// The message is chosen by the same shopId rule as the endpoint.
				ToastUtils.showToast(shopId != 0 ? "修改成功" : "开店成功");
				finish();
			}
		});
	}
}
