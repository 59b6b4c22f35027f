/*
 * Lists Zan entries, each showing a works picture, works name, update time and one person name
 * shared by all rows, with alternating row backgrounds. Rows are bound from a private list that
 * the constructor copies in and that addData and clear change, each followed by
 * notifyDataSetChanged. Tapping a row opens DetailProductActivity1 with that entry's works id.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailProductActivity1;
import com.syrovio.auct.entity.Zan;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class ZanAdapter extends BaseAdapter {
	private List<Zan> products = new ArrayList<Zan>();
	private Context mContext;
	/**
	 * A single name is shown on every row; it is not taken from the Zan items.
	 */
	private String name;

	public ZanAdapter(Context context, List<Zan> products) {
		this.mContext = context;
		if (products != null) {
			this.products.addAll(products);
		}
	}

	public void clear() {
		this.products.clear();
		this.notifyDataSetChanged();
	}
	/**
	 * This does not call notifyDataSetChanged, so rows already on screen keep the old name until
	 * the list binds them again.
	 */
	public void SetName(String name) {
		this.name = name;
	}
	public void addData(List<Zan> products) {
		if (products != null) {
			this.products.addAll(products);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// Recycled rows are reused, and the three texts, the picture, the background and the click
		// listener are all set again below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.dezan_adapter, null);
		}
		Zan zan = products.get(position);
		TextView lv_time = (TextView) convertView.findViewById(R.id.lv_time);
		ImageView lv_photo = (ImageView) convertView.findViewById(R.id.lv_photo);
		 ImageView view = (ImageView) convertView.findViewById(R.id.header);
		TextView lv_worksname = (TextView) convertView.findViewById(R.id.lv_worksname);
		TextView lv_people_name = (TextView) convertView.findViewById(R.id.lv_people_name);
		// Until SetName is called the name is null, which TextView displays as empty text.
		lv_people_name.setText(name);
		lv_photo.setTag(R.string.image_round, true);

		ImageCache.setImageBitmap(mContext, lv_photo, products.get(position).getWorksPicPath(), R.drawable.defult_user_photo);
		lv_worksname.setText(zan.getWorksName());
		lv_time.setText(zan.getUpdateTime());
		setBackground(convertView, position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailProductActivity1.class);
				intent.putExtra("product_id", products.get(position).getWorksId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Even positions use selector_layout_too_shallow and odd ones the _convert drawable. It is set
	 * on every bind because a recycled row may have had the other parity.
	 */
	public void setBackground(View view, int position) {
		if (position % 2 == 0) {
			view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.selector_layout_too_shallow));
		} else {
			view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.selector_layout_too_shallow_convert));
		}
	}

}
