/*
 * Shows the member's works in a grid with two tabs, both filled from the listShelvesWorks
 * endpoint: type "0" for the first tab and "1" for the second. The first list loads during
 * onCreate. The second loads only the first time its tab is picked, and is then kept in list_xia
 * with its adapter in mwa_xia. When the chosen list is empty, or the first tab's adapter was never
 * built, the grid is hidden and the zanwu text is shown in its place. The header icons open the
 * album picker with ispaipin set, or SearchActivity.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.Main_Works_Adaper;
import com.syrovio.auct.adapter.Main_Works_AdaperShang;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的作品
 */
public class Main_myWork extends Activity{
	private GridView gv;//gridView
	private ImageView back;//返回
	private ImageView search;//搜索
	private RadioGroup rgoup;//指示器
	/**
	 * mwa stays null until a non-empty first-tab list arrives. The tab listener uses that null to
	 * decide to show zanwu.
	 */
	private Main_Works_AdaperShang mwa;
	private Main_Works_Adaper mwa_xia;
	
	private LinearLayout upload;
	private List<Product> list_shang;
	/**
	 * Null means the second tab has not been loaded yet. Once it holds a list, possibly empty, the
	 * tab listener reuses it instead of fetching again.
	 */
	private List<Product> list_xia;
	private TextView zanwu;
	private Context mContext;
	protected ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_mywork);
		pd=DialogUtil.getProgressDialog(this);
		// mContext is set to AppStart's context and used for the adapters and Intents below.
		mContext=AppStart.getContext();
		initView();
		initDate();
		super.onCreate(savedInstanceState);
	}
	private void initDate() {
		//加载上架作品
		RequestParams params=new RequestParams();
		params.put("memberId", String.valueOf(UserUtil.getUserId()));
		params.put("type", "0");
		Http.post("https://auction.example/mobile/listShelvesWorks.action", params, new Response(pd){
			@Override
			public void handleResult(JSONObject json) {
				Log.d("finishUserInfo",json.toString());
				System.out.println("json.toString()"+json.toString());
				JSONObject result = json.optJSONObject("result");
				list_shang = new Gson().fromJson(result.optString("worksList"), new TypeToken<List<Product>>(){}.getType() );
				// For example, a worksList of two items shows the grid with a new adapter. An
				// empty array hides the grid, shows zanwu and leaves mwa null.
				if(list_shang.size()!=0){
					gv.setVisibility(View.VISIBLE);
					zanwu.setVisibility(View.GONE);
					mwa=new Main_Works_AdaperShang(mContext,list_shang, R.layout.main_works_item);
					gv.setAdapter(mwa);
				}else{
					gv.setVisibility(View.GONE);
					zanwu.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	private void initView() {
		zanwu=(TextView) findViewById(R.id.zanwu);
		upload=(LinearLayout) findViewById(R.id.upload);
		back=(ImageView) findViewById(R.id.back);
		search=(ImageView) findViewById(R.id.search);
		back.setOnClickListener(new View.OnClickListener() {//点击返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		upload.setOnClickListener(new View.OnClickListener() {//点击上传
			@Override
			public void onClick(View v) {
				//跳转到相册选择上传图片
				Intent intent2 = new Intent(mContext, AlbumsActivity.class);
				intent2.putExtra("ispaipin",true);
				startActivity(intent2);
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {//搜索
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(mContext, SearchActivity.class);
				startActivity(intent2);
			}
		});
		rgoup=(RadioGroup) findViewById(R.id.rgoup);//指示器
		// gv is looked up only at the end of initView, after this listener is set. That works
		// because the listener reads gv only when a tab is checked, which happens after initView
		// has returned.
		rgoup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.main_works_shangjia:
					gv.setAdapter(mwa);
					// Reattaches the cached first-tab adapter. A null mwa means there is nothing
					// to show, so zanwu takes the grid's place.
					gv.setVisibility(mwa == null ? View.GONE : View.VISIBLE);
					zanwu.setVisibility(mwa == null ? View.VISIBLE : View.GONE);
					break;
				case R.id.main_works_xiajia:
					// The first visit to the second tab sends the request. Later visits take the
					// else branch and reuse the cached list.
					if(list_xia==null){
						//加载下架作品
						RequestParams params=new RequestParams();
						params.put("memberId", String.valueOf(UserUtil.getUserId()));
						params.put("type", "1");
						Http.post("https://auction.example/mobile/listShelvesWorks.action", params, new Response(pd){
							@Override
							public void handleResult(JSONObject json) {
								Log.d("finishUserInfo",json.toString());
								System.out.println("json.toString()"+json.toString());
								JSONObject result = json.optJSONObject("result");
								list_xia = new Gson().fromJson(result.optString("worksList"), new TypeToken<List<Product>>(){}.getType() );
								if(list_xia.size()!=0){
									gv.setVisibility(View.VISIBLE);
									zanwu.setVisibility(View.GONE);
									// Creates the adapter only once, so later visits reuse it with
									// the same list.
									if(mwa_xia==null){
										mwa_xia = new Main_Works_Adaper(mContext,list_xia, R.layout.main_works_item);
									}
									gv.setAdapter(mwa_xia);
								}else{
									gv.setVisibility(View.GONE);
									zanwu.setVisibility(View.VISIBLE);
								}
								
							}
						});
						
					}else{
						if(mwa_xia==null){
							mwa_xia = new Main_Works_Adaper(mContext,list_xia, R.layout.main_works_item);
						}
						gv.setAdapter(mwa_xia);
						// Visibility comes from the cached list: an empty list hides the grid and
						// shows zanwu.
						gv.setVisibility(list_xia.isEmpty() ? View.GONE : View.VISIBLE);
						zanwu.setVisibility(list_xia.isEmpty() ? View.VISIBLE : View.GONE);
					}
					break;
				default:
					break;
				}
			}
		});
		gv=(GridView) findViewById(R.id.gv);
	}
}
