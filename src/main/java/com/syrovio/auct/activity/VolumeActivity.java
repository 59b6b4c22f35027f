/*
 * Shows a pull-to-refresh, paged list of products for the volume-auction ranking. The constructor
 * fixes productListEnum, which supplies both the post URL and the type parameter. loadData posts
 * the current page number, and the shared Response parses the reply into the adapter. Pulling down
 * resets paging through initData, and pulling up asks for the next page. currentPage, maxPage,
 * hasNextPage and count are the paging state that these methods share.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.VolumeAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.enums.ProductListEnum;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class VolumeActivity extends BaseHideRightButtonActivity {

	private ProductListEnum productListEnum;

	private VolumeAdapter mAdapter;
	private PullToRefreshListView mListView;
	private Response response;
	private int currentPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;
	private int count;

	public VolumeActivity() {
		productListEnum = ProductListEnum.VOLUME_AUCTION;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume);
		initCenterTextView(R.string.activity_title_volume);
		initView();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		// The adapter starts with no data; rows arrive only through handleResult's addData.
		mAdapter = new VolumeAdapter(mContext, null);
		mListView.setAdapter(mAdapter);
		
		mListView
				.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});

		// response must exist before the first loadData call, which passes it to Http.post.
		initResponse();
		loadData();
	}

	public void initData() {// 将页数重置，再重新加载新数据
		currentPage = 1;
		maxPage = 1;
		hasNextPage = true;
		count = 0;
		loadData();
	}

	private void initResponse() {
		response = new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				System.out.println("成交的排行" + json.toString());
				JSONObject result = json.optJSONObject("result");
				Gson gson = new Gson();
				List<Product> list = gson.fromJson(
						result.optString("worksList"),
						new TypeToken<List<Product>>() {
						}.getType());
				// Page 1 (the first load or a pull-down refresh) replaces the rows; later pages
				// append to them.
				if (currentPage <= 1) {
					mAdapter.clear();
				}
				mAdapter.addData(list);
				count = result.optInt("count");

				// Pages hold ten items, rounded up: a count of 25 gives maxPage 3, 20 gives 2, and
				// 0 gives 0.
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				// With a count of 25, loading page 1 sets hasNextPage to true and moves
				// currentPage to 2. After page 3 it turns false and currentPage stays at 3, so the
				// next pull-up only shows the last-page toast.
				hasNextPage = maxPage > currentPage;

				if (hasNextPage) {
					currentPage++;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the list's pull indicator once the request finishes.
				mListView.onRefreshComplete();
			}
		};
	}

	private void loadData() {
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", currentPage);
			params.put("type", productListEnum.getType());
			Http.post(productListEnum.getUrl(), params, response);
		} else {
			// No request is sent on this path, so the indicator has to be stopped here directly.
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}
	}

}
