/*
 * Lists, page by page, the works returned for the logged-in user's id, with a title chosen by the
 * isfromdynamic intent extra. initView sets up the pull-to-refresh list and its adapter, creates
 * the Response, then loads page 1. Pulling down resets paging through initData, and pulling up
 * asks for the next page. handleResult replaces the rows on a first-page reply, appends them
 * otherwise, and derives the number of pages from the reply's count field.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.MyAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.entity.Zan;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshAndLoadMoreListener;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class PeoPleliuranjiru extends BaseHideRightButtonActivity {
	/**
	 * Read from the intent in onCreate and exposed through getisfromdynamic; the adapter is
	 * constructed with this activity as an argument.
	 */
	boolean isfromdynamic ;
	private PullToRefreshListView mListView;
	private Response response;
	private int currentPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;
	private List<FenSi> list;
	private MyAdapter mp;
	private TextView center;
	private int count;
	
	public boolean getisfromdynamic(){
		return isfromdynamic;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deguanzhu1);
		isfromdynamic = getIntent().getBooleanExtra("isfromdynamic", false);
		if(getIntent().getBooleanExtra("isfromdynamic", false)){
			initCenterTextView("喜欢");
		}else{
			initCenterTextView(R.string.activity_title_liuran);

		}
			
		initView();
	}

	private void loadData() {
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", currentPage);
			// The member in the request is always the current user from UserUtil, not an id taken
			// from the intent.
			params.put("memberId", UserUtil.getUserId());
			Http.post("https://auction.example/mobile/getZanMemberWork.action",
					params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}
	}

	private void initView() {
		center = (TextView) findViewById(R.id.center);

		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mp = new MyAdapter(mContext, null, this);
		System.out.println("1111111");
		mListView.setAdapter(mp);
		mListView.setOnRefreshAndLoadMoreListener(new OnRefreshAndLoadMoreListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();

			}
		});
		// initResponse must run before the first loadData, since Http.post receives the response
		// field as it is at call time.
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
			public void handleResult(JSONObject json) {
				System.out.println("json.toString()=======11111111111111111111111111111"
						+ json.toString());

				String sgList = json.optString("memberWork");
				List<Zan> list = new Gson().fromJson(sgList,
						new TypeToken<List<Zan>>() {
						}.getType());
				// An empty or missing memberWork list shows the empty-history text and leaves the
				// paging state untouched.
				if (list == null || list.size() == 0) {
					center.setVisibility(View.VISIBLE);
					center.setText("暂无浏览记录！");
				} else {
					System.out.println("走1");
					center.setVisibility(View.INVISIBLE);
					System.out.println("走2");
					mListView.setVisibility(View.VISIBLE);
					if (currentPage <= 1) {
						System.out.println("clear");
						mp.clear();
					}
					System.out.println("走走");
					mp.addData(list);

					count = json.optInt("count");

					// Ten items per page: a count of 35 gives 35 / 10 + 1 = 4 pages, and a count
					// of 40 also gives 4.
					if (count % 10 == 0) {
						maxPage = count / 10;
					} else {
						maxPage = count / 10 + 1;
					}

					// With maxPage 4, replies for pages 1 to 3 step currentPage up to 4; the reply
					// for page 4 leaves hasNextPage false, so further pull-ups only show the
					// last-page toast.
					hasNextPage = maxPage > currentPage;
					if (hasNextPage)
						currentPage++;

				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after each request ends and closes the pull-to-refresh indicator started by
				// the gesture.
				mListView.onRefreshComplete();
			}

		};
	}
}
