/*
 * Lists photo albums with a camera entry fixed in front. Position 0 is the take-photo row, and
 * each later position maps to arrayList at position minus 1. Album rows show the first image as a
 * cover, the bucket name and the count.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.bean.PhotoUpImageBucket;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录，第一项为拍照
 */
public class AlbumsAdapter extends BaseAdapter {

	private Context mContext;
	private List<PhotoUpImageBucket> arrayList = new ArrayList<PhotoUpImageBucket>();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.album_default_loading_pic)
			.showImageOnFail(R.drawable.album_default_loading_pic).cacheInMemory(true).build();

	public AlbumsAdapter(Context context) {
		mContext = context;
	}

	public void setArrayList(List<PhotoUpImageBucket> arrayList) {
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// One more than the album count for the camera row; for example, 3 albums give 4 rows, and
		// an empty list still gives 1.
		return arrayList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the camera row, so callers must handle position 0 before casting.
		return position == 0 ? null : arrayList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.albums_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.album_image);
		TextView name = (TextView) convertView.findViewById(R.id.album_name);
		TextView count = (TextView) convertView.findViewById(R.id.album_count);
		if (position == 0) {
			// Cancelling any pending load keeps a recycled row's earlier cover from replacing the
			// camera icon after it is set.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.album_camera);
			name.setText("拍照");
			count.setText("");
		} else {
			PhotoUpImageBucket bucket = arrayList.get(position - 1);
			// Reads index 0 of the bucket's image list for the cover, so every bucket must hold at
			// least one image.
			ImageLoader.getInstance().displayImage("file://" + bucket.getImageList().get(0).getImagePath(), image,
					options);
			name.setText(bucket.getBucketName());
			count.setText(bucket.getCount() + "张");
		}
		return convertView;
	}
}
