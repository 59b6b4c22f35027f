/*
 * Shows a wall of works from listWorks.action (type "4"), ten per page, in a ProductWallView built
 * around the products layout. Pull-down resets to page 1 and pull-up loads the next page. Both go
 * through loadData, which creates the shared Response on first use. The handler clears the wall
 * for the first page, appends the parsed Product list, and updates nextPage and hasNextPage from
 * the server's count. onResume and onPause switch the wall's visibility checking on and off while
 * the screen is in front.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseActivity;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.ui.view.ProductWallView;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONObject;

public class AuctionActivity extends BaseActivity {
	private ProductWallView mPhotoWall;
	private LinearLayout mProductsLayout;
	private FragmentManager fragmentManager;
	private int nextPage = 1;
	private int maxPage = 1;
	private int count;
	private boolean hasNextPage = true;
	private Response response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_activity);
		initCenterTextView(R.string.frament_title_auction);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mPhotoWall!=null) {
			mPhotoWall.setCheckVisibility(true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mPhotoWall!=null) {
			mPhotoWall.setCheckVisibility(false);
		}
	}

	private void initView() {
		// The main content frame is hidden here, and the product wall is built around the products
		// layout.
		findViewById(R.id.frame_maincontent).setVisibility(View.GONE);
		mProductsLayout = (LinearLayout) findViewById(R.id.products);
		
		mPhotoWall = new ProductWallView(mContext, null, mProductsLayout);
		mPhotoWall.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
		
		initData();
	}

	private void initData(){
		nextPage = 1;
		hasNextPage = true;
		loadData();
	}
	
	private void initResponse() {
		response = new Response(pd) {
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				System.out.println(result.toString()+"111111111111111111111111");
				count = result.optInt("count");
				Gson gson = new Gson();
				List<Product> list = gson.fromJson(result.optString("worksList"), new TypeToken<List<Product>>(){}.getType());
				// nextPage still equals the page just requested here, so the wall is cleared only
				// for the reply to page 1.
				if (nextPage <= 1) {
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(list);
				// 10 items per page
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				// nextPage always advances, and hasNextPage stays true while maxPage >= nextPage.
				// With count 25 (maxPage 3), nextPage is 4 after page 3 and loading stops. Count 0
				// stops after the first reply.
				nextPage++;
				hasNextPage = maxPage < nextPage?false:true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mPhotoWall.onRefreshComplete();
			}
		};
	}

	private void loadData() {
		// The Response is created once, on the first load, and reused for every later request.
		if(response==null){
			initResponse();
		}
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("type", "4");
			Http.post("https://api.auction.example/mobile/listWorks.action", params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			mPhotoWall.onRefreshComplete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoWall.removeAllViews();
	}
}
