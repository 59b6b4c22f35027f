/*
 * Shows the user's orders of one OrderListEnum type as a pull-to-refresh list, loaded one page at
 * a time. onCreateView inflates the layout. onActivityCreated builds the shared Response callback
 * and binds the adapter and pull listeners. onResume goes back to page 1 and requests it. Every
 * request goes through loadData with that same Response, whose handleResult appends the page,
 * recomputes the paging fields and chooses whether the list or the message view is visible.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailOrderActivity;
import com.syrovio.auct.adapter.OrderItemAdapter;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.enums.OrderListEnum;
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

@SuppressLint("ValidFragment")
public class OrderListFragment extends ListFragment {

	/**
	 * Page number sent with the next request; handleResult advances it only after a page arrives
	 * and more pages remain.
	 */
	private int currentPage = 1; // 当前页
	private int maxPage = 1;
	private int count;
	/**
	 * handleResult clears this once currentPage reaches maxPage; loadData then shows a last-page
	 * toast instead of posting.
	 */
	private boolean hasNextPage = true;// 是否有下页数据

	private OrderListEnum orderEnum; // 订单状态
	private OrderItemAdapter mAdapter;
	private Response response;
	private View rootView;// Fragment根视图
	private Context mContext;
	private PullToRefreshListView mListView;
	private TextView mMsg;
	protected ProgressDialog pd;
	
	/**
	 * This non-default constructor is why the ValidFragment lint check is suppressed; the dialog
	 * is handed to the Response built in initResponse.
	 */
	public OrderListFragment(OrderListEnum orderListEnum, ProgressDialog pd) {
		this.orderEnum = orderListEnum;
		this.pd=pd;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// Must run before fillData and any loadData, because loadData passes response to
		// Http.post.
		initResponse();
		fillData();
		registerForContextMenu(getListView());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs before refreshData, so the logged-out or empty state is shown before the first page
		// returns.
		checkDataEmpty();
		refreshData();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Resetting both fields lets a refresh request page 1 again, even after the last page was
		// reached.
		currentPage = 1;
		hasNextPage = true;
		loadData();
	}

	/**
	 * 绑定数据
	 */
	private void fillData() {
		mAdapter = new OrderItemAdapter(mContext, null);
		// getView() returns the root built in onCreateView, which the framework calls before
		// onActivityCreated.
		mListView = (PullToRefreshListView) getView().findViewById(
				R.id.listview);
		mListView
				.setOnRefreshAndLoadMoreListener(new OnRefreshAndLoadMoreListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshData();
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});
		mListView.setAdapter(mAdapter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.list_fragment, container, false);
		mMsg = (TextView) rootView.findViewById(R.id.msg);
		return rootView;
	};

	/**
	 * 分页加载数据
	 */
	private void loadData() {
		// When logged out, only the pull indicator is stopped and no request is sent.
		if (!UserUtil.checkLogin()) {
			mListView.onRefreshComplete();
			return;
		}
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", currentPage);
			params.put("type", orderEnum.getType());
			// memberId is sent as a string by appending an empty string.
			params.put("memberId", UserUtil.getUserId() + "");
			Http.post("https://backend.example/mobile/listOrder.action", params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			mListView.onRefreshComplete();
		}
	}

	private void initResponse() {
		response = new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				JSONObject object = json.optJSONObject("result");
				TypeToken<List<Order>> typeToken = new TypeToken<List<Order>>() {
				};
				Gson gson = new Gson();
				List<Order> orderList = gson.fromJson(
						object.optString("orderList"), typeToken.getType());
				// currentPage is still 1 only for the first-page response, so a refresh replaces
				// the old rows instead of appending to them.
				if (currentPage <= 1) {
					mAdapter.clear();
					mListView.setAdapter(mAdapter);
				}
				mAdapter.addData(orderList);
				// Pages hold ten orders. A count of 25 gives 25 % 10 = 5 and maxPage 3, a count of
				// 20 gives maxPage 2, and a count of 0 gives maxPage 0, so hasNextPage becomes
				// false.
				count = object.optInt("count");
				// 每页10条
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				// On page 1 with maxPage 3, hasNextPage is true and currentPage becomes 2, which
				// is the page the next pull-up requests.
				hasNextPage = (maxPage > currentPage) ? true : false;
				if (hasNextPage) {
					currentPage++;
				}
				checkDataEmpty();
			};
			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the pull-to-refresh indicator when each request finishes.
				mListView.onRefreshComplete();
			}
		};
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The list's click position is one ahead of the adapter index, so position 1 maps to the
		// first order.
		Order order = (Order) mAdapter.getItem(position - 1);
		Intent intent = new Intent(mContext, DetailOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_key", order);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * 检测数据是否为空
	 * 
	 */
	private void checkDataEmpty() {
		if (!UserUtil.isLogin()) {
			mListView.setVisibility(View.GONE);
			mMsg.setVisibility(View.VISIBLE);
			mMsg.setText("您还没有登录，请先登录！");
		} else if (mAdapter != null && mAdapter.getCount() > 0) {
			// Reached only when logged in and the adapter holds rows; a null adapter counts as
			// empty.
			mListView.setVisibility(View.VISIBLE);
			mMsg.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mMsg.setVisibility(View.VISIBLE);
			// Only SUCCESS_ORDER sets the empty text; other types keep whatever mMsg already
			// shows.
			if (orderEnum == OrderListEnum.SUCCESS_ORDER) {
				mMsg.setText("您目前还没有成功竞拍的作品！");
			}
		}
	}

}
