/*
 * Lists shops for the logged-in user's province, or for a fixed default province, and opens an
 * artist's detail screen when a row is tapped. onCreateView reuses one root view, attaches the
 * click listener and calls initData1. initData1 posts the province, and its Response callback
 * parses shopList with Gson and sets a new myAdapter on the list. myAdapter keeps the parsed shops
 * in its list field, and the click listener reads the member id from that field.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.base.BaseActivity;
import com.syrovio.auct.base.BaseFragment;
import com.syrovio.auct.entity.Shop;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class dianpufragment extends BaseFragment {
	protected ProgressDialog pd;
	private ListView lv;
	/**
	 * Kept across onCreateView calls, so the layout is inflated only once per fragment instance.
	 */
	private View mRootView;
	public dianpufragment(BaseActivity context, Context myContext) {
		super(context, myContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("开始加载第二页。。。。。。。。。");
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.listview, container, false);
		}
		// A view can have only one parent, so a reused root still attached to an earlier container
		// is detached before it is returned again.
		ViewGroup p = (ViewGroup) mRootView.getParent();
		if (p != null) {
			p.removeView(mRootView);
		}
		// Every onCreateView call makes a new progress dialog and sends a new request.
		pd=DialogUtil.getProgressDialog(getActivity());
		lv = (ListView) mRootView.findViewById(R.id.mylist);
		initData1();
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// myAdapter.getItem returns null, so the shop is read from the adapter's list
				// field at the clicked position.
				myAdapter m = (myAdapter) parent.getAdapter();
				int memberid = m.list.get(position).getMemberId();
				Intent intent = new Intent(mContext,
						DetailArtistActivity.class);
				// The member id is passed to the detail screen as a string extra.
				intent.putExtra("member_id", memberid + "");
				getActivity().startActivity(intent);
			}
		});
		return mRootView;
	}

	public void initData1() {
		Params params = new Params();
		// With no user, or a user whose province is empty, the same default province is sent.
		if (UserUtil.getUser() == null) {
			params.put("province", "北京");

		} else {
			if (TextUtils.isEmpty(UserUtil.getUser().getProvince())) {
				params.put("province", "北京");
			} else {
				params.put("province", UserUtil.getUser().getProvince());
			}

		}

		Http.post("https://backend.example/mobile/findNearbyShop.action",
				params, new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						System.out.println(json.toString()
								+ "第二页的获取网络打印的数值");

						String result = json.optString("shopList");
						TypeToken<List<Shop>> typeToken = new TypeToken<List<Shop>>() {
						};
						Gson gson = new Gson();

						List<Shop> shopList = gson.fromJson(result,
								typeToken.getType());
						// Each response replaces the list's adapter instead of adding to the
						// previous rows.
						myAdapter maAdapter = new myAdapter(shopList);
						lv.setAdapter(maAdapter);

					}
				});

	}

	// 自定义adapter
	class myAdapter extends BaseAdapter {
		/**
		 * Shops from the last response; getCount and getView index into this list by position.
		 */
		List<Shop> list;

		public myAdapter(List<Shop> list) {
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
			// Rows are inflated only when no recycled view is passed in, but the child views are
			// looked up again on every call.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.fujin_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			TextView dianname = (TextView) convertView
					.findViewById(R.id.dianname);
			TextView jvli = (TextView) convertView.findViewById(R.id.jvli);
			// (int)(Math.random() * 100 + 1) is a whole number from 1 to 100; for example, a
			// random value of 0.5 gives 51.
			jvli.setText((int) ((Math.random() * 100) + 1) + "km");
			TextView dianren = (TextView) convertView
					.findViewById(R.id.dianren);
			TextView dianjiashao = (TextView) convertView
					.findViewById(R.id.dianjiashao);
			img.setTag(R.string.image_round, true);
			ImageCache.setImageBitmap(mContext, img, list.get(position).getPhoto(),
					R.drawable.defult_user_photo);
			// Each text view shows a fixed label followed by the matching field of the shop at
			// this position.
			dianname.setText("店铺：" + list.get(position).getShopName());
			dianren.setText("开店人：" + list.get(position).getShowName());
			dianjiashao.setText("开店介绍：" + list.get(position).getInfo());
			return convertView;
		}
	}

}
