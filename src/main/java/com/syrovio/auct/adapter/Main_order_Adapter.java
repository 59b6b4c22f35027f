/*
 * Binds one Order to a list row and wires the row's action button according to the order status.
 * CommonAdapter supplies the ViewHolder and calls convert once per row. convert fills the image,
 * name, price and user fields, then picks a pair of status labels and the activity that the button
 * opens. Every branch passes the whole Order as a Serializable extra under the key "order", so
 * each target activity receives the same object shape.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.R;
import com.syrovio.auct.activity.DingDanXinXi;
import com.syrovio.auct.activity.FuKuanTiXing;
import com.syrovio.auct.activity.WuLiuDingDan;
import com.syrovio.auct.activity.WuliuGenZong;
import com.syrovio.auct.entity.Order;

import java.util.List;

public class Main_order_Adapter extends CommonAdapter<Order> {

	public Main_order_Adapter(Context context, List<Order> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, final Order item) {
		helper.setImageByUrl(R.id.worksimg, item.getWorksPicPath());
		helper.setImageByUrl(R.id.worksphoto, item.getAuthorName());
		helper.setText(R.id.worksname, item.getWorksName());
		// The price is a fixed prefix character joined to whatever getDealPrice returns, by plain
		// string concatenation.
		helper.setText(R.id.worksprice, "\uffe5"+item.getDealPrice());
		helper.setText(R.id.username, item.getShowName());
		// 0
		if (item.getStatus() == 0) {
			helper.setText(R.id.order_now, "\u5f85\u4ed8\u6b3e");
			helper.setText(R.id.order_next, "\u63d0\u9192\u4ed8\u6b3e");
			helper.getView(R.id.order_next).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The Order travels whole inside a Bundle. Any receiver must read it
							// back under the same "order" key, so renaming the key here means
							// renaming it in all four targets.
							Intent intent = new Intent(AppStart.getContext(),
									FuKuanTiXing.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("order", item);
							intent.putExtras(bundle);
							AppStart.getContext().startActivity(intent);
						}
					});
		}
		// 2
		else if (item.getStatus() == 2) {
			helper.setText(R.id.order_now, "\u5df2\u4ed8\u6b3e");
			helper.setText(R.id.order_next, "\u6211\u8981\u53d1\u8d27");
			helper.getView(R.id.order_next).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(AppStart.getContext(),
									WuLiuDingDan.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("order", item);
							intent.putExtras(bundle);
							AppStart.getContext().startActivity(intent);
						}
					});
		}
		// 3
		else if (item.getStatus() == 3) {
			helper.setText(R.id.order_now, "\u5df2\u6536\u8d27");
			helper.setText(R.id.order_next, "\u67e5\u770b\u7269\u6d41");
			helper.getView(R.id.order_next).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(AppStart.getContext(),
									WuliuGenZong.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("order", item);
							intent.putExtras(bundle);
							AppStart.getContext().startActivity(intent);
						}
					});
		} else {
			// Every status other than 0, 2 and 3 lands here, for example 1 or 4. Such orders get
			// this label pair and a button that opens DingDanXinXi.
			helper.setText(R.id.order_now, "\u5b8c\u6210\u4ea4\u6613");
			helper.setText(R.id.order_next, "\u67e5\u770b\u8be6\u7ec6");
			helper.getView(R.id.order_next).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(AppStart.getContext(),
									DingDanXinXi.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("order", item);
							intent.putExtras(bundle);
							AppStart.getContext().startActivity(intent);
						}
					});
		}
	}
}
