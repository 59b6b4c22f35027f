/*
 * Shows Zan entries in rows that each hold a picture, a labelled name and an update time, with
 * taps handled through the host WoDeShouCang activity. If the host's getisfromdynamic is true, a
 * tap returns the entry's id and picture path as the result and finishes the host. Otherwise the
 * tap starts DetailProductActivity1 with the entry's id. The constructor copies the given entries
 * in without notifying, while addData and clear change the internal list and ask for a redraw.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailProductActivity1;
import com.syrovio.auct.activity.WoDeShouCang;
import com.syrovio.auct.entity.Zan;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter1 extends BaseAdapter {

	private Context mContext;

	private List<Zan> products = new ArrayList<Zan>();
	
	WoDeShouCang peo;

	public MyAdapter1(Context context, List<Zan> products, WoDeShouCang peo) {
		mContext = context;
		this.peo=peo;
		if (products != null)
			this.products.addAll(products);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// A new row is inflated from shoucang_adapter only when the list has no recycled view
			// to offer. Its child views are found again on every bind.
			view = View.inflate(mContext, R.layout.shoucang_adapter, null);
		} else {
			view = convertView;
		}

		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView mingzi = (TextView) view.findViewById(R.id.mingzi);
		TextView shijian = (TextView) view.findViewById(R.id.shijian);
		ImageCache.setImageBitmap(mContext, img, products.get(position).getWorksPicPath(),R.drawable.default_image_bg_1);
		mingzi.setText("作品名字："+products.get(position).getWorksName());
		shijian.setText(products.get(position).getUpdateTime());
		setBackground(view, position);
		// Set anew on each bind with this call's final position, so a row reused for another entry
		// acts on the entry it currently displays.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				if(peo.getisfromdynamic()){
					Intent torecord=new Intent();
					torecord.putExtra("id", products.get(position).getWorksId());
					torecord.putExtra("img", products.get(position).getWorksPicPath());
					// Code 3 separates this result from MyAdapter, which answers with code 2 and
					// the same extras.
					peo.setResult(3, torecord);
					peo.finish();
					
				}else{
					Intent intent = new Intent(mContext,
							DetailProductActivity1.class);
					System.out.println();
					intent.putExtra("product_id", products.get(position).getWorksId());
					mContext.startActivity(intent);
				}
				
			}
		});
		return view;
	}

	@Override
	public int getCount() {
		System.out.println(products.size()+"products.size()");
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

	public void clear() {
		products.clear();
		notifyDataSetChanged();
	}

	public void addData(List<Zan> products) {
		if (products != null) {
			this.products.addAll(products);
			notifyDataSetChanged();
		}
	}

	/**
	 * Hands out the live internal list, not a copy; changes made through it skip
	 * notifyDataSetChanged.
	 */
	public List<Zan> getList() {
		return products;
	}

	public void setBackground(View view, int position) {
		if (position % 2 == 0) {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow));
		} else {

			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow_convert));
		}
	}

}
