/*
 * Hosts a contacts screen whose lv_people1 frame shows one of three fragments chosen by a radio
 * group, starting with GuanZhuFragment. Each radio change builds a new fragment and replaces the
 * current one in a fresh transaction. The search box opens SousuoQun on focus or click, and the
 * inherited tv_title_no_sosuo view opens AddFriend.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.syrovio.auct.DemoContext;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.FenSiFragment;
import com.syrovio.auct.fragment.GuanZhuFragment;
import com.syrovio.auct.fragment.QunZhuFragment;

public class TongXunLu extends BaseHideRightButtonActivity {
	private RadioGroup myradio;

	private EditText search;
	private FrameLayout lv_people1;

	private ImageView img_search;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment FensiFragment1;
	private Fragment GuanzhuFragment2;
	private Fragment QunzhuFragment3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txl);
		initCenterTextView(R.string.activity_title_tongxunlu);
		DemoContext.init(mContext);
		// The order matters: initData sets listeners on views found by initView and assigns
		// fragmentManager, which initFragment then uses.
		initView();
		initData();
		initFragment();

	}

	private void initFragment() {
		GuanzhuFragment2 = new GuanZhuFragment();
		// Uses replace, so the radio listener's later replace calls swap this fragment out of the
		// same container.
		fragmentManager.beginTransaction()
				.replace(R.id.lv_people1, GuanzhuFragment2).commit();
	}

	private void initData() {
		fragmentManager = getSupportFragmentManager();

		tv_title_no_sosuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddFriend.class);
				startActivity(intent);
			}

		});

		myradio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each matched case starts its own transaction in the shared field, and the single
				// commit after the switch sends it. A new fragment is created on every change, so
				// a tab's earlier state is not kept.
				switch (checkedId) {
				case R.id.my_guanzhu:

					transaction = fragmentManager.beginTransaction();
					GuanzhuFragment2 = new GuanZhuFragment();

					transaction.replace(R.id.lv_people1, GuanzhuFragment2);

					break;

				case R.id.my_fensi:
					transaction = fragmentManager.beginTransaction();
					FensiFragment1 = new FenSiFragment();
					transaction.replace(R.id.lv_people1, FensiFragment1);
					break;
				case R.id.my_qunzu:

					transaction = fragmentManager.beginTransaction();
					QunzhuFragment3 = new QunZhuFragment();
					transaction.replace(R.id.lv_people1, QunzhuFragment3);
					break;
				default:
					break;
				}

				transaction.commit();
			}
		});
		// Gaining focus alone opens SousuoQun; the click listener also covers taps on a box that
		// already has focus.
		search.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Intent intent = new Intent(mContext, SousuoQun.class);
					startActivity(intent);
				}
			}
		});
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SousuoQun.class);
				startActivity(intent);
			}
		});

	}
	
	private void initView() {
		myradio = (RadioGroup) findViewById(R.id.myradio);
		search = (EditText) findViewById(R.id.search);
		lv_people1 = (FrameLayout) findViewById(R.id.lv_people1);

		// The inherited tv_title_no_sosuo is shown here with the abcde background, and initData
		// gives it the AddFriend action.
		tv_title_no_sosuo.setVisibility(View.VISIBLE);
		tv_title_no_sosuo.setBackgroundResource(R.drawable.abcde);
	}
}
