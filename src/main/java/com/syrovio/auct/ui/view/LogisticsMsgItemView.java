/*
 * Inflates logistics_msg_item into this layout and fills its content and time texts from the given
 * LogisticsMsgItem, once, during construction; nothing rebinds a different item.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.LogisticsMsgItem;

public class LogisticsMsgItemView extends LinearLayout {

	private Context mContext;
	private LogisticsMsgItem logisticsMsgItem;

	public LogisticsMsgItemView(Context context, LogisticsMsgItem logisticsMsgItem) {
		super(context);
		this.mContext = context;
		this.logisticsMsgItem = logisticsMsgItem;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view means findViewById on this finds the inflated children.
		inflater.inflate(R.layout.logistics_msg_item, this, true);
		initView();
	}

	private void initView() {
		((TextView) this.findViewById(R.id.content)).setText(logisticsMsgItem.getContext());
		((TextView) this.findViewById(R.id.time)).setText(logisticsMsgItem.getTime());
	}

}
