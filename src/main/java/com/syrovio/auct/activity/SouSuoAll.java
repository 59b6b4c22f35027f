/*
 * Searches the signed-in member's relations as the user types and shows matches in two lists, one
 * for followed members and one for fans. onCreate looks up the views, then initData wires a text
 * watcher that flips the single right-hand button between a cancel action that finishes the screen
 * and a search action that posts the typed text with the member id. The response handler parses
 * two JSON arrays into FenSi lists and gives each non-empty one its own adapter. When a list comes
 * back empty, its heading is hidden and its list cleared. The adapters only read the list they
 * were given.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.entity.IUrl;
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

public class SouSuoAll extends Activity implements IUrl{
	
	 /**
	  * Shows the focusList results under heading title1; lv2 shows fansList under title2.
	  */
	 private ListView lv1;
	 private ListView lv2;
	 private ListView lv3;
     private TextView title1;
     private LinearLayout search_text;
	 private TextView title2;
	 private TextView title3;
	 private TextView button_search;
	 private EditText search;
	/**
	 * Progress dialog from DialogUtil, handed to the Response of every search request.
	 */
	private ProgressDialog pd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.txl_nototil_sousuo);
		pd = DialogUtil.getProgressDialog(this);
		// initView has to come first, since initData attaches listeners to the views it looks up.
		initView();
		initData();
	}
	

	/**
	 * Starts with both headings hidden and the button in cancel mode, so an untouched screen shows
	 * no headings.
	 */
	private void initData() {
		title2.setVisibility(View.GONE);
		title1.setVisibility(View.GONE);
		button_search.setText("取消");
		button_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SouSuoAll.this.finish();
			}
		});
		// Each edit fires beforeTextChanged, onTextChanged, then afterTextChanged; the first two
		// always reset the button to cancel, and afterTextChanged has the last word based on the
		// new length.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				button_search.setFocusable(true);
				button_search.setText("取消");
				button_search.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SouSuoAll.this.finish();
					}
				});
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				button_search.setFocusable(true);
				button_search.setText("取消");
				button_search.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SouSuoAll.this.finish();
					}
				});
			}
			@Override
			public void afterTextChanged(final Editable s) {
				// Example: typing one character gives length 1, so the button reads search;
				// deleting it gives length 0 and cancel comes back.
				if (s.length() > 0) {
					button_search.setText("搜索");
					button_search.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// s is read when the button is clicked, not when the watcher ran, so
							// the request carries the text present at click time.
							Params params = new Params();
							params.put("content", s.toString());
			    			params.put("memberId", UserUtil.getUserId());
			    			Http.post("https://aiyipai.example/mobile/searchRelational.action", params, new Response(pd) {

								public void handleResult(JSONObject json) {
					    			// Either array may fail to parse into a list, so both results
					    			// are null-checked below, and an empty list takes the same
					    			// branch.
					    			List<FenSi> listforcus=new Gson().fromJson(json.optString("focusList"),
					    					new TypeToken<List<FenSi>>(){}.getType());
					    			List<FenSi> listfan=new Gson().fromJson(json.optString("fansList"),
                                            new TypeToken<List<FenSi>>(){}.getType());
					    			if(listforcus==null||listforcus.size()==0){
					    				title1.setVisibility(View.GONE);
					    				// A null adapter clears rows left from an earlier search.
					    				lv1.setAdapter(null);
					    			}else{
					    				title1.setText("关注");
					    				title1.setVisibility(View.VISIBLE);
					    				// A new adapter is built for each response and reads the
					    				// parsed list row by row.
					    				myguanzhuAdapter gzadapter=new myguanzhuAdapter(listforcus);
										lv1.setAdapter(gzadapter);
					    			}
					    			if(listfan==null||listfan.size()==0){
					    				title2.setVisibility(View.GONE);
					    				lv2.setAdapter(null);
					    			}else{
					    				title2.setText("粉丝");
					    				title2.setVisibility(View.VISIBLE);
					    				myguanzhuAdapter1 gzadapter=new myguanzhuAdapter1(listfan);
										lv2.setAdapter(gzadapter);
					    			}
								}
			    			});
						}
					});
				} else {
					button_search.setText("取消");
					button_search.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							SouSuoAll.this.finish();
						}
					});
				}
			}
		});
	}


	private void initView() {
		title1 = (TextView)findViewById(R.id.title1);
		lv1 = (ListView)findViewById(R.id.lv1);
		lv2 = (ListView)findViewById(R.id.lv2);
		lv3 = (ListView)findViewById(R.id.lv3);
		title2 = (TextView)findViewById(R.id.title2);
		title3 = (TextView)findViewById(R.id.title3);
		button_search = (TextView)findViewById(R.id.button_search);
		search= (EditText)findViewById(R.id.search);
	}

	/**
	 * Binds one FenSi per row into txl_suosou_adapter: a round avatar loaded through ImageCache
	 * with the default photo as fallback, plus the show name. The v and lv_guanzhu icons are set
	 * INVISIBLE, so they keep their space in the row.
	 */
	class myguanzhuAdapter extends BaseAdapter{

		private ImageView user_photo;
		private ImageView v;
		private TextView lv_name;
		private ImageView lv_kaidian;
		private ImageView lv_guanzhu;
		private List<FenSi> listforcus;
        public myguanzhuAdapter(List<FenSi> listforcus){
        	 this.listforcus = listforcus;
        }
		@Override
		public int getCount() {
			return listforcus.size();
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
			View view =null;
			// Reuses convertView when the list recycles a row, so inflation only happens for rows
			// that have no view yet.
			if(convertView == null){
				view = View.inflate(SouSuoAll.this, R.layout.txl_suosou_adapter, null);
			}else {
				view=convertView;
			}
			// The row's views are looked up on every call and stored in fields, so the fields
			// always refer to the row bound last.
			user_photo = (ImageView)view.findViewById(R.id.user_photo);
			v = (ImageView)view.findViewById(R.id.v);
			lv_name = (TextView)view.findViewById(R.id.lv_name);
			lv_kaidian = (ImageView)view.findViewById(R.id.lv_kaidian);
			lv_guanzhu = (ImageView)view.findViewById(R.id.lv_guanzhu);
			
			// The image_round tag is set on the avatar before ImageCache loads into it.
			user_photo.setTag(R.string.image_round, true);
			ImageCache.setImageBitmap(getApplicationContext(),
					user_photo, listforcus.get(position).getPhoto(), R.drawable.defult_user_photo);
			v.setVisibility(View.INVISIBLE);
			
			lv_name.setText(listforcus.get(position).getShowName());
			lv_guanzhu.setVisibility(View.INVISIBLE);
			
			return view;
		}
		
	}
	/**
	 * Same row binding as myguanzhuAdapter, used for the fans list in lv2.
	 */
	class myguanzhuAdapter1 extends BaseAdapter{

		private ImageView user_photo;
		private ImageView v;
		private TextView lv_name;
		private ImageView lv_kaidian;
		private ImageView lv_guanzhu;
		private List<FenSi> listforcus;
        public myguanzhuAdapter1(List<FenSi> listforcus){
             this.listforcus = listforcus;
        }
		@Override
		public int getCount() {
			return listforcus.size();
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
			View view =null;
			if(convertView == null){
				view = View.inflate(SouSuoAll.this, R.layout.txl_suosou_adapter, null);
			}else {
				view=convertView;
			}
			user_photo = (ImageView)view.findViewById(R.id.user_photo);
			v = (ImageView)view.findViewById(R.id.v);
			lv_name = (TextView)view.findViewById(R.id.lv_name);
			lv_kaidian = (ImageView)view.findViewById(R.id.lv_kaidian);
			lv_guanzhu = (ImageView)view.findViewById(R.id.lv_guanzhu);
			
			user_photo.setTag(R.string.image_round, true);
			ImageCache.setImageBitmap(getApplicationContext(),
					user_photo, listforcus.get(position).getPhoto(), R.drawable.defult_user_photo);
			v.setVisibility(View.INVISIBLE);
			
			lv_name.setText(listforcus.get(position).getShowName());
			lv_guanzhu.setVisibility(View.INVISIBLE);
			
			return view;
		}
		
	}

	/**
	 * Fills a fixed three rows of txl_qunzu_adapter with the same literal name and count; it reads
	 * no data.
	 */
	class myguanzhuAdapter2 extends BaseAdapter{

		private ImageView user_photo;
		private ImageView v;
		private TextView lv_name;
		private ImageView lv_kaidian;
		private ImageView lv_guanzhu;
		private TextView lv_number;
		@Override
		public int getCount() {
			return 3;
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
			View view =null;
			if(convertView == null){
				view = View.inflate(SouSuoAll.this, R.layout.txl_qunzu_adapter, null);
			}else {
				view=convertView;
			}
			user_photo = (ImageView)view.findViewById(R.id.user_photo);
			v = (ImageView)view.findViewById(R.id.v);
			lv_name = (TextView)view.findViewById(R.id.lv_name);
			lv_number = (TextView)view.findViewById(R.id.lv_number);
			
			user_photo.setBackgroundResource(R.drawable.defult_user_photo);
			v.setBackgroundResource(R.drawable.icon_v);
			lv_name.setText("齐白石的群");
			lv_number.setText("26");
			
			return view;
		}
		
	}
}
