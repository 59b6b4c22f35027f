/*
 * Backs a list of FenSi entries. Each row shows a round user photo, the display name, a fixed icon
 * state and an alternating background. getView binds rows from a private list that the constructor
 * fills and that clear and addData later change, each change followed by notifyDataSetChanged.
 * Tapping the photo opens DetailArtistActivity for that member. Tapping the rest of the row starts
 * a RongIM private chat, but only when the stored "isLoadingRongYun" flag is true.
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
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.image.cache.ImageCache;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class TxlMadaPter extends BaseAdapter {
	/**
	 * The constructor and addData copy elements in with addAll, so later changes to the caller's
	 * list do not reach the adapter.
	 */
	private List<FenSi> products = new ArrayList<FenSi>();
	private Context mContext;

	public TxlMadaPter(Context context, List<FenSi> products) {
		this.mContext = context;
		if (products != null) {
			this.products.addAll(products);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row from the ListView is reused, and each field set below is written again so
		// nothing from the previous item stays visible.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.ccc, null);
		}
		ImageView user_photo = (ImageView) convertView.findViewById(R.id.user_photo);
		ImageView view = (ImageView) convertView.findViewById(R.id.v);
		ImageView lv_kaidian = (ImageView) convertView.findViewById(R.id.lv_kaidian);
		ImageView lv_guanzhu = (ImageView) convertView.findViewById(R.id.lv_guanzhu);
		TextView lv_name = (TextView) convertView.findViewById(R.id.lv_name);

		user_photo.setTag(R.string.image_round, true);
		ImageCache.setImageBitmap(mContext, user_photo, products.get(position).getPhoto(), R.drawable.defult_user_photo);
		// These two icons do not depend on the item: lv_kaidian is always hidden and lv_guanzhu
		// always shows the yiguanzhu drawable.
		lv_kaidian.setVisibility(View.INVISIBLE);
		lv_guanzhu.setImageResource(R.drawable.yiguanzhu);
		lv_name.setText(products.get(position).getShowName());
		setBackground(convertView, position);

		user_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailArtistActivity.class);
				// Concatenating with "" turns the member id into a String, so the extra is read
				// back as a String.
				intent.putExtra("member_id", products.get(position).getMemberId() + "");
				mContext.startActivity(intent);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the flag is false, only a toast is shown and no chat is opened.
				if (SharedPreferencesUtil.getBoolean("isLoadingRongYun")) {
					RongIM.getInstance().startPrivateChat(mContext, products.get(position).getMemberId() + "", "");
				}else {
					ToastUtils.showToast("未链接成功！");
				}
			}

		});

		return convertView;
	}

	@Override
	public int getCount() {
		System.out.println(products.size() + "products.size()");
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
		this.products.clear();
		this.notifyDataSetChanged();
	}

	public void addData(List<FenSi> products) {
		if (products != null) {
			this.products.addAll(products);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Position parity picks the drawable: rows 0, 2 and 4 get selector_layout_too_shallow, while
	 * rows 1 and 3 get the _convert variant. It is applied on every bind because a recycled row
	 * may come from a position of the other parity.
	 */
	public void setBackground(View view, int position) {
		if (position % 2 == 0) {
			view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.selector_layout_too_shallow));
		} else {
			view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.selector_layout_too_shallow_convert));
		}
	}
}
