/*
 * Shows each LogisticsCompany as a gray button labeled with its name, and hands the tapped company
 * to the listener given through setOnSelected. The constructor keeps the caller's list reference,
 * so getCount, getItem and getView read that list directly instead of the ArrayAdapter's own item
 * storage.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.LogisticsCompany;
import com.syrovio.auct.entity.OnSelectedListener;
import com.syrovio.auct.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticsNamesAdapter extends ArrayAdapter {

	private OnSelectedListener onSelectedListener;
	private List<LogisticsCompany> logisticsList = new ArrayList<LogisticsCompany>();
	private Context mContext;

	public LogisticsNamesAdapter(Context context, List<LogisticsCompany> list) {
		// The layout id passed to super is not used for rows here, because getView builds its own
		// Button for each row.
		super(context, android.R.layout.simple_list_item_1);
		this.logisticsList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return logisticsList.size();
	}

	@Override
	public Object getItem(int position) {
		return logisticsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LogisticsCompany logistics = logisticsList.get(position);
		// The cast relies on every recycled convertView having been created by this getView, so it
		// is always a Button.
		Button button = (Button) convertView;

		if (button == null) {
			button = new Button(mContext);
			
			int dp5 = DisplayUtil.dip2px(5);

			button.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.bg_btn_gray));
		}

		button.setText(logistics.getName());

		// The listener is set again on every bind, so a recycled button reports the company at its
		// current position. The listener field is read at click time, so setOnSelected may be
		// called after the buttons exist.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onSelectedListener != null) {
					onSelectedListener.onSelected(logistics);
				}
			}
		});
		return button;
	}
	
	public void setOnSelected(OnSelectedListener onSelectedListener){
		this.onSelectedListener = onSelectedListener;
	}
}
