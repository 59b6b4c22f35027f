/*
 * Looks up orders by order number and lists the matches. The search button posts the typed number
 * and the member id. The reply's order array is parsed into Order objects and handed to
 * Main_order_Adapter with the main_order_item row layout. Results stay hidden until the first
 * reply, and the hint area hides once the field is tapped or edited.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.ArtistAdapter;
import com.syrovio.auct.adapter.Main_order_Adapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Image;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.ui.view.ProductWallView;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity_Order extends BaseHideRightButtonActivity{
	private InputMethodManager imm;
	private EditText search;
	private Button mSearchArtist,mSearchProduct;
	private ScrollView line;
	private EditText mSearchContent;
	private final int PRODUCT_TYPE = 1;
	private final int ARTIST_TYPE = 2;
	private int searchType;
	private PullToRefreshListView mListView;
	private int count;
	private TextView button_search;
	private ProductWallView mProductWallView;
	private ArtistAdapter mArtistAdapter;
	private ListView gv_zuopin;
	private int nextPage = 1,maxPage=1;
	private boolean hasNextPage = true;
	private List<Image> list_i = new ArrayList<Image>();
	/**
	 * sousuo wraps the results list and search_text the hint; initView and the reply handler
	 * switch their visibility.
	 */
	private LinearLayout sousuo,search_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initCenterTextView(R.string.activity_title_search);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
		button_search = (TextView) findViewById(R.id.button_search);
		search = (EditText) findViewById(R.id.search);
		// The id gv_zuopin is cast here to a plain ListView from the search layout.
		gv_zuopin =  (ListView) findViewById(R.id.gv_zuopin);
		sousuo =  (LinearLayout) findViewById(R.id.sousuo);
		search_text =  (LinearLayout) findViewById(R.id.search_text);
		// Results stay hidden until a search has returned.
		sousuo.setVisibility(View.GONE);
		// Tapping the field hides the hint before any typing.
		search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				search_text.setVisibility(View.GONE);
			}
		});
		// Any edit hides the hint as well.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				search_text.setVisibility(View.GONE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				search_text.setVisibility(View.GONE);
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		button_search.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_search:
			// 请求服务器
			Params params = new Params();
			// The order number is sent untrimmed, so input holding only whitespace passes the
			// empty check below.
			params.put("orderNumber", search.getText().toString());
			// Signed-out users are sent as member -1, so memberId is always present.
			if (UserUtil.getUser() != null) {
				params.put("memberId", UserUtil.getUserId());
			} else {
				params.put("memberId", -1);
			}
			// The request goes out only for non-empty text. Empty input shows a toast and breaks
			// before the base handler.
			if(!TextUtils.isEmpty(search.getText().toString())){
			String url = "https://203.0.113.251:8080/shop/mobile/seachOrder.action";
			// With no break after the post, control falls through to default and super.onClick(v)
			// runs too.
			Http.post(url, params, new Response(pd) {
				@Override
				public void handleResult(JSONObject json) {
					// Shown on every reply, even when no orders match.
					sousuo.setVisibility(View.VISIBLE);
					System.out.println("json.toString()======="+json.toString());
					JSONObject result = json.optJSONObject("result");
					// Each reply builds a fresh adapter over its own list, so earlier results are
					// replaced rather than appended.
					List<Order> list_pro = new Gson().fromJson(result.optString("order"),new TypeToken<List<Order>>() {}.getType());
					Main_order_Adapter ip = new Main_order_Adapter(mContext,list_pro,R.layout.main_order_item);
					gv_zuopin.setAdapter(ip);
				}
			});
			}else{
				ToastUtils.showToast("搜索不能为空");
				break;
			}
		default:
			super.onClick(v);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns true without reaching super; other keys are passed
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
}
