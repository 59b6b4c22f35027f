/*
 * Shows each image URL in the base list as a grid tile built fresh on every call. Tapping a tile
 * opens DetailProductActivity1 with the product id taken from the list_int entry at the same
 * position.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailProductActivity1;
import com.syrovio.auct.base.BasicAdapter;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.List;

public class ImgAdapter extends BasicAdapter<String>{
/**
 * Must be supplied through addListInt before any tap, in the same order as the URLs, and each
 * entry must parse as an int or the click throws.
 */
private List<String> list_int ;	
	public ImgAdapter(List<String> list, Context context) {
		super(list, context);
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call, and convertView is ignored.
		View view = View.inflate(context, R.layout.gv_imgguanlian, null);
		ImageView iView = (ImageView) view.findViewById(R.id.imggl_gv);
		ImageCache.setImageBitmap(context,iView, list.get(position),R.drawable.default_image_bg_1);

		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailProductActivity1.class);
				intent.putExtra("product_id",Integer.parseInt(list_int.get(position)));
				context.startActivity(intent);
			}
		});
		
		return view;
	}

	public void addListInt(List<String> list_int){
		this.list_int = list_int;
	}
}
