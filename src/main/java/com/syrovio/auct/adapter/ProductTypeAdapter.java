/*
 * Shows product types as a single-choice list and remembers which one the user tapped. Each row is
 * a freshly built TextView, 30 dp tall with 7 dp of left padding. A row is styled as selected or
 * not by comparing its type with currentSelected. A tap stores that type and redraws every row, so
 * only the tapped row keeps the selected look, and getSelected returns null until the first tap.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.ProductType;
import com.syrovio.auct.util.DisplayUtil;

import java.util.List;

public class ProductTypeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference rather than copied, so changes the caller makes to this list show after
	 * the next redraw.
	 */
	private List<ProductType> types;
	private ProductType currentSelected;
    Drawable img_on;
    Drawable img_off;
	public ProductTypeAdapter(Context context, List<ProductType> types) {
		mContext = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = new TextView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(30));
		view.setLayoutParams(params);
		view.setPadding(DisplayUtil.dip2px(7), 0, 0, 0);
		view.setGravity(Gravity.CENTER);
		view.setText(types.get(position).getName());
		// Compared by identity, so an equal but distinct ProductType object does not count as
		// selected.
		if (currentSelected == types.get(position)) {
			setCompoundDrawables(view, img_on, R.drawable.type_bg_1);
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.title_red));
		} else {
			setCompoundDrawables(view, img_off, R.drawable.type_bg_2);
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		}
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentSelected = types.get(position);
				notifyDataSetChanged();
			}
		});
		return view;
	}

	private void setCompoundDrawables(TextView view,Drawable drawable,int drawableId){
		// A null drawable is loaded from drawableId and sized 5 by 5 dp. The loaded drawable goes
		// only to this view and is not stored back in img_on or img_off.
		if(drawable == null){
			drawable = mContext.getResources()
					.getDrawable(
							drawableId);
			drawable.setBounds(0, 0, DisplayUtil.dip2px(5),
					DisplayUtil.dip2px(5));
		}
		view.setCompoundDrawables(drawable, null, null,
				null);
	}
	public ProductType getSelected() {
		return currentSelected;
	}
}
