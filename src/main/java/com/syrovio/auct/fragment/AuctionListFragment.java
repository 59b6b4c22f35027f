/*
 * Shows one product list, page by page, in a ProductWallView; the list kind, type parameter and
 * request URL come from the ProductListEnum given to the constructor. Pulling down calls initData,
 * which resets the paging counters and requests page 1, and pulling up calls loadData for the next
 * page. A single Response built in initResponse parses every reply, replaces or appends products,
 * and recomputes whether another page exists. The paging fields are therefore shared between the
 * request side and the reply side.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.enums.ProductListEnum;
import com.syrovio.auct.ui.view.ProductWallView;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AuctionListFragment extends Fragment implements IUrl {

	protected ProgressDialog pd;
	private ProductWallView rootView;

	/**
	 * Next page to request, starting at 1; only the reply handler advances it and only initData
	 * resets it.
	 */
	private int currentPage = 1;
	private int count;
	private int maxPage = 1;

	private boolean hasNextPage = true;

	private Context mContext;

	private Response response;

	private ProductListEnum productListEnum;

	public AuctionListFragment(ProductListEnum productListEnum,
			ProgressDialog pd) {
		this.productListEnum = productListEnum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Created before initResponse runs, so the Response is built with this dialog.
		pd = DialogUtil.getProgressDialog(mContext);
		rootView = new ProductWallView(mContext);
		rootView.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
		initResponse();
		initData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// rootView is null after onDestroy.
		if (rootView != null) {
			rootView.setCheckVisibility(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (rootView != null) {
			rootView.setCheckVisibility(false);
		}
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
				JSONObject result = json.optJSONObject("result");
				String products = result.optString("worksList");
				Gson gson = new Gson();
				List<Product> les = gson.fromJson(products,
						new TypeToken<List<Product>>() {
						}.getType());
				// A page-1 reply replaces the products shown, and later pages append to them.
				if (currentPage <= 1) {
					rootView.clearData();
				}
				rootView.addData(les);
				count = result.optInt("count");
				// Ten products per page, rounded up: count 25 gives 3 pages, count 30 gives 3, and
				// count 0 gives 0.
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				// currentPage advances only while pages remain; with 3 pages it goes 1, 2, 3 and
				// then stays at 3, after which loadData stops sending requests.
				hasNextPage = maxPage > currentPage;
				if (hasNextPage) {
					currentPage++;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();

				// onDestroy clears rootView, so a reply that finishes later skips the
				// refresh-complete call.
				if (rootView != null) {
					rootView.onRefreshComplete();
				}
			}
		};
	}
	
	private void loadData() {
		if (hasNextPage) {

			Params params = new Params();
			params.put("sortType", 2);
			params.put("pageNo", currentPage);
			params.put("type", productListEnum.getType());

			// The three auction list kinds are fetched without a member id; every other kind needs
			// the logged-in user, and without one no request is sent.
			if (productListEnum != ProductListEnum.AUCTIONING_1
					&& productListEnum != ProductListEnum.BEFOR_AUCTION
					&& productListEnum != ProductListEnum.AUCTIONING_2) {
				User user = UserUtil.getUser();
				if (user == null) {
					return;
				}
				params.put("memberId", user.getId() + "");
			}

			Http.post(productListEnum.getUrl(), params, response);

		} else {
			// No request is made on this path, so the pull indicator has to be stopped here.
			ToastUtils.showToast("已经是最后一页");
			rootView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		rootView = null;
	}
}
