/*
 * Lists members for the logged-in user (memberId from UserUtil, type 2) from listMember.action,
 * ten per page, with pull-down to reload and pull-up to append. One Response object is built in
 * initResponse and passed to every request, so its handler reads the activity's currentPage when
 * each reply arrives to decide between clearing and appending. Paging state lives in currentPage,
 * maxPage, count and hasNextPage, and initData resets all four before loading again.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.AttentionAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Artist;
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

public class AttentionActivity extends BaseHideRightButtonActivity {
	private PullToRefreshListView mListView;
	private AttentionAdapter mAdapter;
	private int currentPage = 1;
	private int maxPage = 1;
	private int count;
	private boolean hasNextPage = true;
	private Response response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume);
		initCenterTextView(R.string.activity_title_attention);
		initView();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		// The adapter starts with no data; rows arrive only through addData in the response
		// handler.
		mAdapter = new AttentionAdapter(mContext, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		// initResponse must run before the first loadData, because loadData posts with the
		// response field and would otherwise pass null.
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
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				Gson gson = new Gson();
				List<Artist> list = gson.fromJson(result.optString("memberList"), new TypeToken<List<Artist>>() {
				}.getType());
				// currentPage still holds the page just requested here, so only the reply to page
				// 1 clears the existing rows.
				if (currentPage <= 1) {
					mAdapter.clear();
				}
				mAdapter.addData(list);
				count = result.optInt("count");
				// 10 items per page
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				// With count 25, maxPage is 3: the replies to pages 1 and 2 advance currentPage,
				// and the reply to page 3 sets hasNextPage false.
				hasNextPage = maxPage > currentPage;
				if (hasNextPage) {
					currentPage++;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mListView.onRefreshComplete();
			}
		};
	}

	private void loadData() {
		if (hasNextPage) {
			Params params = new Params();
			params.put("memberId", UserUtil.getUserId());
			params.put("pageNo", currentPage);
			params.put("type", 2);
			Http.post("https://api.auction.example/mobile/listMember.action", params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}
	}
}
