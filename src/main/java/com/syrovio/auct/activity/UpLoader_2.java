/*
 * Collects the second step of a work upload: a name and a spec typed in, plus a brand and a tag
 * picked on MyPinpai and MyBiapQian. Those screens return their picks through onActivityResult
 * under request codes 6 and 5. The next button in the title bar checks all four values and starts
 * UpLoader_3 with them, plus the selectIma extra received from the previous step.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.ToastUtils;

/**
 * 上传作品第二步：名称、品牌、稀有度标签、规格
 */
public class UpLoader_2 extends BaseHideRightButtonActivity {

	private EditText et_name, et_guige;
	private TextView tv_zuozhe, tv_biaoqian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_2);
		MainApplication app = (MainApplication) getApplicationContext();
		app.setActivity(this);
		initCenterTextView("作品信息");
		et_name = (EditText) findViewById(R.id.et_name);
		et_guige = (EditText) findViewById(R.id.et_guige);
		tv_zuozhe = (TextView) findViewById(R.id.tv_zuozhe);
		tv_biaoqian = (TextView) findViewById(R.id.tv_biaoqian);
		// This activity is itself the listener, so all three taps arrive in onClick below.
		tv_zuozhe.setOnClickListener(this);
		tv_biaoqian.setOnClickListener(this);
		tv_title_no_sosuo.setText("下一步");
		tv_title_no_sosuo.setVisibility(View.VISIBLE);
		tv_title_no_sosuo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tv_zuozhe) {
			startActivityForResult(new Intent(this, MyPinpai.class), 6);
		} else if (v == tv_biaoqian) {
			startActivityForResult(new Intent(this, MyBiapQian.class), 5);
		} else if (v == tv_title_no_sosuo) {
			// Only the typed fields are trimmed, so spaces alone there count as empty; the picked
			// brand and tag are taken as shown.
			String name = et_name.getText().toString().trim();
			String guige = et_guige.getText().toString().trim();
			String zuozhe = tv_zuozhe.getText().toString();
			String biaoqian = tv_biaoqian.getText().toString();
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(guige) || TextUtils.isEmpty(zuozhe)
					|| TextUtils.isEmpty(biaoqian)) {
				ToastUtils.showToast("请把信息填写完整!");
				return;
			}
			Intent intent = new Intent(this, UpLoader_3.class);
			// selectIma is passed on unchanged, and is null if the starting intent lacked it.
			intent.putExtra("selectIma", getIntent().getSerializableExtra("selectIma"));
			intent.putExtra("name", name);
			intent.putExtra("zuozhe", zuozhe);
			intent.putExtra("biaoqian", biaoqian);
			intent.putExtra("guige", guige);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any non-null returned intent updates the matching field. A
		// null one, as from a back press, leaves both fields unchanged.
		if (data != null && requestCode == 6) {
			tv_zuozhe.setText(data.getStringExtra("pinpai"));
		} else if (data != null && requestCode == 5) {
			tv_biaoqian.setText(data.getStringExtra("biaoqian"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
