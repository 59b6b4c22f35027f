/*
 * Binds Product items into a CommonAdapter item layout: picture, works name, two prices prefixed
 * with ￥, and a status label. The label comes from AuctionDateUtil.getShowTime_xianshigou, which
 * compares the current time with an end time on the same day. That end time is 10:00:00 for sell
 * type 2 and 17:00:00 for any other type. Tapping an item opens DetailProductActivity1 with the
 * works id.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailProductActivity1;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.util.AuctionDateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XianShiGouAdapter extends CommonAdapter<Product> {

	public XianShiGouAdapter(Context context, List mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, final Product item) {
		System.out.println("hahahahahahhahah     adapter");
		helper.setImageByUrl(R.id.item_xianshigou_img, item.getWorksPicPath());
		helper.setText(R.id.item_xianshigou_tatil, item.getWorksName());
		helper.setText(R.id.item_xianshigou_price, "￥" + item.getWorksBasePrice());
		helper.setText(R.id.item_xianshigou_baseprice, "￥" + item.getRefPrice());

		Date d = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		String sDateTime = dateFormat.format(d);
		System.out.println(sDateTime);

		// The first ten characters are the date part of the formatted timestamp, so appending a
		// clock time gives an end time on today's date.
		String day = sDateTime.substring(0, 10);

		String endTimeString = null;
		if (item.getSellType() == 2) {
			endTimeString = day + " 10:00:00";
		} else {
			endTimeString = day + " 17:00:00";
		}

		String myshengyutioe = AuctionDateUtil.getShowTime_xianshigou(sDateTime, endTimeString);

		// Only the exact results "明天继续" and "抢购中" are shown as they are; any other result from the
		// helper shows "马上开始".
		if ("明天继续".equals(myshengyutioe)) {
			helper.setText(R.id.item_xianshigou_mashangqiang, "明天继续");
		} else if ("抢购中".equals(myshengyutioe)) {
			helper.setText(R.id.item_xianshigou_mashangqiang, "抢购中");
		} else {
			helper.setText(R.id.item_xianshigou_mashangqiang, "马上开始");
		}

		helper.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(context, DetailProductActivity1.class);
				in.putExtra("product_id", item.getWorksId());
				context.startActivity(in);

			}
		});

	}

}
