/*
 * Shows the works the user has collected as a pull-to-refresh paged list backed by MyAdapter1.
 * onCreate reads the optional isfromdynamic extra, which getisfromdynamic exposes, and hands this
 * activity to the adapter. loadData posts memberId and pageNo to getCollectMemberWork.action. The
 * shared Response parses the memberWork array into Zan items; page 1 replaces the rows, later
 * pages append, and each page holds ten items. Unlike WoDeDongTai, this screen does not reload on
 * resume; new data arrives only on creation or on a pull.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.MyAdapter1;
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
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class WoDeShouCang extends BaseHideRightButtonActivity {// 作品被收藏CollectMemberWork
	private TextView center;
	private PullToRefreshListView mListView;
	private MyAdapter1 mp;
	private Response response;
	private int currentPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;
	private int count;
	private List<FenSi> list;
	boolean isfromdynamic;

	/**
	 * Returns the isfromdynamic extra read in onCreate, or false when that extra was absent. The
	 * value only has meaning after onCreate has run.
	 */
	public boolean getisfromdynamic() {
		return isfromdynamic;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deguanzhu);
		// This flag is read before initView builds the adapter with a reference to this activity.
		isfromdynamic = getIntent().getBooleanExtra("isfromdynamic", false);
		initCenterTextView(R.string.activity_title_wodeshoucang);// 我的收藏
		initView();
	}

	private void loadData() {
		if (hasNextPage) {
			Params params = new Params();
			// The values go in as ints through Params, unlike the string RequestParams that the
			// posts screen uses.
			params.put("memberId", UserUtil.getUserId());
			params.put("pageNo", currentPage);
			System.out.println(UserUtil.getUserId() + "我的Id");
			Http.post("https://shop.example/mobile/getCollectMemberWork.action", params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}
	}

	private void initView() {
		center = (TextView) findViewById(R.id.center);
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mp = new MyAdapter1(mContext, null, this);
		System.out.println("1111111");
		mListView.setAdapter(mp);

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

		initResponse();
		loadData();// 每次进该页面都会调用loadData()和initResponse()都到接口拿数据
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
				System.out.println("json.toString()=======" + json.toString());
				Gson gson = new Gson();
				List<Zan> list = gson.fromJson(
						json.optString("memberWork"),
						new TypeToken<List<Zan>>() {
						}.getType());
				// A null or empty list, on any page, shows 暂无收藏 in center and hides the list.
				if (list != null && list.size() != 0) {
					System.out.println("走1");
					center.setVisibility(View.INVISIBLE);// 隐藏
					System.out.println("走2");
					mListView.setVisibility(View.VISIBLE);// 显示
					if (currentPage <= 1) {
						System.out.println("clear");
						mp.clear();
					}
					System.out.println("走走");
					mp.addData(list);

					count = json.optInt("count");
					// Pages hold ten items, rounded up. A count of 10 gives maxPage 1, so after
					// page 1 hasNextPage is false and currentPage stays at 1. A count of 11 gives
					// maxPage 2.
					if (count % 10 == 0) {
						maxPage = count / 10;
					} else {
						maxPage = count / 10 + 1;
					}
					hasNextPage = maxPage > currentPage;

					if (hasNextPage) {
						currentPage++;
					}
				} else {
					center.setVisibility(View.VISIBLE);// 显示
					center.setText("暂无收藏");
					mListView.setVisibility(View.GONE);// 隐藏
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the pull indicator once each request finishes, both for pulls and for the
				// first load from onCreate.
				mListView.onRefreshComplete();
			}
		};
	}

}
