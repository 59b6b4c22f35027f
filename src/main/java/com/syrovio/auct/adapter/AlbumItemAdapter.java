/*
 * Shows photos from PhotoUpImageItem paths, each with a check box mirroring the item's selected
 * flag. Local files load through Universal Image Loader, with a placeholder shown while loading
 * and on failure.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BasicAdapter;
import com.syrovio.auct.bean.PhotoUpImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册中的图片，可勾选
 */
public class AlbumItemAdapter extends BasicAdapter<PhotoUpImageItem> {

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.album_default_loading_pic)
			.showImageOnFail(R.drawable.album_default_loading_pic).cacheInMemory(true).build();

	public AlbumItemAdapter(List<PhotoUpImageItem> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.album_item_images_item, null);
		}
		ImageLoader.getInstance().displayImage("file://" + list.get(position).getImagePath(),
				(ImageView) convertView.findViewById(R.id.image), options);
		((CheckBox) convertView.findViewById(R.id.check)).setChecked(list.get(position).isSelected());
		return convertView;
	}
}
