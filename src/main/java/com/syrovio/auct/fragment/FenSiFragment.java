/*
 * Loads the logged-in user's FenSi entries page by page from a server action and shows them in a
 * pull-to-refresh list through a TxlMadaPter. onCreate creates the progress dialog, then
 * onCreateView inflates the layout and initView wires the adapter, the pull listeners and the
 * Response before requesting page 1. Pulling down restarts from page 1 and pulling up asks for the
 * next page. The Response parses each reply, fills the adapter and updates the paging counters, or
 * shows a placeholder message when the reply holds no entries.
 */
package com.syrovio.auct.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.TxlMadaPter;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.util.DialogUtil;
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

public class FenSiFragment extends Fragment implements IConstants, IUrl,
		IMessage {
	private int currentPage = 1;
	private int count;
	private int maxPage = 1;

	private boolean hasNextPage = true;
	/**
	 * Created in onCreate, which runs before onCreateView, so it already exists when initResponse
	 * passes it to the Response.
	 */
	protected ProgressDialog pd;
	private Response response;
	private List<FenSi> list;
	private TxlMadaPter mp;
	private TextView center;
	private PullToRefreshListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pd = DialogUtil.getProgressDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's own layout parameters are not applied.
		View view = inflater.inflate(R.layout.deguanzhu, null);
		initView(view);
		return view;

	}

	private void loadData() {

		// hasNextPage is false only after a reply has reported that the last page was reached.
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", currentPage);
			params.put("memberId", UserUtil.getUserId());

			Http.post("https://auction.example/mobile/getFansRelational.action", params, response);

		} else {
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}
	}

	private void initView(View view) {
		center = (TextView) view.findViewById(R.id.center);
		mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mp = new TxlMadaPter(getActivity(), null);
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
		// initResponse must run before initData, because loadData posts using the response field.
		initResponse();
		initData();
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
				System.out
						.println("json.toString()=======11111111111111111111111111111"
								+ json.toString());
				// Entries are read from sgList at the top level of the reply, and count sits at
				// that same level.
				String products = json.optString("sgList");
				Gson gson = new Gson();
				list = gson.fromJson(products, new TypeToken<List<FenSi>>() {
				}.getType());
				System.out.println("走3");
				System.out.println((list == null ? 0 : list.size())
						+ "size");
				// An empty or missing list swaps in the placeholder text and leaves currentPage
				// and hasNextPage untouched.
				if (list != null && list.size() != 0) {
					System.out.println("走1");
					center.setVisibility(View.INVISIBLE);
					System.out.println("走2");
					mListView.setVisibility(View.VISIBLE);
					// Only a page-1 reply clears the adapter, so a refresh replaces the list
					// instead of adding to it.
					if (currentPage <= 1) {
						System.out.println("clear");
						mp.clear();
					}
					System.out.println("走走");
					mp.addData(list);
					count = json.optInt("count");
					// Ten entries per page, rounded up: count 23 gives 3 pages, and count 20 gives
					// 2.
					if (count % 10 == 0) {
						maxPage = count / 10;
					} else {
						maxPage = count / 10 + 1;
					}
					// With 3 pages, currentPage moves 1, 2, 3 and then stays, so the next pull-up
					// only shows the last-page toast.
					hasNextPage = maxPage > currentPage;
					if (hasNextPage) {
						currentPage++;
					}
				} else {
					center.setVisibility(View.VISIBLE);
					center.setText("没有粉丝");
					mListView.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();

				// Stops the pull indicator once the request finishes.
				mListView.onRefreshComplete();
			}
		};
	}

}
