/*
 * Renders Shop entries as rows of nearby shops, reusing recycled rows through a ViewHolder kept in
 * the view tag. When the saved city matches the shop's city and both sets of coordinates exist,
 * the row shows a whole-kilometre distance that opens BaiDuMap for that shop when tapped.
 * Otherwise it shows the shop's city, or "未公开" if the city is empty, and the label is not
 * clickable. Tapping the row opens DetailArtistActivity for the shop's member if a user is logged
 * in, and otherwise hands off to UserUtil.checkLogin.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.BaiDuMap;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.base.BasicAdapter;
import com.syrovio.auct.entity.Shop;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.LocationUtils;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class FujinAdapter extends BasicAdapter<Shop> {

	
	public FujinAdapter(List<Shop> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			System.out.println(convertView);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fujin_item, null);
			viewHolder.dianjiashao = (TextView) convertView
					.findViewById(R.id.dianjiashao);
			viewHolder.dianname = (TextView) convertView
					.findViewById(R.id.dianname);
			viewHolder.dianren = (TextView) convertView
					.findViewById(R.id.dianren);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.jvli = (TextView) convertView.findViewById(R.id.jvli);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Marks the photo view with true under the image_round key before ImageCache loads into
		// it.
		viewHolder.img.setTag(R.string.image_round, true);
		
		// A distance is shown only when the saved city equals the shop's city and all four
		// coordinate strings are non-empty, and Double.parseDouble throws if any of them is not
		// numeric.
		if(SharedPreferencesUtil.getString("city").equals(list.get(position).getCity())
				&& !TextUtils.isEmpty(SharedPreferencesUtil.getString("longitude")) && !TextUtils.isEmpty(SharedPreferencesUtil.getString("latitude"))
				&& !TextUtils.isEmpty(list.get(position).getLongitude()) && !TextUtils.isEmpty(list.get(position).getLatitude())){
			Double distance = LocationUtils.Distance(
					Double.parseDouble(SharedPreferencesUtil.getString("longitude")),
					Double.parseDouble(SharedPreferencesUtil.getString("latitude")),
					Double.parseDouble(list.get(position).getLongitude()),
					Double.parseDouble(list.get(position).getLatitude()));
			
			// The value is divided by 1000 and truncated, so 2750 becomes 2 and appears as "2km",
			// while anything below 1000 appears as "0km".
			int dis = (int) (distance/1000);

			viewHolder.jvli.setText(dis+"km");
			// The click reads list.get(position) at the moment of the tap, so the map receives the
			// shop that is bound to this position.
			viewHolder.jvli.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(context, BaiDuMap.class);
					
					in.putExtra("issingle", true);
					in.putExtra("latitude", list.get(position).getLatitude());
					in.putExtra("longitude", list.get(position).getLongitude());
					in.putExtra("shopName", list.get(position).getShopName());
					in.putExtra("shopIntro", list.get(position).getInfo());
					in.putExtra("id", list.get(position).getMemberId());
					context.startActivity(in);
					
				}
			});
			
		}else{
			// A recycled row may still hold the previous shop's map listener, so the listener and
			// clickability are cleared in this branch.
			viewHolder.jvli.setOnClickListener(null);
			viewHolder.jvli.setClickable(false);
			if(TextUtils.isEmpty(list.get(position).getCity())){
				viewHolder.jvli.setText("未公开");
				
			}else{
				viewHolder.jvli.setText(list.get(position).getCity());
			}
		
		}
		LatLng firstPosition = new LatLng(0, 0);
		LatLng secondPosition = new LatLng(0, 0);
		ImageCache.setImageBitmap(context, viewHolder.img, list.get(position).getPhoto(), R.drawable.defult_user_photo);
		viewHolder.dianname.setText("店铺："+list.get(position).getShopName());
		// A shop without a show name is given the "佚名" placeholder.
		if(TextUtils.isEmpty(list.get(position).getShowName())){
			viewHolder.dianren.setText("开店人：佚名");
		}else{
			viewHolder.dianren.setText("开店人："+list.get(position).getShowName());
		}
		viewHolder.dianjiashao.setText("开店介绍："+list.get(position).getInfo());


		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a logged-in user, the tap only triggers the login check and never opens
				// the detail page.
				User user = UserUtil.getUser();
				
				if(user == null){
					UserUtil.checkLogin(context);
				}else{
					Intent intent = new Intent(context ,DetailArtistActivity.class );
					// The member id is sent as a string extra.
					intent.putExtra("member_id", list.get(position).getMemberId()+"");
					context.startActivity(intent);
				
				}
				
				
			}
		});
		

		setBackground(convertView, position);

		return convertView;
	}

	private class ViewHolder {
		TextView dianjiashao, dianname, jvli, dianren;

		ImageView img;
	}

}
