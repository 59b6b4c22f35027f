package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.LogisticsNamesAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.LogisticsCompany;
import com.syrovio.auct.entity.OnSelectedListener;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.LogisticsUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;

import org.json.JSONObject;

/**
 * 发货：选物流公司、填物流单号
 */
public class WuLiuDingDan extends BaseHideRightButtonActivity {

	private Order order;
	private TextView wuliu_company;
	private EditText wuliu_number;
	private LogisticsCompany logistics;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuliudingdan);
		initCenterTextView("发货");
		// The "order" extra is required. It is used straight away to fill the header.
		order = (Order) getIntent().getSerializableExtra("order");
		ImageCache.setImageBitmap(mContext, (ImageView) findViewById(R.id.zuopintupian), order.getWorksPicPath(),
				R.drawable.default_image_bg_1);
		((TextView) findViewById(R.id.zuopinmingzi)).setText(order.getWorksName());
		((TextView) findViewById(R.id.zuopinjiage)).setText("￥" + order.getDealPrice());
		((TextView) findViewById(R.id.maijianame)).setText(order.getShowName());
		wuliu_company = (TextView) findViewById(R.id.wuliu_company);
		wuliu_number = (EditText) findViewById(R.id.wuliu_number);
		wuliu_company.setOnClickListener(this);
		findViewById(R.id.bt_fahuo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.wuliu_company:
			showAlert();
			break;
		case R.id.bt_fahuo:
			doLogistics();
			break;
		}
	}

	private void showAlert() {
		// With no companies loaded, no dialog opens. logistics then stays null and shipping is
		// refused.
		if (LogisticsUtil.logisticsList == null || LogisticsUtil.logisticsList.size() == 0) {
			return;
		}
		LogisticsNamesAdapter adapter = new LogisticsNamesAdapter(mContext, LogisticsUtil.logisticsList);
		adapter.setOnSelected(new OnSelectedListener() {

			@Override
			public void onSelected(Object object) {
				// Only a tap here sets logistics. The item checked at open does not count as a
				// choice.
				logistics = (LogisticsCompany) object;
				wuliu_company.setText(logistics.getName());
				alertDialog.dismiss();
			}
		});
		// Item 0 is marked on open only for display. Nothing is selected until a tap.
		alertDialog = new AlertDialog.Builder(this).setSingleChoiceItems(adapter, 0, null).show();
	}

	private void doLogistics() {
		String number = wuliu_number.getText().toString().trim();
		// Shipping needs both a chosen company and a non-empty tracking number.
		if (number.equals("") || logistics == null) {
			ToastUtils.showToast("请选择物流公司或填写物流单号");
			return;
		}
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("orderId", order.getOrderId());
		params.put("companyId", logistics.getId());
		params.put("logisticsNumber", number);
		Http.post("https://auction.example/mobile/addLogistics.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				ToastUtils.showToast("发货成功");
				finish();
			}
		});
	}
}
