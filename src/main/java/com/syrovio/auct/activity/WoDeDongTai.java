/*
 * Shows the user's own posts as a pull-to-refresh paged list, with a title-bar button that opens
 * DongtaiAlbumsActivity to publish a new post. loadData posts memberId and pageNo as strings to
 * listDynamic.action. The shared Response fills MadaPter1 from the top-level dynamicList and count
 * fields. Each page holds ten items; page 1 replaces the rows and later pages append. The frist
 * flag makes onResume reload from page 1 on every return to the screen except the first, because
 * onCreate has already loaded by then.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.MadaPter1;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Dynamic;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class WoDeDongTai extends BaseHideRightButtonActivity {
	private TextView center;
	private PullToRefreshListView mListView;
	private MadaPter1 mp;
	private Response response;
	private int currentPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;
	private int count;
	private List<FenSi> list;
	int userid;
	private boolean frist = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deguanzhu);
		initCenterTextView("晒吧");
		mTitleRightButton.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams RelayoutParams = (android.widget.RelativeLayout.LayoutParams) mTitleRightButton
				.getLayoutParams();
		// Layout params are in pixels, so the button is 50 by 40 px whatever the screen density.
		RelayoutParams.height = 40;
		RelayoutParams.width = 50;
		mTitleRightButton.setLayoutParams(RelayoutParams);
		mTitleRightButton.setBackgroundResource(R.drawable.cam1);
		mTitleRightButton.setHint("发布");
		mTitleRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WoDeDongTai.this,
						DongtaiAlbumsActivity.class);
				intent.putExtra("ispaipin", false);
				startActivity(intent);
			}
		});
		initView();

	}

	@Override
	protected void onResume() {
		// The first onResume follows onCreate, whose initView has already loaded page 1. Only
		// later resumes, such as coming back from the publish screen, reset paging and reload.
		if (frist == false) {
			initData();
		}
		frist = false;
		super.onResume();
	}

	private void loadData() {
		if (hasNextPage) {
			// The user id is read again on each request rather than once when the screen is
			// created.
			userid = UserUtil.getUserId();
			RequestParams params = new RequestParams();
			params.put("memberId", String.valueOf(userid));
			params.put("pageNo", String.valueOf(currentPage));
			Http.post("https://shop.example/mobile/listDynamic.action", params, response);

		} else {
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}
	}

	private void initView() {
		center = (TextView) findViewById(R.id.center);
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		// The adapter starts empty and draws each row with the paijiadongtai layout.
		mp = new MadaPter1(mContext, null, R.layout.paijiadongtai);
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
				System.out.println("wowowowowowowowowo" + json.toString());
				Gson gson = new Gson();
				List<Dynamic> list = gson.fromJson(json.optString("dynamicList"),
						new TypeToken<List<Dynamic>>() {
						}.getType());
				System.out.println((list == null ? 0 : list.size()) + "list.size()list.size()");
				// A null or empty list, on any page, hides the list and shows the no-posts message
				// in center instead.
				if (list != null && list.size() != 0) {
					center.setVisibility(View.INVISIBLE);// 隐藏
					mListView.setVisibility(View.VISIBLE);// 显示
					if (currentPage <= 1) {
						System.out.println("clear");
						mp.clear();
					}
					System.out.println("走走");
					mp.addData(list);

					// count is read from the top level of the reply. For example, 11 posts give
					// maxPage 2. After page 1, currentPage becomes 2; after page 2, hasNextPage
					// turns false.
					count = json.optInt("count");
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
					center.setText("您还没有动态！");
					mListView.setVisibility(View.GONE);// 隐藏
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the pull indicator after each request, including the first load from
				// onCreate.
				mListView.onRefreshComplete();
			}
		};
	}

}
