/*
 * Backs a list of Addres entries with AddresItemView rows. Callers can append, clear, remove, or
 * move an entry to the top, and each of these changes refreshes the list at once.
 */
package com.syrovio.auct.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auct.entity.Addres;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.ui.view.AddresItemView;

import java.util.ArrayList;
import java.util.List;

public class AddresItemAdapter extends BaseAdapter implements IConstants {

	private List<Addres> address;
	private Context mContext;
	private ProgressDialog pd;

	public AddresItemAdapter(Context context, ProgressDialog pd) {
		this.address = new ArrayList<Addres>();
		mContext = context;
		this.pd = pd;
	}

	/**
	 * A non-null list passed in is used directly rather than copied, so later changes made through
	 * this adapter also show up in the caller's list. A null list leaves the adapter with an empty
	 * list of its own.
	 */
	public AddresItemAdapter(Context context, List<Addres> address, ProgressDialog pd) {
		this.address = new ArrayList<Addres>();
		mContext = context;
		this.pd = pd;
		if (address != null) {
			this.address = address;
		}
	}

	@Override
	public int getCount() {
		return address.size();
	}

	@Override
	public Object getItem(int position) {
		return address.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled with resetData; a new row is built only when there is nothing
		// to reuse, and pd is passed to it.
		AddresItemView view = (AddresItemView) convertView;
		if (view == null) {
			view = new AddresItemView(mContext, address.get(position), pd);
		} else {
			view.resetData(address.get(position));
		}
		return view;
	}

	public void addData(List<Addres> addres) {
		address.addAll(addres);
		notifyDataSetChanged();
	}

	public void clear() {
		address.clear();
		notifyDataSetChanged();
	}

	/**
	 * Removes the first entry that equals the argument. If there is no match the list is
	 * unchanged, but it is still refreshed.
	 */
	public void removeItem(Addres addres) {
		address.remove(addres);
		notifyDataSetChanged();
	}

	/**
	 * Removes the entry and then inserts it at index 0: [A, B, C] moving C gives [C, A, B]. If the
	 * entry was not in the list, it is still inserted, so the list grows by one.
	 */
	public void moveToFirst(Addres addres) {
		this.address.remove(addres);
		this.address.add(0, addres);
		notifyDataSetChanged();
	}
}
