/*
 * Fetches the member's wallet balance once, when the view is created, and writes it into two text
 * views, or shows a failure toast when the server's code is not 200.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;

/**
 * 我的钱包
 */
@SuppressLint("ValidFragment")
public class MyPaidianFragment3 extends Fragment implements IConstants,
		IUrl, IMessage {

	private TextView myhavemoney;
	private TextView myhavemoney1;
	protected ProgressDialog pd;
	private ScrollView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pd = DialogUtil.getProgressDialog(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.mymoney, null);
		view = (ScrollView) contentView.findViewById(R.id.mybank);
		myhavemoney = (TextView) contentView.findViewById(R.id.myhavemoney);
		myhavemoney1 = (TextView) contentView.findViewById(R.id.myhavemoney1);
		Params params = new Params();
		// The member id is sent exactly as UserUtil returns it.
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://shop.example/mobile/getWalletOrder.action",
				params, new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						System.out.println(json.toString());
						JSONObject result = json.optJSONObject("result");
						String money = result.optString("wallet");
						// The fallback value is used only when the code field is missing; both
						// that case and any code other than 200 take the failure branch.
						String code = json.optString("code", "下架失败");
						if ("200".equals(code)) {
							// The currency sign is appended after the amount, so a wallet value of
							// 12.50 shows as 12.50￥ in both views.
							myhavemoney.setText(money + "￥");
							myhavemoney1.setText(money + "￥");
						} else {
							ToastUtils.showToast("获取失败");
						}

					}
				});
		return contentView;
	}

}
