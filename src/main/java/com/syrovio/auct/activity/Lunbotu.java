/*
 * Shows the imging layout under a fixed center title and does nothing else.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

public class Lunbotu extends BaseHideRightButtonActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCenterTextView("创意手工");
		setContentView(R.layout.imging);
	}
}
