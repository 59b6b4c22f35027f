/*
 * Lets a member search either for groups or for other members using the text in one box, with two
 * buttons choosing which search runs. A button press highlights that button, dims the other and
 * posts the text with the member id to that search's endpoint. The handler parses the returned
 * JSON array and replaces the list's adapter. Group rows carry a join control and member rows a
 * follow control; each posts a request and, in its handler, greys the control with a done label.
 * pd and mContext are inherited fields used for requests and inflation.
 */
package com.syrovio.auct.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.entity.MyGroup;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class SousuoQun extends BaseHideRightButtonActivity {

	private TextView souqun;
	private TextView soufriend;
	private ListView lv;
	private EditText sousuo;
	private LinearLayout search_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousuoqun);
		initCenterTextView("搜索");
		initView();
		initData();
	}

	private void initData() {
		
	}

	private void initView() {
		sousuo = (EditText) findViewById(R.id.sousuo);
		search_text = (LinearLayout) findViewById(R.id.search_text);
		// Clicking or typing in the box hides search_text, so it disappears from the first
		// keystroke on.
		sousuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				search_text.setVisibility(View.GONE);
			}
		});
		sousuo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				search_text.setVisibility(View.GONE);// 隐藏搜索提示列表
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				search_text.setVisibility(View.GONE);//隐藏搜索提示列表
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		souqun = (TextView)findViewById(R.id.souqun);
		soufriend = (TextView)findViewById(R.id.soufriend);
		lv = (ListView)findViewById(R.id.lv);
		// Passing this routes both buttons to onClick below; this class implements no listener
		// itself, so the superclass provides OnClickListener.
		souqun.setOnClickListener(this);
		soufriend.setOnClickListener(this);
	}

	/**
	 * Calls the superclass handler first. A press then gives that button the yuanjiaohongdi
	 * background and the other yuanjiao, so only one shows as selected, and runs that search; any
	 * other id does nothing here.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.souqun:
			souqun.setBackgroundResource(R.drawable.yuanjiaohongdi);
			soufriend.setBackgroundResource(R.drawable.yuanjiao);
			dosouqun();
			
			break;
		case R.id.soufriend:
			soufriend.setBackgroundResource(R.drawable.yuanjiaohongdi);
			souqun.setBackgroundResource(R.drawable.yuanjiao);
			dosoufriend();
			break;
		default:
			break;
		}
	}
	private void dosoufriend() {
		// An empty box stops the request with a toast; TextUtils.isEmpty checks only for length 0,
		// so a box holding just spaces still searches.
		if (TextUtils.isEmpty(sousuo.getText().toString())) {
			ToastUtils.showToast("搜索内容不能为空");
			return;
		}
		Params params = new Params();
		params.put("content",sousuo.getText().toString());
		params.put("memberId",UserUtil.getUserId());
		Http.post("https://aiyipai.example/mobile/searchRelational.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				System.out.println(json.toString());
				// The "[]" default turns a missing memberList into an empty list, so list.size()
				// is safe to call. An empty result both toasts and installs a zero-row adapter,
				// which also clears earlier results.
				List<FenSi> list=new Gson().fromJson(json.optString("memberList", "[]"),
						new TypeToken<List<FenSi>>(){}.getType());
				if(list.size()==0){
					ToastUtils.showToast("没有该用户，换个试试吧");
				}
				YongHuAdapter yHuAdapter=new YongHuAdapter(list);
				lv.setAdapter(yHuAdapter);
				
			}


		});
	}
	private void dosouqun() {
		if (TextUtils.isEmpty(sousuo.getText().toString())) {
			ToastUtils.showToast("搜索内容不能为空");
			return;
		}
		Params params = new Params();
		params.put("content",sousuo.getText().toString());
		params.put("memberId",UserUtil.getUserId());
		Http.post("https://aiyipai.example/mobile/searchGroup.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				System.out.println(json.toString());
				// Same pattern as the member search, over groupList parsed as MyGroup.
				List<MyGroup> list=new Gson().fromJson(json.optString("groupList", "[]"),
                        new TypeToken<List<MyGroup>>(){}.getType());
				if(list.size()==0){
					ToastUtils.showToast("没有该群，换个试试吧");
				}
				QunAdapter qa=new QunAdapter(list);
				lv.setAdapter(qa);
				
			}

			

		});
	}
	/**
	 * One row per MyGroup in ccc_qun showing avatar, group name and a join control chosen by
	 * getFlag().
	 */
	class QunAdapter extends BaseAdapter {
		private TextView addqun;
		List<MyGroup> list;
		public QunAdapter(List<MyGroup> list){
			this.list=list;
			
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView, so no label or listener
			// from another row carries over.
			View view = View.inflate(mContext, R.layout.ccc_qun, null);
			ImageView user_photo = (ImageView) view.findViewById(R.id.user_photo);
			ImageView view1 = (ImageView) view.findViewById(R.id.v);
			ImageView lv_kaidian = (ImageView) view.findViewById(R.id.lv_kaidian);
			TextView lv_name = (TextView) view.findViewById(R.id.lv_name);
			addqun = (TextView) view.findViewById(R.id.addqun);
			// Flag 0 gives a clickable join button; any other value shows the joined label on grey
			// with no listener attached.
			if(list.get(position).getFlag()==0){
				// this row's button; the field is overwritten by later rows
				final TextView joinButton = addqun;
				addqun.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Params params = new Params();
						// position is final, so a click that comes long after getView returned
						// still reads this row's group id.
						params.put("groupId", list.get(position).getGroupId());
						params.put("memberId", UserUtil.getUserId());
						Http.post("https://aiyipai.example/mobile/addGroupMembers.action", params, new Response(pd) {
							
							@Override
							public void handleResult(JSONObject json) {
								System.out.println(json.toString());
								joinButton.setText("已加入");
								joinButton.setBackgroundColor(Color.GRAY);
							}
							
						});
					}
				});
			}else{
				addqun.setText("已加入");
				addqun.setBackgroundColor(Color.GRAY);
			}
			
			user_photo.setTag(R.string.image_round, true);
			ImageCache.setImageBitmap(mContext, user_photo, list.get(position).getGroupPhoto(),
					R.drawable.defult_user_photo);
			lv_kaidian.setVisibility(View.INVISIBLE);
			lv_name.setText(list.get(position).getGroupName());
			return view;
		}

	}
	/**
	 * One row per FenSi, reusing the ccc_qun layout with the addqun view acting as a follow
	 * button.
	 */
	class YongHuAdapter extends BaseAdapter {
		List<FenSi> list;
		public YongHuAdapter(List<FenSi> list){
			this.list=list;
			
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.ccc_qun, null);
			ImageView user_photo = (ImageView) view.findViewById(R.id.user_photo);
			ImageView view1 = (ImageView) view.findViewById(R.id.v);
			ImageView lv_kaidian = (ImageView) view.findViewById(R.id.lv_kaidian);
			TextView lv_name = (TextView) view.findViewById(R.id.lv_name);
			// Kept local and final, unlike QunAdapter's field, so each response relabels the
			// button of the row that was tapped.
			final TextView addqun = (TextView) view.findViewById(R.id.addqun);
			// getFocus() of 0 means not yet followed: a red follow label whose click posts focus=1
			// for toMemberId. Other values show the followed label on grey.
			if(list.get(position).getFocus()==0){
				addqun.setBackgroundColor(Color.RED);
				addqun.setText("关注");
				
				addqun.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Params params = new Params();
						params.put("memberId", UserUtil.getUserId());
						params.put("toMemberId", list.get(position).getMemberId());
						params.put("focus", "1");
						Http.post("https://aiyipai.example/mobile/fouceRelational.action", params, new Response(pd) {
							
							@Override
							public void handleResult(JSONObject json) {
								// The label changes only inside handleResult, so the button stays
								// red and clickable until the handler runs.
								addqun.setText("已关注");
								addqun.setBackgroundColor(Color.GRAY);
								
							}
							
						});
					}
				});
			}else{
				addqun.setText("已关注");
				addqun.setBackgroundColor(Color.GRAY);
			}
			
			
			user_photo.setTag(R.string.image_round, true);
			ImageCache.setImageBitmap(mContext, user_photo, list.get(position).getPhoto(),
					R.drawable.defult_user_photo);
			lv_kaidian.setVisibility(View.INVISIBLE);
			lv_name.setText(list.get(position).getShowName());
			return view;
		}

	}
}
