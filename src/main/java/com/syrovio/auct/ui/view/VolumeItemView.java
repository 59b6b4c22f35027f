/*
 * Shows one finished deal as a row with name, struck-through base price, deal price, order time,
 * photo and a line naming the winner, and opens the product detail screen when tapped. The
 * constructor inflates the layout, then initView finds the child views and fills them from the
 * product.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailProductActivity1;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.util.image.cache.ImageCache;

public class VolumeItemView extends LinearLayout {
	private ImageView mPhoto;
	private TextView mName;
	private TextView mBasePrice;
	private TextView mDealPrice;
	private TextView mTime;
	private TextView mStatus;
	private TextView mMsg;

	private Context mContext;
	private Product product;

	public VolumeItemView(Context context, Product product) {
		super(context);
		mContext = context;
		this.product = product;
	System.out.println(product+"____________________________________________________________");

		LayoutInflater
				.from(context)
				.inflate(R.layout.volume_item, this,true);

		initView();
	}

	private void initView() {
		mName = (TextView) findViewById(R.id.product_name);

		mBasePrice = (TextView) findViewById(R.id.base_price);
		// setFlags replaces every paint flag, so anti-aliasing has to be listed again next to
		// strike-through.
		mBasePrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// 设置中划线并加清晰

		mDealPrice = (TextView) findViewById(R.id.current_price);

		mTime = (TextView) findViewById(R.id.product_time);

		mMsg = (TextView) findViewById(R.id.msg);

		mPhoto = (ImageView) findViewById(R.id.product_photo);

		// setData writes into the child views, so it can only run after all of them have been
		// looked up.
		setData(product);

	}

	/**
	 * Can be called again with another product; each call sets a new click listener that replaces
	 * the earlier one, so a tap opens the latest product.
	 */
	public void setData(final Product product) {
		mName.setText(product.getWorksName());
		mBasePrice.setText("￥" + product.getWorksBasePrice());
		mDealPrice.setText("￥ " + product.getDealPrice());
		mTime.setText(product.getOrderCreateTime());
	
		ImageCache.setImageBitmap(mContext, mPhoto,product.getWorksPicPath(),
				R.drawable.empty_photo);

		// The winner's name is HTML-escaped so markup in it shows as plain text inside the red
		// font tag, and String.valueOf turns a null name into the text "null".
		mMsg.setText(Html.fromHtml("由" + "<font color='" + "red" + "'>"
				+ TextUtils.htmlEncode(String.valueOf(product.getShowName())) + "</font>" + "成功竞得"));

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			Intent intent = new Intent(mContext,
						DetailProductActivity1.class);

				// The detail screen receives the product id and picture width and height under
				// these extra keys.
				intent.putExtra("product_id", product.getWorksId());
				intent.putExtra("product_width", product.getPicWidth());
				intent.putExtra("product_height", product.getPicHeight());

				mContext.startActivity(intent);
			}
		});
					
		}

}
