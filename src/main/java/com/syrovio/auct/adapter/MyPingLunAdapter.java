/*
 * Renders comment rows from a list of Content: the time, the avatar, and the author name joined to
 * the text, with the name in red. The list and context fields come from BasicAdapter. Tapping a
 * row opens DetailArtistActivity for that comment's member.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.base.BasicAdapter;
import com.syrovio.auct.entity.Content;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.List;

public class MyPingLunAdapter extends BasicAdapter<Content>{
	
	/**
	 * Scratch value reused by every getView call; it only ever holds the name of the row being
	 * bound.
	 */
	private String name;

	public MyPingLunAdapter(List<Content> list, Context context) {
		super(list,context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView != null){
			view=convertView;
		}else{
			view =View.inflate(context,R.layout.pinglun_adapter, null);
		}
		
		TextView pinglun_time_adapter = (TextView)view.findViewById(R.id.pinglun_time_adapter);
		TextView pinglun_text_adapter = (TextView)view.findViewById(R.id.pinglun_text_adapter);
		ImageView lv_user_photo_1 = (ImageView)view.findViewById(R.id.lv_user_photo_1);
		pinglun_time_adapter.setText(list.get(position).getContentTime());
		name = list.get(position).getShowName();
		// An empty or null show name is replaced with a fixed fallback, so the span below always
		// has a name to color.
		if(TextUtils.isEmpty(list.get(position).getShowName())){
			name = "佚名";
		}
		lv_user_photo_1.setTag(R.string.image_round, true);
		String contenting = list.get(position).getContent();
		ImageCache.setImageBitmap(context,lv_user_photo_1, list.get(position).getPhoto(), R.drawable.defult_user_photo);
		int namesize = name.length();
		// Example: name "Ann" and content "hi" give "Ann:hi". The span covers indexes 0 to 3, so
		// only the name turns red and the colon keeps the default color.
		SpannableString mSpannableString = new SpannableString(name + ":"+contenting); 
		 mSpannableString.setSpan(new ForegroundColorSpan(Color.RED),0,
		 namesize, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		 pinglun_text_adapter.setText(mSpannableString);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(context, DetailArtistActivity.class);
				// The member id becomes a string by being joined to an empty string, so the extra
				// is sent as text.
				it.putExtra("member_id", list.get(position).getMemberId()+"");
				context.startActivity(it);
			}
		});
		return view;
	}
	
}
