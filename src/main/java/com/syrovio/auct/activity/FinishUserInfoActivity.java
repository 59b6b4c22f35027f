package com.syrovio.auct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;

/**
 * 完善个人信息
 */
public class FinishUserInfoActivity extends BaseHideRightButtonActivity {
	private EditText showName;
	private EditText province;
	private EditText intro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_user_info);
		initCenterTextView("个人信息");
		showName = (EditText) findViewById(R.id.show_name);
		province = (EditText) findViewById(R.id.province);
		intro = (EditText) findViewById(R.id.intro);
		findViewById(R.id.save).setOnClickListener(this);
		// Fields are prefilled only when a user is stored. Otherwise they start empty.
		User user = UserUtil.getUser();
		if (user != null) {
			showName.setText(user.getShowName());
			province.setText(user.getProvince());
			intro.setText(user.getIntro());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.save) {
			return;
		}
		String name = showName.getText().toString().trim();
		// Only the nickname is required. Province and intro are sent even when empty.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast("请输入昵称");
			return;
		}
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("showName", name);
		params.put("province", province.getText().toString().trim());
		params.put("intro", intro.getText().toString().trim());
		Http.post("https://app.example/mobile/updateMember.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				// The server's returned user replaces the stored one, so the saved fields are what
				// later reads see.
				UserUtil.saveUser(json.optString("result"));
				ToastUtils.showToast("保存成功");
				finish();
			}
		});
	}
}
