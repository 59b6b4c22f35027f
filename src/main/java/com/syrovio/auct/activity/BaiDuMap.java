/*
 * Shows a location as text instead of a map. With the issingle extra it shows a shop's name, intro
 * and coordinates from the intent. Otherwise it shows the user's saved place, city and coordinates
 * from SharedPreferencesUtil.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.SharedPreferencesUtil;

/**
 * 位置 (无地图SDK, 以文字显示)
 * extras: issingle, latitude, longitude, shopName, shopIntro, id
 */
public class BaiDuMap extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		TextView name = (TextView) findViewById(R.id.map_name);
		TextView intro = (TextView) findViewById(R.id.map_intro);
		TextView location = (TextView) findViewById(R.id.map_location);
		Intent in = getIntent();
		String longitude, latitude;
		// issingle defaults to false, so an intent without it shows the user's saved location.
		if (in.getBooleanExtra("issingle", false)) {
			initCenterTextView("店铺位置");
			name.setText("店铺：" + in.getStringExtra("shopName"));
			intro.setText("开店介绍：" + in.getStringExtra("shopIntro"));
			longitude = in.getStringExtra("longitude");
			latitude = in.getStringExtra("latitude");
		} else {
			initCenterTextView("我的位置");
			name.setText(SharedPreferencesUtil.getString("LOCATION_FINDER"));
			intro.setText(SharedPreferencesUtil.getString("city"));
			longitude = SharedPreferencesUtil.getString("longitude");
			latitude = SharedPreferencesUtil.getString("latitude");
		}
		// If either coordinate is missing or empty, the not-found message is shown. Otherwise both
		// appear on two lines; for example, longitude 116.4 and latitude 39.9 show as the
		// longitude label, a newline, then the latitude label.
		if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
			location.setText("暂未获取到位置");
		} else {
			location.setText("经度：" + longitude + "\n纬度：" + latitude);
		}
	}
}
