/*
 * Caches the child views of one inflated row for CommonAdapter. get either inflates a new row and
 * stores the holder in its tag, or takes the holder back from a recycled view's tag and updates
 * its position. Setter helpers fetch views by id through the cache.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.util.image.cache.ImageCache;

/**
 * CommonAdapter 的通用 ViewHolder
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Storing the holder as the root's tag is what lets get recover it from convertView later.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Any recycled view passed in must have been made here, since its tag is cast to
		// ViewHolder.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// Each id is looked up once; if the lookup finds nothing, null is stored and the search
		// repeats on the next call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
	}

	public void setImageByUrl(int viewId, String url) {
		setImageByUrl(viewId, url, R.drawable.default_image_bg_1);
	}

	public void setImageByUrl(int viewId, String url, int defaultImage) {
		ImageCache.setImageBitmap((ImageView) getView(viewId), url, defaultImage);
	}

	public void setViewVisible(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
	}
}
