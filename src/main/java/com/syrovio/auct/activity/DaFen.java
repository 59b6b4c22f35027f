/*
 * Lets the user rate a seller with one to five stars and a written comment, then posts the rating
 * and closes. Tapping a star recolours the row and stores the chosen score in index, which starts
 * at 1. The submit button sends that score, the comment and the seller id taken from the intent.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DaFen extends BaseHideRightButtonActivity {
	private Button pingjia;
	private EditText et_pinglun;

	private ImageView star0;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	/**
	 * Stars in left-to-right order; setStar relies on positions 0 to 4 matching star0 to star4, so
	 * this order must stay.
	 */
	List<ImageView> list = new ArrayList<>();
	/**
	 * Score from 1 to 5, sent as "mark"; it stays 1 if no star is tapped.
	 */
	private int index;
	/**
	 * Member being rated, read from the sellMemberId extra; it is 0 when the extra is absent.
	 */
	private int sellMemberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCenterTextView("评价");
		setContentView(R.layout.mysrore);

		index = 1;
		Intent intent = getIntent();
		intent.getIntExtra("orderId", 0);
		intent.getIntExtra("worksId", 0);
		sellMemberId = intent.getIntExtra("sellMemberId", 0);
		System.out.println(sellMemberId + "倍评价的人id");
		intent.getStringExtra("worksName");

		ininView();
	}

	private void ininView() {
		pingjia = (Button) findViewById(R.id.pingjia);
		et_pinglun = (EditText) findViewById(R.id.et_pinglun);
		star0 = (ImageView) findViewById(R.id.star0);
		list.add(star0);
		star1 = (ImageView) findViewById(R.id.star1);
		list.add(star1);
		star2 = (ImageView) findViewById(R.id.star2);
		list.add(star2);

		star3 = (ImageView) findViewById(R.id.star3);
		list.add(star3);
		star4 = (ImageView) findViewById(R.id.star4);
		list.add(star4);
		// The activity itself is the listener, and onClick dispatches on the view id.
		pingjia.setOnClickListener(this);
		star0.setOnClickListener(this);
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.star0:
			setStar(1);
			index = 1;
			break;
		case R.id.star1:
			setStar(2);
			index = 2;
			break;
		case R.id.star2:
			setStar(3);
			index = 3;
			break;
		case R.id.star3:
			setStar(4);
			index = 4;
			break;
		case R.id.star4:
			setStar(5);
			index = 5;
			break;
		case R.id.pingjia:
			doPingJia();
			break;
		}

	}

	/**
	 * i is the 1-based score: positions below i turn golden and the rest gray. For example, i = 3
	 * makes positions 0, 1 and 2 golden and 3, 4 gray.
	 */
	private void setStar(int i) {
		for (int j = 0; j < 5; j++) {
			if (i - 1 >= j) {
				list.get(j).setBackgroundResource(R.drawable.icon_star_golden_27);
			} else {
				list.get(j).setBackgroundResource(R.drawable.icon_star_gray_27);
			}
		}
	}

	private void doPingJia() {
		Params params = new Params();

		params.put("toMemberId", sellMemberId);
		params.put("memberId", UserUtil.getUserId());
		params.put("mark", index);
		// An empty comment stops the submit with a toast, so the server is contacted only when
		// text is present.
		if (TextUtils.isEmpty(et_pinglun.getText().toString())) {
			ToastUtils.showToast("请输入评价内容！");
		} else {
			params.put("content", et_pinglun.getText().toString());
			// The screen closes only once the server's reply is handled.
			Http.post("https://api.example/mobile/addEvaluate.action", params, new Response(pd) {
				@Override
				public void handleResult(JSONObject json) {
								System.out.println(json.toString());
								ToastUtils.showToast("评价成功");
								finish();
				}
			});

		}
	}

}
