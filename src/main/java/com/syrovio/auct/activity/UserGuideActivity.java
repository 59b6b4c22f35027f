/*
 * Shows a fixed six-step guide for new users as one text block, with the steps separated by blank
 * lines, and closes when R.id.myknow is tapped.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

/**
 * 新手引导
 */
public class UserGuideActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide);
		initCenterTextView("新手引导");
		TextView guide = (TextView) findViewById(R.id.guide);
		guide.setText("1. 完善个人信息：首页点“个人信息”，填写昵称、地区和简介。\n\n"
				+ "2. 加V认证：登录时按提示上传身份证，审核通过后即可开店。\n\n"
				+ "3. 开店：首页点您的名字或“店铺”，填写店铺名称、介绍和头像。\n\n"
				+ "4. 上传商品：在“商品”中上传作品，设置一口价或拍卖。\n\n"
				+ "5. 订单：在“订单”中查看买家订单并填写物流发货。\n\n"
				+ "6. 客户与推广：在“客户”中查看粉丝，在“推广”中推广您的店铺和作品。");
		// finish sets no result, so a caller that started this screen for a result gets none.
		findViewById(R.id.myknow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
