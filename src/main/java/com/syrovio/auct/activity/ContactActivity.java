package com.syrovio.auct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class ContactActivity extends BaseHideRightButtonActivity {
	private EditText content;
	private EditText contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		initCenterTextView("意见反馈");
		content = (EditText) findViewById(R.id.content);
		contact = (EditText) findViewById(R.id.contact);
		// The activity itself is the listener, and onClick ignores every id except commit.
		findViewById(R.id.commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.commit) {
			return;
		}
		// Only the content is required. The contact field is sent even when it is empty.
		String text = content.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			ToastUtils.showToast("请输入反馈内容");
			return;
		}
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("content", text);
		params.put("contact", contact.getText().toString().trim());
		Http.post("https://app.example/mobile/addFeedback.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				ToastUtils.showToast("提交成功，感谢您的反馈");
				// The screen closes only on a handled response. On failure the text stays so it
				// can be sent again.
				finish();
			}
		});
	}
}
