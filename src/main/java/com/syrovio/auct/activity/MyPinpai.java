/*
 * Lets the user choose a brand and returns it. Brands are fetched from the getAllBrand endpoint.
 * The ok image switches a hint-labelled input between open and submit; submitting posts the new
 * brand to addBrand and appends it to the local list. Tapping a row returns its name under
 * "pinpai" with result code 6 and finishes. Unlike MyBiapQian, this screen has no fixed-list mode.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Addres;
import com.syrovio.auct.util.AdapterUtils;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

	public class MyPinpai extends BaseHideRightButtonActivity{
	
		private ImageView ok;
		private EditText myBiaoqian;//自己添加标签
		private ListView lv;
		private List<Addres> list;
		private MyAdapter maAdapter;
		private boolean isdoing;//是否在输入
		private TextView tv_mybiaoqian;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.listview_wrap);
			initCenterTextView("热门品牌");
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			initView();
			initData();
		}
		@Override  
		public void onClick(View v) {  
			super.onClick(v);  
			switch (v.getId()) {  
			case R.id.ok:  
				// The first tap shows the field and swaps the icon to the "done" image; the second
				// tap submits. For empty trimmed input, a toast is shown and isdoing is set back
				// to true so the field stays open.
				if(isdoing){
					// Cleared before the request so a quick repeat tap reopens the field instead
					// of posting twice.
					isdoing=false;
					if (TextUtils.isEmpty(myBiaoqian.getText().toString().trim())) {
						ToastUtils.showToast("新标签不能为空");
						isdoing = true;
						return;
					} else {
						// 获取自己添加的标签，传递后台
						Params ps =new Params();
						ps.put("memberId", UserUtil.getUserId());
						ps.put("name", myBiaoqian.getText().toString().trim());
						Http.post("https://auct-server.example/mobile/addBrand.action", ps,new Response(pd) {
							@Override
							public void handleResult(JSONObject json) {
								// The reply is ignored. The brand name is re-read from the field
								// when the reply arrives, so the field is cleared only after the
								// entry has been appended.
								Addres ad=new Addres();
								ad.setName(myBiaoqian.getText().toString().trim());
								list.add(ad);
								// Hands the grown list back to the adapter for a redraw, then
								// recalculates the list height.
								maAdapter.Addres(list);
								AdapterUtils.setListViewHeight(lv,
										maAdapter);
								myBiaoqian.setText("");
								ok.setBackgroundResource(R.drawable.tianjiabiaoqian_dong);
								tv_mybiaoqian.setVisibility(View.VISIBLE);
								myBiaoqian.setVisibility(View.GONE);
							}
						});
					}
					break;
				} else {
					isdoing = true;
					ok.setBackgroundResource(R.drawable.tianjiabiaoqian_done);
					tv_mybiaoqian.setVisibility(View.GONE);
					myBiaoqian.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		private void initData() {
			Params ps =new Params();
			Http.post("https://auct-server.example/mobile/getAllBrand.action", ps,new Response(pd) {
				@Override
				public void handleResult(JSONObject json) {
					System.out.println("json.toString()======="
							+ json.toString());
					String result = json.optString("brandList");
					// Parses the "brandList" JSON text into Addres items and builds a new adapter
					// on it, so the adapter and the row-click handler share one list object.
					list = new Gson().fromJson(result,
							new TypeToken<List<Addres>>() {
							}.getType());
					maAdapter = new MyAdapter(list);
					lv.setAdapter(maAdapter);
					AdapterUtils.setListViewHeight(lv, maAdapter);
				}
			});
		}

		private void initView() {
			ok = (ImageView) findViewById(R.id.ok);
			myBiaoqian = (EditText) findViewById(R.id.MyBiaoqian);
			// The hint is set here because this screen uses the same listview_wrap layout as the
			// tag screen.
			myBiaoqian.setHint("可以添加新品牌");
			tv_mybiaoqian=(TextView) findViewById(R.id.tv_mybiaoqian);
			lv = (ListView) findViewById(R.id.lv);
			ok.setOnClickListener(this);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent=new Intent();
					intent.putExtra("pinpai", list.get(position).getName());
					// Returns code 6, where MyBiapQian returns 5, along with a different extra
					// key.
					setResult(6, intent);
					finish();
				}
			});
			
		}
		/**
		 * Same row adapter as on the tag screen: a new row is inflated per position, and getItem
		 * and getItemId return null and 0.
		 */
		class MyAdapter extends BaseAdapter {
			private List<Addres> list;

			public MyAdapter(List<Addres> list) {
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
				View view = View.inflate(mContext, R.layout.textadapter,
						null);
				TextView tv = (TextView) view
						.findViewById(R.id.tv_adapter);
				tv.setText(list.get(position).getName());
				return view;
			}

			public void Addres(List<Addres> list) {
				this.list = list;
				this.notifyDataSetChanged();
			}

		}

	}
