/*
 * Adapts a list of LogisticsMsgItem records into rows, building a new LogisticsMsgItemView for
 * every position without reusing convertView. The constructor stores the caller's list itself, so
 * the caller's changes appear after the data set is refreshed.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auct.entity.LogisticsMsgItem;
import com.syrovio.auct.ui.view.LogisticsMsgItemView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsMsgItemAdapter extends BaseAdapter {
	
	/**
	 * The constructor always replaces this initial empty list, and a null argument makes getCount
	 * throw.
	 */
	private List<LogisticsMsgItem> logisticsMsgItems = new ArrayList<LogisticsMsgItem>();
	
	private Context mContext;
	
	public LogisticsMsgItemAdapter(Context context,List<LogisticsMsgItem> logisticsMsgItems){
		this.logisticsMsgItems = logisticsMsgItems;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return logisticsMsgItems.size();
	}

	@Override
	public Object getItem(int position) {
		return logisticsMsgItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsMsgItem logistics = logisticsMsgItems.get(position);
		// A new view is built for every call, so row state never carries over from one item to
		// another.
		LogisticsMsgItemView view = new LogisticsMsgItemView(mContext,logistics);
		 
		return view;
	}

}
