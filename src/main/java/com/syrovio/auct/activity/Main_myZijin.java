/*
 * Shows the logged-in member's wallet balance. onCreate sets up a full-screen, title-less window,
 * makes the back image call finish(), binds the two text views, then posts the member id to the
 * wallet endpoint. The callback shares the progress dialog and writes the balance, followed by a
 * currency sign, into both views when the code is "200"; any other code shows a toast.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;

public class Main_myZijin extends Activity{

	private  TextView myhavemoney; 
	private  TextView myhavemoney1; 
	protected ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_myzijin);
		//返回按钮
		ImageView back=(ImageView)findViewById(R.id.back);
		pd = DialogUtil.getProgressDialog(this);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initView binds the text views before initData starts the request, so the fields are set
		// when the asynchronous callback writes to them.
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initData() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://auct-server.example/mobile/getWalletOrder.action",
				params, new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						System.out.println(json.toString());
						// The balance is read from the nested "result" object before the code is
						// checked, so it is read on every reply but shown only on success.
						String money = json.optJSONObject("result").optString(
								"wallet");
						// When "code" is absent, optString returns the given default, which never
						// equals "200", so the reply takes the toast branch.
						String code = json.optString("code", "下架失败");
						if ("200".equals(code)) {
							myhavemoney.setText(money + "￥");
							myhavemoney1.setText(money + "￥");
						} else {
							ToastUtils.showToast("获取失败");
						}
					}
				});
	}

	private void initView() {
		myhavemoney = (TextView) findViewById(R.id.myhavemoney);
		myhavemoney1=(TextView) findViewById(R.id.myhavemoney1);
	}
}
