/*
 * Fetches the member's orders once on creation and shows them in a list split across two tabs. The
 * response's orderList is parsed with Gson. Orders with status 4 go to list_done, all others go to
 * list_now, and list_now is shown first. The radio group puts a new adapter over either list, and
 * the search icon and search field both open SearchActivity_Order.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.Main_order_Adapter;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class Main_myOrder extends Activity implements View.OnClickListener{
	private ListView lv;
	/**
	 * Both lists stay null until the first response is handled, and that response rebuilds them
	 * from scratch.
	 */
	private List<Order> list_done;
	private List<Order> list_now;
	private Main_order_Adapter moa;
	protected ProgressDialog pd;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search:
			ToastUtils.showToast("暂未开通！");
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise Android throws. The
		// full-screen flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_myorder);
		// pd is created before initData because it is handed to the Response for that request.
		pd=DialogUtil.getProgressDialog(this);
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}
	
	private void initData() {
		Params params=new Params();
		// The query is fixed: only page 1 is requested, always with type "2".
		params.put("memberId", UserUtil.getUserId());
		params.put("pageNo", "1");
		params.put("type", "2");
		Http.post("https://auction.example/mobile/listOrder.action", params, new Response(pd){
			@Override
			public void handleResult(JSONObject json) {
				JSONObject result=json.optJSONObject("result");
				System.out.println(result.toString()+"sssssssssssssssssss");
				TypeToken<List<Order>> type=new TypeToken<List<Order>>() {};
				// If the orderList key is missing, the fallback "[]" yields an empty list, which
				// leaves both tabs empty.
				List<Order> list=new Gson().fromJson(result.optString("orderList", "[]"), type.getType());
				
				list_now=new ArrayList<Order>();
				list_done=new ArrayList<Order>();
				// For example, statuses 1, 4, 2 put 1 and 2 in list_now and 4 in list_done. Order
				// within each list follows the response.
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).getStatus()==4){
						list_done.add(list.get(i));
					}else{
						list_now.add(list.get(i));
					}
				}
				// Shows the in-progress list regardless of which radio button is checked at that
				// moment.
				moa=new Main_order_Adapter(AppStart.getContext(), list_now, R.layout.main_order_item);
				lv.setAdapter(moa);
			}
		});
	}
	private void initView() {
			//返回
			ImageView back=(ImageView) findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageView bt_search = (ImageView) findViewById(R.id.bt_search);
			final EditText et_search=(EditText) findViewById(R.id.et_search);
			RadioGroup rg=(RadioGroup) findViewById(R.id.rg);
			lv=(ListView) findViewById(R.id.lv);
			
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Each tab switch builds a fresh adapter over the chosen list rather than
					// reusing moa.
					switch (checkedId) {
					case R.id.rb_zhengchuli:
						moa=new Main_order_Adapter(AppStart.getContext(), list_now, R.layout.main_order_item);
						lv.setAdapter(moa);
						break;
					case R.id.rb_yiwancheng:
						moa=new Main_order_Adapter(AppStart.getContext(), list_done, R.layout.main_order_item);
						lv.setAdapter(moa);
						break;

					default:
						break;
					}
				}
			});
			bt_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in =new Intent(AppStart.getContext(),SearchActivity_Order.class);
					startActivity(in);
				}
			});
			et_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in =new Intent(AppStart.getContext(),SearchActivity_Order.class);
					startActivity(in);
				}
			});
	}
}
