/*
 * Shows the current user's fans and followed members who are not yet in a group, and adds the
 * tapped one to that group. onCreate binds the list view and then calls initData, which posts the
 * user id, parses the returned sgList array into FenSi objects and drops every id passed in the
 * qunchengyunid extra. The remaining members go to MyAdapter. A tap returns that member through
 * setResult and posts it to addGroupMembers under the groupid extra.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JiaQun extends BaseHideRightButtonActivity{

	private ListView lv;
	private List<FenSi> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		initCenterTextView("添加群成员");
		initView();
		initData();
	}
	
	
	/**
	 * Loads the candidate list and wires the click handler inside the response callback, so the
	 * list stays empty and taps do nothing until the server answers.
	 */
	private void initData() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://auction.example/mobile/getFansAndFouceRelational.action", params, new Response(pd) {
			
			@Override
			public void handleResult(JSONObject result) {
				System.out.println("json.toString()=======" + result.toString());
				list= new Gson().fromJson(result.optString("sgList"), new TypeToken<List<FenSi>>(){}.getType());
				
				// The extra must be present and hold at least one id, because its first element is
				// read straight away.
				final List<String> list_id = getIntent().getStringArrayListExtra("qunchengyunid");
				System.out.println(list_id.get(0));
				final List<FenSi> list_my = new ArrayList<FenSi>();

				System.out.println(list_id.size()+"传过来的id");
				// Filtering works on this copy so the loops can keep indexing the unmodified list
				// while members are removed.
				list_my.addAll(list);
				// drop the fans whose ids were passed in as existing group members
				for(int i=0;i<list.size();i++){
					for(int j=0;j<list_id.size();j++){
						System.out.println(list.get(i).getMemberId()+"list的id"+list_id.get(j)+"list_id的id");
						// The numeric member id is turned into a string to compare with the string
						// ids, so memberId 42 matches "42"; break stops at the first match.
						if(String.valueOf(list.get(i).getMemberId()).equals(list_id.get(j))){
							System.out.println("走循环哭了");
							// remove(Object) drops the first element equal to this fan from the
							// copy.
							list_my.remove(list.get(i));
							break;
							
						}
					}
				}
				lv.setAdapter(new MyAdapter(list_my));
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						
					
							Intent intent = new Intent();
							// position indexes list_my, the same list the adapter shows, so the
							// tapped row and the returned member line up.
							intent.putExtra("memberId", list_my.get(position).getMemberId());
							// The extra keyed groupId carries the member's show name, not a group
							// id.
							intent.putExtra("groupId", list_my.get(position).getShowName());
							setResult(1, intent);
							
							
							Params params = new Params();
		// The group id is read from the lowercase groupid extra, which differs from the keys put
		// into the returned intent.
		params.put("groupId", getIntent().getStringExtra("groupid"));
		System.out.println(getIntent().getStringExtra("groupid"));
		params.put("memberId", list_my.get(position).getMemberId());
		Http.post("https://auction.example/mobile/addGroupMembers.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject result) {
				System.out.println(result.toString());
				JiaQun.this.finish();
				
				
			}
        });
		// finish runs right after the request is posted without waiting for the reply; the
		// callback calls finish again when the reply arrives.
		finish();
							
					
						}
						});
			}
		});
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.mylist);
	}
	/**
	 * Rows are read by position from the list given at construction; getItem and getItemId return
	 * placeholders, so clicks are resolved through list_my instead.
	 */
	class MyAdapter extends BaseAdapter {
		List<FenSi> list;

		public MyAdapter(List<FenSi> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused as is, but its child views are still looked up on every
			// call.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.ccc_qun, null);
			}
			ImageView user_photo = (ImageView) convertView
					.findViewById(R.id.user_photo);
			ImageView vIcon = (ImageView) convertView.findViewById(R.id.v);

			ImageView lv_kaidian = (ImageView) convertView.findViewById(R.id.lv_kaidian);
			
			TextView lv_name = (TextView) convertView.findViewById(R.id.lv_name);
			TextView t = (TextView) convertView.findViewById(R.id.addqun);
			t.setText("加群");
			// The tag is set before ImageCache loads the photo, so it is already on the view when
			// loading starts; the default drawable is passed as the fallback.
			user_photo.setTag(R.string.image_round, true);
			ImageCache.setImageBitmap(mContext, user_photo,
					list.get(position).getPhoto(), R.drawable.defult_user_photo);
			
			lv_kaidian.setVisibility(View.INVISIBLE);
			
			lv_name.setText(list.get(position).getShowName());
		
			return convertView;
		}
	}
}
