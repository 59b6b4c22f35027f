/*
 * Lists FenSi entries as rows from layout ccc, each showing a round avatar, a name and a fixed
 * followed icon; tapping a row opens DetailArtistActivity for that member. The adapter keeps its
 * own list: the constructor and addData append into it and clear empties it, and both update
 * methods call notifyDataSetChanged so the list redraws. Rows alternate backgrounds by position
 * parity.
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
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class MadaPter  extends BaseAdapter{
	/**
	 * Entries are copied into this list, so later changes to the caller's list only show up once
	 * they are passed in through addData.
	 */
	private List<FenSi> products = new ArrayList<FenSi>();
	private Context mContext;
	
	public MadaPter(Context c, List<FenSi> goods) {
		this.mContext = c;
		// A null list leaves the adapter empty instead of failing.
		if(goods != null){
			products.addAll(goods);
		}
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// A recycled row is reused as it is, and every field below is set again because the row
		// may still hold another entry's values.
		if (convertView == null) {
			view = View.inflate(mContext, R.layout.ccc, null);
		} else {
			view = convertView;
		}
		ImageView user_photo = (ImageView) view.findViewById(R.id.user_photo);
		ImageView v = (ImageView) view.findViewById(R.id.v);
		ImageView lv_kaidian = (ImageView) view.findViewById(R.id.lv_kaidian);
		ImageView lv_guanzhu = (ImageView) view.findViewById(R.id.lv_guanzhu);
		TextView lv_name = (TextView) view.findViewById(R.id.lv_name);
		user_photo.setTag(R.string.image_round, true);
		ImageCache.setImageBitmap(mContext,
				user_photo,products.get(position).getPhoto(), R.drawable.defult_user_photo);
		// Whatever the entry holds, the shop icon is always hidden and the follow icon always
		// shows the followed drawable.
		lv_kaidian.setVisibility(View.INVISIBLE);
		lv_guanzhu.setImageResource(R.drawable.yiguanzhu);
		lv_name.setText(products.get(position).getShowName());
		setBackground(view, position);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailArtistActivity.class);
				// Appending "" makes the extra a String whatever type getMemberId returns.
				intent.putExtra("member_id", products.get(position).getMemberId()+"");
				mContext.startActivity(intent);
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
	
	/**
	 * 先清空列表数据
	 */
	public void clear(){
		products.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 追加新数据
	 */
	public void addData(List<FenSi> data){
		// A null list is ignored and no refresh is triggered.
		if(data != null){
			products.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	public void setBackground(View view, int position) {
		// Even positions get the plain selector and odd ones the converted one; for example
		// position 3 gets selector_layout_too_shallow_convert. The choice runs on every bind so
		// that a recycled row gets the right stripe.
		if (position % 2 == 0) {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow));
		} else {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow_convert));
		}
	}
}
