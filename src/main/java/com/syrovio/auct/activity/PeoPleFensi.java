/*
 * Paged, pull-to-refresh list of fans for the member whose id comes in the "id" intent extra.
 * initView wires the adapter and pull listeners, builds the shared response and then loads the
 * first page. Paging state in currentPage, maxPage, hasNextPage and count is shared by loadData,
 * initData and the response: pull-down resets it and reloads from page 1, while pull-up requests
 * the next page or shows a last-page toast. The response clears the adapter on page 1, appends
 * each page and derives maxPage from the server's total count at ten items per page.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.MadaPter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.FenSi;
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

public class PeoPleFensi extends BaseHideRightButtonActivity {
	// 粉丝列表

	private Response response;
	/**
	 * Holds only the most recently received page; the adapter accumulates all pages.
	 */
	private List<FenSi> list;
	private PullToRefreshListView mListView;
	private MadaPter mp;
	private TextView center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deguanzhu);
		initCenterTextView(R.string.activity_title_fensi);

		initView();
	}

	/**
	 * Page number sent on the next request; advanced only after a response shows that more pages
	 * remain.
	 */
	private int currentPage = 1;
	private int count;
	private int maxPage = 1;
	private boolean hasNextPage = true;

	private void loadData() {
		// With no request sent, onFinish never runs, so the refresh indicator is stopped here
		// directly.
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", currentPage);
			params.put("memberId", getIntent().getStringExtra("id"));
			Http.post("https://auction.example"
					+ "/mobile/getFansRelational.action", params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}

	}

	private void initView() {
		center = (TextView) findViewById(R.id.center);
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		// Starts with null data; rows are supplied later through addData.
		mp = new MadaPter(mContext, null);
		System.out.println("1111111");
		mListView.setAdapter(mp);
		mListView
				.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down resets the paging state so the next response replaces the list
						// instead of appending to it.
						initData();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();

					}
				});
		// Must run before loadData, which passes the response field to Http.post.
		initResponse();
		loadData();
	}

	public void initData() {
		currentPage = 1;
		maxPage = 1;
		hasNextPage = true;
		count = 0;
		loadData();
	}

	private void initResponse() {
		response = new Response(pd) {

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the pull indicator after each request, whether or not handleResult ran.
				mListView.onRefreshComplete();
			}

			@Override
			public void handleResult(JSONObject json) {

				System.out.println("json.toString()=======11111111111111111111111111111"
						+ json.toString());

				String sgList = json.optString("sgList");
				TypeToken<List<FenSi>> typeToken = new TypeToken<List<FenSi>>() {
				};
				list = new Gson().fromJson(sgList, typeToken.getType());
				System.out.println("走3");
				System.out.println((list == null ? 0 : list.size()) + "size");
				if (list == null || list.size() == 0) {
					center.setVisibility(View.VISIBLE);
					center.setText("没有粉丝");
					mListView.setVisibility(View.INVISIBLE);
				} else {
					System.out.println("走1");
					center.setVisibility(View.INVISIBLE);
					System.out.println("走2");
					mListView.setVisibility(View.VISIBLE);
					// Page 1 replaces existing rows; later pages are appended.
					if (currentPage <= 1) {
						System.out.println("clear");
						mp.clear();
					}
					System.out.println("走走");
					mp.addData(list);
					count = json.optInt("count");
					// Ten items per page, rounded up: count 25 gives 2 + 1 = 3 pages, count 20
					// gives 2, count 0 gives 0.
					if (count % 10 == 0) {
						maxPage = count / 10;
					} else {
						maxPage = count / 10 + 1;
					}

					// Example: currentPage 1 and maxPage 3 set the flag and move to page 2; on
					// page 3 the flag turns false and the next pull-up shows the toast.
					hasNextPage = maxPage > currentPage ? true : false;
					if (hasNextPage)
						currentPage++;
				}
				
			}

		};

	}
}
