/*
 * Shows the logged-in member's auction orders as a list that is reloaded from the server on create
 * and on every resume. Each response is parsed with Gson into the shared list field, and the
 * screen then shows either an empty-state message in center or the ListView bound to a fresh
 * MaAdapter. MaAdapter reads that same list field for its count, items and row content, so the
 * adapter always reflects the most recently parsed response. Tapping a row passes that Order as a
 * Serializable extra to DetailOrderActivity, and dodailt builds a one-button payment-deadline
 * dialog kept in the dialog field.
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.enums.OrderListEnum;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class OrderActivity extends BaseHideRightButtonActivity {

	private Response response;
	protected ProgressDialog pd;
	List<Order> list;
	private ListView lv;
	private AlertDialog dialog;
	boolean isfromabout;
	private TextView center;

	/**
	 * Sent as pageNo; nothing in this class changes it, so every request asks for the first page.
	 */
	private int currentPage = 1;

	private OrderListEnum orderEnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment);
		System.out.println("ssssssssss");
		// The cast requires the application object to be a MainApplication, otherwise it throws
		// ClassCastException.
		MainApplication app = (MainApplication) getApplicationContext();
		app.setActivity(this);
		initCenterTextView(R.string.frament_title_order);
		center = (TextView) findViewById(R.id.center);
		// The first load is sent here only when UserUtil.checkLogin reports a logged-in user.
		if (UserUtil.checkLogin(mContext))
			initData();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the list is fetched again each time the screen returns to the
		// foreground.
		initData();
		super.onResume();
	}

	/**
	 * Posts pageNo, type "0" and the member id; all view updates happen in the response callback.
	 */
	private void initData() {
		Params params = new Params();
		params.put("pageNo", currentPage);
		params.put("type", "0");
		params.put("memberId", UserUtil.getUserId());
		Http.post(
				"https://auction.example/mobile/listOrder.action",
				params, new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						JSONObject result = json.optJSONObject("result");
						System.out.println(result.toString()
								+ "sssssssssssssssssss");

						TypeToken<List<Order>> type = new TypeToken<List<Order>>() {
						};
						// A missing orderList key falls back to "[]", which Gson turns into an
						// empty list rather than null.
						list = new Gson().fromJson(result.optString("orderList", "[]"),
								type.getType());
						// The null check also covers Gson returning null, for example when
						// orderList holds an empty string or JSON null.
						if (list==null||list.size() == 0) {
							center.setVisibility(View.VISIBLE);
							center.setText("您还没有竞拍拍品");
							// lv is assigned only in this callback, so both branches look it up
							// before touching it.
							lv = (ListView) findViewById(R.id.lv);
							lv.setVisibility(View.INVISIBLE);
							
						} else {
							center.setVisibility(View.GONE);
							System.out
									.println(list.get(0).getWorksName()+"111111111111111111111111111");
							lv = (ListView) findViewById(R.id.lv);
							// A new adapter is attached on each response; it holds no copy of the
							// data and reads the list field directly.
							MaAdapter ma = new MaAdapter();
							lv.setAdapter(ma);

							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									

									// The item is looked up by position, because getItemId returns
									// 0 for every row and the id argument carries no information.
									Order order = (Order) ma.getItem(position);
									Intent intent = new Intent(mContext,
											DetailOrderActivity.class);
									Bundle bundle = new Bundle();
									// putSerializable only accepts Serializable values, so Order
									// must implement Serializable for this to compile.
									bundle.putSerializable("order_key", order);
									intent.putExtras(bundle);
									mContext.startActivity(intent);

								}
							});

						}

					}

				});

	}

	
	// 提示付款期限的对话框
	private void dodailt() {

		// The dialog field is assigned from builder.show() before any click can happen, so the OK
		// listener can dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(OrderActivity.this, R.layout.tuichu, null);
		TextView mess = (TextView) view.findViewById(R.id.mess);
		mess.setText("请在24小时内付款，否则订单取消");
		TextView bt_ok = (TextView) view.findViewById(R.id.queding);
		// This cast assumes the OK button's direct parent in the tuichu layout is a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bt_ok
				.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

		// Only the OK button is left visible, so the dialog has a single way to close.
		quxiao.setVisibility(View.GONE);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		builder.setView(view);
		dialog = builder.show();
	}
	
	// 适配器类
		class MaAdapter extends BaseAdapter {
			/**
			 * These fields are rebound to the current row's views on every getView call; no
			 * per-row holder is kept.
			 */
			private TextView mName;
			private TextView mPrice;
			private TextView mTime;
			private TextView mStatus;
			private ImageView mPhoto;

			@Override
			public int getCount() {

				System.out.println(list.size() + "ssssssssss");
				return list.size();

			}

			@Override
			public Object getItem(int position) {

				return list.get(position);
			}

			@Override
			public long getItemId(int position) {

				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// A recycled convertView is reused as-is and every field below is overwritten, so
				// no values from a previous row remain.
				if (convertView == null)

					view = View.inflate(mContext, R.layout.order_item, null);

				else
					view = convertView;

				mName = (TextView) view.findViewById(R.id.product_name1);

				mPrice = (TextView) view.findViewById(R.id.product_price1);

				mTime = (TextView) view.findViewById(R.id.product_time1);

				mStatus = (TextView) view.findViewById(R.id.order_status1);

				mPhoto = (ImageView) view.findViewById(R.id.product_photo1);
				mName.setText(list.get(position).getWorksName());

				mPrice.setText("￥ " + list.get(position).getDealPrice());

				mTime.setText(list.get(position).getCreateTime());
				ImageCache.setImageBitmap(mContext, mPhoto, list.get(position)
						.getWorksPicPath(), R.drawable.empty_photo);
				System.out.println(list.get(position).getStatus() + "状态");
				// Status codes map as 0 to awaiting payment, 2 to paid and 3 to awaiting receipt;
				// any other value, for example 1, falls through to the trade-complete label.
				if (list.get(position).getStatus() == 0) {
					mStatus.setText("待付款");
				} else if (list.get(position).getStatus() == 2) {
					mStatus.setText("已付款");
				} else if (list.get(position).getStatus() == 3) {
					mStatus.setText("待收货");
				} else {
					mStatus.setText("交易成功");
				}

				return view;
			}

		}

	
}
