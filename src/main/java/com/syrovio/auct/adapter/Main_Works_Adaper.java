/*
 * Binds Product items into CommonAdapter rows with image, name, a price prefixed by ￥, and auction
 * start time. Tapping a row opens MyZuoPin with the product as a Serializable extra and "shang"
 * set to false, the only difference from Main_Works_AdaperShang.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.MyZuoPin;
import com.syrovio.auct.entity.Product;

import java.util.List;

public class Main_Works_Adaper extends CommonAdapter<Product> {

	public Main_Works_Adaper(Context context, List<Product> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, final Product item) {
		// 拍品图片
		helper.setImageByUrl(R.id.worksimg, item.getWorksPicPath());
		// 拍品名称
		helper.setText(R.id.worksname, item.getWorksName());
		// 拍品价格
		helper.setText(R.id.worksprice, "￥" + item.getCurrentPrice());
		// 拍品时间
		helper.setText(R.id.workstime, item.getAuctionBeginTime());

		// 设置监听器
		helper.getConvertView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
				// Activity, and EXCLUDE_FROM_RECENTS keeps the new task out of the recent apps
				// list.
				Intent intent = new Intent(context, MyZuoPin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				Bundle bundle = new Bundle();
				// Product must be Serializable for this, and MyZuoPin receives a deserialized copy
				// rather than this item.
				bundle.putSerializable("Product", item);
				bundle.putBoolean("shang", false);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

	}

}
