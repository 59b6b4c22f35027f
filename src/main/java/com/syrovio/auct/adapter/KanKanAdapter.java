/*
 * Shows product cards with an image, a name and a price, and opens DetailProductActivity1 with the
 * product's works id when a card is tapped.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailProductActivity1;
import com.syrovio.auct.base.BasicAdapter;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.List;

/**
 * 猜你喜欢
 */
public class KanKanAdapter extends BasicAdapter<Product> {

	public KanKanAdapter(List<Product> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, and convertView is not reused.
		View view = View.inflate(context, R.layout.kankan_item, null);
		final Product product = list.get(position);
		// The price set below is the larger of base and current price; for example, base 100 and
		// current 150 shows ￥150.
		ImageCache.setImageBitmap(context, (ImageView) view.findViewById(R.id.kankan_img), product.getWorksPicPath(),
				R.drawable.default_image_bg_1);
		((TextView) view.findViewById(R.id.kankan_name)).setText(product.getWorksName());
		((TextView) view.findViewById(R.id.kankan_price)).setText("￥"
				+ Math.max(product.getWorksBasePrice(), product.getCurrentPrice()));
		// The product is captured as final, so the tap opens the item bound to this row.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailProductActivity1.class);
				intent.putExtra("product_id", product.getWorksId());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
