package com.syrovio.auct.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.LogisticsMsgItemAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.LogisticsMsg;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 物流跟踪
 */
public class WuliuGenZong extends BaseHideRightButtonActivity {

	private TextView logistics;
	private ListView lv_wuliu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuliugenzong);
		initCenterTextView("物流跟踪");
		logistics = (TextView) findViewById(R.id.logistics);
		lv_wuliu = (ListView) findViewById(R.id.lv_wuliu);
		// The "order" extra is required. It is dereferenced at once.
		Order order = (Order) getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.zuopinmingzi)).setText(order.getWorksName());
		Params params = new Params();
		params.put("id", order.getOrderId());
		params.put("worksId", order.getWorksId());
		// The current user is sent as the seller of the order.
		params.put("sellMemberId", UserUtil.getUserId());
		Http.post("https://auction.example/mobile/showDetailOrder.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				// Uses the first element of result. Its company code and number feed the tracking
				// query.
				JSONObject result = json.optJSONArray("result").optJSONObject(0);
				showLogisticInfo(result.optString("companyName"), result.optString("companyCode"),
						result.optString("logisticsNumber"));
			}
		});
	}

	private void showLogisticInfo(String companyName, String companyCode, String logisticsNumber) {
		// Company name and tracking number are shown in red. The company code is used only for the
		// query.
		logistics.setText(Html.fromHtml(String.format(
				"物流公司：<font color='red'>%s</font><br/>物流单号：<font color='red'>%s</font>", companyName,
				logisticsNumber)));
		Params params = new Params();
		// The kuaidi100 query takes the company code as type and the tracking number as postid.
		params.put("type", companyCode);
		params.put("postid", logisticsNumber);
		Http.post("https://www.kuaidi100.com/query", params, new Response(null) {

			@Override
			public void handleResult(JSONObject json) {
				// The whole response is mapped to LogisticsMsg, and its data list fills the route
				// list.
				LogisticsMsg logisticMsg = new Gson().fromJson(json.toString(), LogisticsMsg.class);
				lv_wuliu.setAdapter(new LogisticsMsgItemAdapter(mContext, logisticMsg.getData()));
			}
		});
	}
}
