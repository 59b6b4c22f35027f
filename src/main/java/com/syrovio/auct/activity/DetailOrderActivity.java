/*
 * Shows one order's details and lets the buyer act on it. The Order passed in the launching Intent
 * supplies only the ids for a detail request. That request's response fills the order, seller and
 * address fields and sets the status button, cancel button, logistics section and product view.
 * Click handlers then use those fetched fields to cancel the order, confirm receipt and open the
 * rating screen, phone or chat with the seller, or open a tracking page. When the detail request
 * fails, the clickable views are disabled, because the handlers assume the fields were filled.
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.LogisticsMsgItemAdapter;
import com.syrovio.auct.adapter.LogisticsNamesAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Addres;
import com.syrovio.auct.entity.LogisticsCompany;
import com.syrovio.auct.entity.LogisticsMsg;
import com.syrovio.auct.entity.OnSelectedListener;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 订单详情
public class DetailOrderActivity extends BaseHideRightButtonActivity {
	private View mProductDetailLayout;
	private TextView mAddres, mName, mPhone, mOrderId, order_time, tv_orderid,
			tv_chaxun, tv_wuliu;
	private Button mOrderStatus, order_cannal;
	private TextView mProductName, mProductPrice;// 作品价格
	private ImageView send, cell;
	private ImageView mProductPhoto;
	/**
	 * Stays null until the detail response calls setOrder; the Intent's order is used only to
	 * build that request.
	 */
	private Order order;
	/**
	 * Seller from the response's "member" JSON, converted by UserUtil.ChangeUser; its name, mobile
	 * and id feed the labels, the call, the chat and the confirm request.
	 */
	private User selluser;
	private Addres addres;
	private View mLogisticsInfo;
	private LinearLayout line_wuliu;
	private TextView mLogisticsTitle;
	private ListView mLogisticsListView;
	private TextView mLogisticsName;
	private Button mLogisticsOk;
	private Button mLogisticsCancel;
	private EditText mLogisticsNumber;
	/**
	 * Set by the adapter listener in showAlert, cleared by hideLogistics, and required to be
	 * non-null by doLogistics.
	 */
	private LogisticsCompany logistics;
	AlertDialog alertDialog;
	private LogisticsMsgItemAdapter mLogisticsAdapter;
	/**
	 * Filled only when the fetched status is 3; the empty default makes doQuewuliu fall to its
	 * final branch with an empty waybill instead of throwing.
	 */
	private String bank = "";
	private String orderid2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_order);
		initCenterTextView("订单详情");
		initView();
		// If the "order_key" extra is missing, setData receives null and does nothing, so the
		// screen keeps its layout defaults.
		setData((Order) getIntent().getSerializableExtra("order_key"));
	}

	/**
	 * Posts the fetched order id with type 0; on success it finishes this screen and starts
	 * OrderActivity. It needs the order field, so it only works after the detail response.
	 */
	protected void docannal() {
		Params params = new Params();
		params.put("id", order.getOrderId());
		params.put("type", 0);
		Http.post("https://api.gallery.example/mobile/deleteOrder.action",
				params, true, new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						ToastUtils.showToast("取消订单成功");
						Intent intent = new Intent(DetailOrderActivity.this,
								OrderActivity.class);
						finish();
						startActivity(intent);
					}
				});

	}

	/**
	 * Binds views and routes clicks on five views (query, call, chat, status and cancel) to
	 * onClick, which switches on the view id.
	 */
	public void initView() {
		mPhone = (TextView) findViewById(R.id.phone);
		order_time = (TextView) findViewById(R.id.order_time);
		mName = (TextView) findViewById(R.id.name);
		mOrderId = (TextView) findViewById(R.id.order_id);
		mOrderStatus = (Button) findViewById(R.id.order_status);
		order_cannal = (Button) findViewById(R.id.order_cannal);
		mProductName = (TextView) findViewById(R.id.product_name);
		mProductPrice = (TextView) findViewById(R.id.product_price);
		mProductPhoto = (ImageView) findViewById(R.id.product_img);
		cell = (ImageView) findViewById(R.id.cell);
		send = (ImageView) findViewById(R.id.send);
		mProductDetailLayout = findViewById(R.id.product_detail_layout);
		line_wuliu = (LinearLayout) findViewById(R.id.line_wuliu);
		tv_wuliu = (TextView) findViewById(R.id.tv_wuliu);
		tv_orderid = (TextView) findViewById(R.id.tv_orderid);
		tv_chaxun = (TextView) findViewById(R.id.tv_chaxun);
		tv_chaxun.setOnClickListener(this);
		cell.setOnClickListener(this);
		send.setOnClickListener(this);
		mLogisticsTitle = (TextView) findViewById(R.id.logistics);
		mLogisticsListView = (ListView) findViewById(R.id.lv_wuliu);

		mOrderStatus.setOnClickListener(this);
		order_cannal.setOnClickListener(this);
	}

	/**
	 * The parameter shadows the order field; only its time and ids are used here, and the field is
	 * replaced by the server copy inside the response.
	 */
	public void setData(Order order) {

		if (order != null) {
			order_time.setText("下单时间:" + order.getCreateTime());

			Params params = new Params();

			params.put("id", order.getOrderId());
			params.put("worksId", order.getWorksId());
			params.put("sellMemberId", order.getMemberId());

			System.out.println(order.getOrderId() + "传过来的id");

			Http.post("https://api.gallery.example/mobile/showDetailOrder.action", params,
					new Response(pd) {
						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							tv_chaxun.setClickable(false);
							cell.setClickable(false);
							send.setClickable(false);
							mOrderStatus.setClickable(false);
							order_cannal.setClickable(false);
						}

						@Override
						public void handleResult(JSONObject json) {

							
							System.out.println(json.toString() + "网络");
							// Expects a "result" array with at least one object; that same object
							// is parsed both as an Order and as an Addres.
							JSONObject result = json.optJSONArray("result")
									.optJSONObject(0);
							Order order = new Gson().fromJson(
									result.toString(), Order.class);
							selluser = UserUtil.ChangeUser(new Gson()
									.fromJson(json.optString("member"),
											User.class));
							Addres addres = new Gson().fromJson(
									result.toString(), Addres.class);
							// Must run before setStatus, which reads the field rather than the
							// local variable.
							setOrder(order);
							setAddres(addres);
							// Status 3 stores the company and waybill number for doQuewuliu, shows
							// them in line_wuliu, and hides the logistics title.
							if (order.getStatus() == 3) {
								bank = addres.getLogisticsCompany();
								orderid2 = addres.getWayBillId();
								line_wuliu.setVisibility(View.VISIBLE);
								tv_wuliu.setText(addres.getLogisticsCompany());
								tv_orderid.setText(addres.getWayBillId());
								mLogisticsTitle.setVisibility(View.GONE);
							}
							// Only status 0 reveals the cancel button, styled as red text on
							// white.
							if (order.getStatus() == 0) {

								order_cannal.setVisibility(View.VISIBLE);
								order_cannal.setBackgroundColor(Color.WHITE);
								order_cannal.setTextColor(Color.RED);
								order_cannal.setText("取消订单");
							}
							mName.setText(selluser.getShowName());
							mPhone.setText(selluser.getMobile());
							mOrderId.setText(order.getOrderNumber());
							setStatus();
							mProductName.setText(order.getWorksName());
							mProductPrice.setText("价格:￥ " + order.getDealPrice());
							ImageCache
									.setImageBitmap(mContext, mProductPhoto,
											order.getWorksPicPath(),
											R.drawable.defult_user_photo);

							order.getWorksId();
							// Any status above 1 triggers the tracking query. For status 3 the
							// title was already hidden, so only the list becomes visible even
							// though showLogisticInfo sets the title text.
							if (order.getStatus() > 1) {
								showLogisticInfo(
										result.optString("companyName"),
										result.optString("companyCode"),
										result.optString("logisticsNumber"));
								mLogisticsListView.setVisibility(View.VISIBLE);
							}
						}
					});

		}

	}

	private void setAddres(Addres addres) {
		this.addres = addres;

	}

	private void setOrder(Order oreder) {
		this.order = oreder;
		forTest();
	}

	private void forTest() {
	}

	private void showLogisticInfo(String companyName, String companyCode,
			String companyNumber) {
		// optString turns a JSON null into the literal text "null", so that text is treated as
		// empty along with a real null.
		if (companyNumber == null || companyNumber.equals("null")) {
			companyNumber = "";
		}
		if (companyName == null || companyName.equals("null")) {
			companyName = "";
		}

		// Html.fromHtml renders the company name and number in red on two lines.
		String title = String
				.format("物流公司：<font color='red'>%s</font><br/>物流单号：<font color='red'>%s</font>",
						companyName, companyNumber);
		mLogisticsTitle.setText(Html.fromHtml(title));

		Params params = new Params();
		params.put("type", companyCode);
		params.put("postid", companyNumber);

		Http.post("https://www.kuaidi100.com/query", params, new Response(null) {

			@Override
			public void handleResult(JSONObject json) {
				// The whole response is parsed as LogisticsMsg and its data list feeds the
				// adapter; this only shows the list when the list has entries.
				Type typeToken = new TypeToken<LogisticsMsg>() {
				}.getType();
				LogisticsMsg logisticMsg = new Gson().fromJson(json.toString(),
						typeToken);

				mLogisticsAdapter = new LogisticsMsgItemAdapter(mContext,
						logisticMsg.getData());
				mLogisticsListView.setAdapter(mLogisticsAdapter);
				if (mLogisticsAdapter.getCount() > 0) {
					mLogisticsListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; the switch below only matches ids bound in
		// initView.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_status:
			if (order.getStatus() == 0 || order.getStatus() == 0) {
			
			}
			// Status 3 (awaiting receipt) sends type 4, which setStatus shows as a completed
			// trade, with the seller id taken from the fetched seller.
			if (order.getStatus() == 3) {

				final Params params = new Params();

				params.put("id", order.getOrderId());
				params.put("type", 4);
				params.put("sellMemberId", selluser.getId());

				System.out.println(order.getMemberId() + "上传的id");

				Http.post("https://api.gallery.example/mobile/updateOrder.action", params,
						new Response(pd) {

							@Override
							public void handleResult(JSONObject json) {
								// A missing "code" leaves it null, which falls into the failure
								// toast.
								String code = null;
								try {
									code = json.getString("code");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if ("200".equals(code)) {
									mOrderStatus
											.setBackgroundColor(Color.GRAY);
									mOrderStatus.setTextColor(Color.BLACK);
									mOrderStatus.setText("交易成功");
									Toast.makeText(mContext, "订单更新成功！", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(mContext, "订单更新失败！", Toast.LENGTH_SHORT).show();
								}
								
								
								// The rating screen is opened after either toast, carrying the
								// order, work and seller ids plus the work name.
								Intent intent = new Intent(DetailOrderActivity.this, DaFen.class);
								intent.putExtra("orderId", order.getOrderId());
								intent.putExtra("worksId", order.getWorksId());
								intent.putExtra("sellMemberId", selluser.getId());
								intent.putExtra("worksName", order.getWorksName());
								startActivity(intent);

							}
						});
			}
			break;

		case R.id.order_cannal:

			docannal();

			break;
		case R.id.cell:
			// The call intent is built first but started only when the seller's mobile is
			// non-empty. ACTION_CALL places the call directly and needs the CALL_PHONE permission.
			String telStr = selluser.getMobile();
			Uri uri = Uri.parse("tel:" + telStr);
			Intent it = new Intent();
			it.setAction(Intent.ACTION_CALL);
			it.setData(uri);
			if (TextUtils.isEmpty(telStr)) {
				ToastUtils.showToast("未获取到号码");
			} else {
				startActivity(it);
			}

			break;
		case R.id.send:
			// 点击回话
			if (!TextUtils.isEmpty(selluser.getId() + "")) {
				// Opens a private chat keyed by the seller id as a string, with an empty title.
				RongIM.getInstance().startPrivateChat(mContext,
						selluser.getId() + "", "");
			}
			break;
		case R.id.tv_chaxun:
			doQuewuliu();
			break;
		}
	}

	/**
	 * Maps the company name stored from a status-3 response to a tracking code and opens the
	 * tracking page in a browser with the stored waybill number. For example, "顺丰快递" gives
	 * type=shunfeng; any name not listed, including the empty default, gives "shentong".
	 */
	private void doQuewuliu() {
		String bankid = "";
		if (bank.equals("申通快递")) {
			bankid = "shentong";
		} else if (bank.equals("韵达快递")) {
			bankid = "yundaf";
		} else if (bank.equals("顺丰快递")) {
			bankid = "shunfeng";
		} else if (bank.equals("圆通快递")) {
			bankid = "yuntong";
		} else if (bank.equals("国通快递")) {
			bankid = "guotongkuaidi";
		} else if (bank.equals("汇通快运")) {
			bankid = "huitongkuaidi";
		} else if (bank.equals("全峰快递")) {
			bankid = "quanfengkuaidi";
		} else if (bank.equals("如风达快递")) {
			bankid = "rufengda";
		} else if (bank.equals("天天快递")) {
			bankid = "tiantian";
		} else if (bank.equals("运通快递")) {
			bankid = "yuntongkuaidi";
		} else if (bank.equals("中通速递")) {
			bankid = "zhongtong";
		} else if (bank.equals("百世汇通")) {
			bankid = "shentong";
		} else if (bank.equals("EMS")) {
			bankid = "ems";
		} else {
			bankid = "shentong";
		}
		Uri uri = Uri.parse("https://m.kuaidi100.com/index_all.html?type="
				+ bankid + "&postid=" + orderid2);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		startActivity(intent);
	}

	/**
	 * Maps the fetched status code to the button's text and colors; codes 1, 5 and any other value
	 * leave the button as it was.
	 */
	public void setStatus() {
		switch (order.getStatus()) {
		case 0:
			mOrderStatus.setText("付款");
			mOrderStatus.setBackgroundColor(Color.WHITE);
			mOrderStatus.setTextColor(Color.RED);
			break;
		case 1:
			break;
		case 2:
			mOrderStatus.setBackgroundColor(Color.GRAY);
			mOrderStatus.setTextColor(Color.BLACK);
			mOrderStatus.setText("已付款");
			break;
		case 3:
			mOrderStatus.setText("待收货");
			mOrderStatus.setBackgroundColor(Color.WHITE);
			mOrderStatus.setTextColor(Color.RED);
			break;
		case 4:
			// 交易成功
			mOrderStatus.setBackgroundColor(Color.GRAY);
			mOrderStatus.setTextColor(Color.BLACK);
			mOrderStatus.setText("交易成功");
			break;
		case 5:
			break;
		default:
			break;
		}
	}

	/**
	 * Returns on a null or empty list. Item 0 starts checked and the dialog's own click listener
	 * is null, so a choice is made only through the adapter's OnSelectedListener, which stores the
	 * company, shows its name and hides the dialog.
	 */
	private void showAlert(List<LogisticsCompany> logisticsList) {
		if (logisticsList == null || logisticsList.size() == 0) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LogisticsNamesAdapter adapter = new LogisticsNamesAdapter(mContext,
				logisticsList);
		adapter.setOnSelected(new OnSelectedListener() {

			@Override
			public void onSelected(Object object) {
				logistics = (LogisticsCompany) object;
				mLogisticsName.setText(logistics.getName());
				hideAlert();
			}
		});
		builder.setSingleChoiceItems(adapter, 0, null);
		alertDialog = builder.show();
	}

	/**
	 * Resets the logistics form: closes the picker, clears the name, number and selected company,
	 * and hides the form.
	 */
	private void hideLogistics() {
		hideAlert();
		mLogisticsName.setText("");
		mLogisticsNumber.setText("");
		logistics = null;
		mLogisticsInfo.setVisibility(View.GONE);
	}

	/**
	 * Uses hide rather than dismiss, so the same dialog object stays in alertDialog; the guard
	 * skips a null or already hidden dialog.
	 */
	private void hideAlert() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.hide();
		}
	}

	/**
	 * Rejects a blank trimmed number or a missing company with one toast. Otherwise it posts the
	 * order's member id, order id, company id and number, then shows the raw JSON reply and resets
	 * the form.
	 */
	private void doLogistics() {
		String number = mLogisticsNumber.getText().toString().trim();
		if (number.equals("") || logistics == null) {
			ToastUtils.showToast("请选择物流公司或填写物流单号");
			return;
		}

		Params params = new Params();
		params.put("memberId", order.getMemberId());
		params.put("orderId", order.getOrderId());
		params.put("companyId", logistics.getId());
		params.put("logisticsNumber", number);

		Http.post("https://api.gallery.example/mobile/addLogistics.action", params,
				new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						ToastUtils.showToast(json.toString());
						hideLogistics();

						mLogisticsInfo.setVisibility(View.GONE);
					}
				});
	}
}
