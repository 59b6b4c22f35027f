/*
 * Pages through members near the stored location in a pull-to-refresh list. A single shared
 * Response handles every page: it clears the adapter on page 1, appends the page's members,
 * derives the page count from the total, and advances currentPage only while more pages remain.
 * Pulling down resets the paging state and reloads from page 1. Pulling up requests the next page,
 * or shows a last-page toast when none remain.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.NearAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Artist;
import com.syrovio.auct.util.SharedPreferencesUtil;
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

/**
 * 你附近的...
 */
public class NearActivity extends BaseHideRightButtonActivity {

    private PullToRefreshListView mListView;
    private NearAdapter mAdapter;

    /**
     * Built once in initResponse and reused for every request, so it reads the paging fields at
     * the moment each reply arrives.
     */
    private Response response;

    private int currentPage = 1;
    private int maxPage = 1;
    private boolean hasNextPage = true;
    /**
     * Total member count from the most recent reply, used to derive maxPage.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume);
        initCenterTextView(R.string.activity_title_near);
        initView();
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // The adapter starts with no data; rows arrive only through addData in the response.
        mAdapter = new NearAdapter(mContext, null);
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
        // Must run before the first loadData, since loadData passes this response field to
        // Http.post.
        initResponse();
        loadData();
    }

    public void initData() {
        // Resetting these values lets loadData's hasNextPage check pass and request page 1; the
        // reply then clears the adapter because currentPage <= 1.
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
                JSONObject jsonResult = json.optJSONObject("result");
                List<Artist> list = new Gson().fromJson(jsonResult.optString("memberList"),
                        new TypeToken<List<Artist>>() {
                        }.getType());
                if (currentPage <= 1) {
                    mAdapter.clear();
                }
                mAdapter.addData(list);
                count = jsonResult.optInt("count");
                // 每页 10 条
                if ((count % 10) == 0)
                    maxPage = count / 10;
                else
                    maxPage = count / 10 + 1;
                // Example: replying to page 1 of 3 sets hasNextPage to true and currentPage to 2.
                // On page 3 it becomes false, and currentPage stays 3.
                hasNextPage = maxPage > currentPage;
                if (hasNextPage) {
                    currentPage++;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh indicator after every request, pull-down or pull-up, once
                // super.onFinish has run.
                mListView.onRefreshComplete();
            }
        };
    }

    private void loadData() {
        if (hasNextPage) {
            Params params = new Params();
            params.put("pageNo", currentPage);
            // memberId is sent only when logged in; otherwise the request carries just the page
            // number and coordinates.
            if (UserUtil.isLogin())
                params.put("memberId", UserUtil.getUserId());
            // Expects both coordinates to have been stored as numeric strings; Double.parseDouble
            // throws if either is missing or not a number.
            params.put("longitude", Double.parseDouble(SharedPreferencesUtil.getString("longitude")));
            params.put("latitude", Double.parseDouble(SharedPreferencesUtil.getString("latitude")));
            Http.post("https://auct-server.example/mobile/getNearbyMember.action", params, response);
        } else {
            ToastUtils.showToast("已经是最后一页");
            // No request is made on this path, so onFinish never runs; the indicator must be
            // stopped here instead.
            mListView.onRefreshComplete();
        }
    }
}
