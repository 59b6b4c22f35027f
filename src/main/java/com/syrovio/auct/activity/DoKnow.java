/*
 * Shows a static notice screen with a centered title. Tapping the myknow text closes it with
 * finish(), returning to whatever started it.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

public class DoKnow extends BaseHideRightButtonActivity {
	private TextView myknow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doknow);
		initCenterTextView("加V需知");
		initView();
	}

	private void initView() {
		myknow = (TextView) findViewById(R.id.myknow);
		myknow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
