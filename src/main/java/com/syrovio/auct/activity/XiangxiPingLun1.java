/*
 * Shows a list of comments passed in through the launching intent and lets the user post a new
 * one. onCreate binds the views, reads the dynamic id and then calls loadData, which reads the
 * serialized Content list from the intent and binds it to the ListView through the inner Adapter.
 * Pressing send posts the dynamic id, the current user id and the typed text. A "200" response
 * parses the returned comment, appends it to the shared list and calls loadData again.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Content;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class XiangxiPingLun1 extends BaseHideRightButtonActivity {
	private ListView mylv;

	/**
	 * Comment list taken from the intent; the adapter holds this same reference, and each
	 * successful post appends to it.
	 */
	private List<Content> list;

	private Adapter apAdapter;

	private Button btn_send;

	// 发送评论
	private EditText et_sendmessage;

	/**
	 * Dynamic id sent with every new comment; it is 0 when the intent carries no "dynamicId".
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangxipinglun);
		initCenterTextView(R.string.activity_title_pinglun);
		initView();
		id = getIntent().getIntExtra("dynamicId", 0);
		loadData();
	}

	// 加载数据
	protected void loadData() {
		// The intent must carry a "list" extra; without it, list is null and the size call on the
		// next line throws.
		list = (List<Content>) getIntent().getSerializableExtra("list");
		System.out.println(list.size() + "changdu");
		apAdapter = new Adapter(list);
		mylv.setAdapter(apAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			Params params = new Params();
			params.put("dynamicId", id);
			params.put("memberId", UserUtil.getUserId());
			// Empty input shows a toast and breaks out of the switch, so super.onClick is not
			// reached in this case.
			if(TextUtils.isEmpty(et_sendmessage.getText().toString())){
				ToastUtils.showToast("请输入评论内容");
				break;
			}else{
				params.put("content", et_sendmessage.getText().toString());
				Http.post("https://server.example/mobile/addContentComment.action", params, new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						// optString turns the code into text, so both a numeric 200 and the string
						// "200" match.
						if ("200".equals(json.optString("code"))) {
							ToastUtils.showToast("评论成功！");
							// The "result" field is parsed as a single Content object and added to
							// the end of the list.
							list.add(new Gson().fromJson(json.optString("result"), Content.class));
							loadData();
						} else {
							ToastUtils.showToast("评论失败！");
						}
					}
				});
			}
			// 发送后继续交给父类处理
		default:
			super.onClick(v);
			break;
		}

	}

	private void initView() {
		btn_send = (Button) findViewById(R.id.btn_send);
		mylv = (ListView) findViewById(R.id.mylv);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send.setOnClickListener(this);

	}

	class Adapter extends BaseAdapter {

		private List<Content> list1;

		public Adapter(List<Content> list) {
			this.list1 = list;
		}

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println("11111111111111111111111111");
			// Reuses a recycled row when the ListView supplies one and inflates adapter_text only
			// otherwise.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.adapter_text, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			
			Content content = list1.get(position);
			System.out.println(list1.get(0).getShowName()+"list.get(0).getShowname()");
			String showName = content.getShowName();
			
			// A null or empty name is shown as "佚名", so the colored span below always covers a
			// non-empty prefix.
			if (TextUtils.isEmpty(showName)) {
				showName = "佚名";
			}
			SpannableString mSpannableString =
					new SpannableString(showName + " : " + content.getContent());
			// Only the name is colored opaque red. For the name "Ann" and the content "hi", the
			// text is "Ann : hi" and characters 0 to 3 are red.
			mSpannableString.setSpan(new ForegroundColorSpan(0xffff0000), 0, showName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			tv.setText(mSpannableString);

			return convertView;
		}
	}

}
