/*
 * Shows a paged list of members fetched from listMember.action, ten per page. Pulling down calls
 * initData, which resets to page 1 and loads, and pulling up calls loadData for the next page.
 * Gson parses each reply into Artist objects. The reply to page 1 replaces the adapter contents
 * and later pages append, then the server's total count decides whether another page exists.
 * currentPage and hasNextPage carry this paging state between requests.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.ArtistAdapter;
import com.syrovio.auct.base.BaseActivity;
import com.syrovio.auct.entity.Artist;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArtistActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private ArtistAdapter mAdapter;
	private List<Artist> artists = new ArrayList<Artist>();
	private int currentPage = 1;
	private int maxPage = 1;
	private int count;
	private boolean hasNextPage=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artist);
		initCenterTextView(R.string.activity_title_artist);
		initView();
		initData();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mListView.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadData();
			}
		});

		mAdapter = new ArtistAdapter(mContext, artists);
		mListView.setAdapter(mAdapter);
	}

	private void initData() {
		currentPage = 1;
		hasNextPage = true;
		loadData();
	}

	/**
	 * When no page is left, a toast is shown and the refresh spinner is stopped here, since no
	 * request is sent whose onFinish would stop it.
	 */
	private void loadData() {
		if (!hasNextPage) {
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}else {
			Params params = new Params();
			params.put("pageNo", currentPage);
			Http.post("https://api.auction.example/mobile/listMember.action", params, new Response(pd) {
				public void handleResult(JSONObject json) {
					JSONObject result = json.optJSONObject("result");
					Gson gson = new Gson();
					List<Artist> list = gson.fromJson(result.optString("memberList"), new TypeToken<List<Artist>>() {
					}.getType());
					// currentPage still holds the page just requested, because it only advances
					// below, so this branch runs only for the reply to page 1.
					if (currentPage<=1) {
						mAdapter.clear();
						mListView.setAdapter(mAdapter);
					}
					mAdapter.addData(list);
					count=result.optInt("count");
					// 10 items per page
					if(count%10==0){
						maxPage=count/10;
					}else{
						maxPage=count/10+1;
					}
					hasNextPage=maxPage>currentPage;
					if(hasNextPage){
						currentPage++;
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					mListView.onRefreshComplete();
				}
			});
		}
	}
}
