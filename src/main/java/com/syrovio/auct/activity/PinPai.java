/*
 * Shows a wall of product works for either a school category or a brand, chosen by the school
 * intent extra. initView creates the progress dialog and the ProductWallView, hooks pull-down to
 * initData1 and pull-up to loadData, then loads the first page. loadData lazily builds the shared
 * Response, adds the member id (or -1 when nobody is logged in), sets the title and posts to
 * either the category or the brand search endpoint. handleResult clears the wall on a first-page
 * reply, appends the parsed products and advances nextPage, using the total count to decide
 * whether another page exists.
 */
package com.syrovio.auct.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.ui.view.ProductWallView;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshAndLoadMoreListener;

import java.util.List;

import org.json.JSONObject;

public class PinPai extends BaseHideRightButtonActivity{
    private LinearLayout mProductsLayout;
	private ProductWallView mPhotoWall;
	private Response response;
	private JSONObject result;
	private int nextPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;
	
	private FragmentManager fragmentManager;
	
	private TextView mImageCount;
	protected ProgressDialog pd;
	private int count;
	private boolean isSchool;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_activity);
		initView();
	}

	private void initView() {
		isSchool = getIntent().getBooleanExtra("school", false);
		// The dialog must exist before the first loadData, because initResponse hands pd to the
		// Response constructor.
		pd = DialogUtil.getProgressDialog(mActivity);
		mProductsLayout = (LinearLayout) findViewById(R.id.products);
		mPhotoWall = new ProductWallView(mContext, null, mProductsLayout);
		this.findViewById(R.id.frame_maincontent).setVisibility(View.GONE);
		mPhotoWall.setOnRefreshAndLoadMoreListener(new OnRefreshAndLoadMoreListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			      initData1();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});

		initData1();
	}

	private void initResponse() {
		response = new Response(pd) {
			// This field belongs to the anonymous Response and shadows the activity's result
			// field, so the activity's own copy is never written here.
			private JSONObject result;
			
			@Override
			public void handleResult(JSONObject json) {
				System.out.println(json.toString());
				result = json.optJSONObject("result");
				count = result.optInt("count");
				List<Product> list = new Gson().fromJson(result.optString("worksList"),
						new TypeToken<List<Product>>() {}.getType());
				// At this point nextPage still holds the number of the page just requested, so
				// only the first page of a refresh wipes the wall.
				if(nextPage<=1){
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(list);
				
				if(count%10 == 0){
					maxPage = count/10;
				}else{
					maxPage = count/10 + 1;
				}
				
				// nextPage is bumped after each reply. With count 23, maxPage is 3; after page 3,
				// nextPage becomes 4 and 3 < 4, so hasNextPage turns false. A count of 0 gives
				// maxPage 0 and stops after page 1.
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
		// The Response is created on first use and then reused for every page.
		if(response == null){
			initResponse();
		}
		if(hasNextPage){
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("sortType", "2");
			User user = UserUtil.getUser();

			if(user == null){

				// Without a logged-in user the request still goes out, with memberId set to -1.
				params.put("memberId","-1" );
			}else{

				params.put("memberId", user.getId());

			}
			if(isSchool){
				params.put("type", "4");
				params.put("categoryId", getIntent().getIntExtra("id", 0));
				
				System.out.println(getIntent().getIntExtra("id", 0)+"+++++++++++++++++++++++");
				// Category 101 gets its own title; any other category id, including the default 0,
				// gets the second title.
				if(getIntent().getIntExtra("id", 0)==101){
					initCenterTextView("校园生活");
				}
				else
				
				initCenterTextView("开学季礼");
				
				
				Http.post("https://auction.example/mobile/listWorks.action", params, response);}
			else
			{
				// In brand mode the pinpai extra serves as both the authorName filter and the
				// screen title.
				params.put("authorName", getIntent().getStringExtra("pinpai"));
				System.out.println(getIntent().getStringExtra("pinpai"));
				initCenterTextView(getIntent().getStringExtra("pinpai"));
				Http.post("https://auction.example/mobile/searchBrandWorks.action", params, response);
			}
			
		}else{
			ToastUtils.showToast("已经是最后一页");
			mPhotoWall.onRefreshComplete();
		}
	}
	
    public void initData1() {
    	nextPage = 1;
		hasNextPage = true;
		loadData();
	}
}
