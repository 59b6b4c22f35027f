/*
 * Shop-management screen: a header showing the member's shop and three radio-selected fragment
 * tabs in the myfragment container. onCreate runs initView, loadData and initFragment in that
 * order, because loadData needs myRadioGroup from initView and initFragment needs the
 * fragmentManager set in loadData. On each resume initKaidain posts the member id to findShop; a
 * "0" shop value hides the header and turns the title-bar view into an open-shop button, otherwise
 * the Shop is parsed, stored in the shop field and shown. Clicking the update view opens
 * WoYaoKaiDian with the stored shop's id.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Shop;
import com.syrovio.auct.fragment.MyPaidianFragment1;
import com.syrovio.auct.fragment.MyPaidianFragment2;
import com.syrovio.auct.fragment.MyPaidianFragment3;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;

import org.json.JSONObject;

public class PaiDianGuanLi extends BaseHideRightButtonActivity {

	private LinearLayout iskaidian;
	private FragmentManager fragmentManager;
	Fragment MyPaidianFragment;
	boolean isShopOpened;
	private LinearLayout update;
	private RadioGroup myRadioGroup;

	private Fragment myfragment1;
	private Fragment myfragment2;
	private Fragment myfragment3;
	/**
	 * Shared between the radio cases: each case stores a new transaction here and the single
	 * commit after the switch uses it.
	 */
	private FragmentTransaction transaction;
	private ImageView user_photo;
	private TextView user_name_logined;
	private TextView people_jieshao;

	/**
	 * Set only by a findShop response that carries a shop object; onClick reads its id.
	 */
	private Shop shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mypaidian);
		initCenterTextView(R.string.activity_title_user_detail);
		iskaidian = (LinearLayout) findViewById(R.id.iskaidian);
		// Order matters: initView finds the views loadData uses, and loadData sets fragmentManager
		// before initFragment uses it.
		initView();
		loadData();
		initFragment();

	}

	private void initKaidain() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		// Sends the member id; the response decides whether the shop header or the open-shop
		// button is shown.
		Http.post("https://auction.example/mobile/findShop.action",
				params, new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						System.out.println("json.toString()店店店店店店店店店店店" + json.toString());
						// A shop value of the string "0" is treated as no shop; any other value is
						// parsed as a Shop object.
						if ("0".equals(json.optString("shop"))) {
							System.out.println("233333333333333333333333333333332");
							iskaidian.setVisibility(View.GONE);
							// tv_title_no_sosuo is not declared here, so it comes from the base
							// activity's title bar.
							tv_title_no_sosuo.setVisibility(View.VISIBLE);
							tv_title_no_sosuo.setText("我要开店");
							tv_title_no_sosuo
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(mContext,
													Splash_openShop.class);
											startActivity(intent);
										}
									});
						} else {
							// The shop value is a JSON object, which optString returns as its JSON
							// text for Gson to parse.
							shop = new Gson().fromJson(json.optString("shop"),
									Shop.class);
							iskaidian.setVisibility(View.VISIBLE);
							tv_title_no_sosuo.setVisibility(View.GONE);
							user_photo.setTag(R.string.image_round, true);
							ImageCache.setImageBitmap(mContext, user_photo,
									shop.getPhoto(),
									R.drawable.defult_user_photo);

							user_name_logined.setText(shop
									.getShopName());
							people_jieshao.setText(shop.getInfo());

						}

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-queries the shop on every resume, so the header and the open-shop button match the
		// server's state each time.
		initKaidain();
	}

	private void initFragment() {
		myfragment1 = new MyPaidianFragment1();
		// Shows the first tab on startup, placed without a tag, unlike the tagged fragments that
		// the radio listener adds.
		fragmentManager.beginTransaction()
				.replace(R.id.myfragment, myfragment1).commit();
	}

	private void loadData() {
		fragmentManager = getSupportFragmentManager();
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each selection creates a fresh fragment instance and replaces whatever occupies
				// the container, so tab state is not kept between switches.
				switch (checkedId) {

				//卖家管理
				case R.id.paidianguanli:
					transaction = fragmentManager.beginTransaction();
					myfragment1 = new MyPaidianFragment1();
					transaction.replace(R.id.myfragment, myfragment1,
							"PaiDian1");
					break;
				//卖家订单管理
				case R.id.dingdanguanli:
					transaction = fragmentManager.beginTransaction();
					myfragment2 = new MyPaidianFragment2();
					transaction.replace(R.id.myfragment, myfragment2,
							"PaiDian2");
					break;
				//我的钱包
				case R.id.wodeqiambao:
					transaction = fragmentManager.beginTransaction();
					myfragment3 = new MyPaidianFragment3();
					transaction.replace(R.id.myfragment, myfragment3,
							"PaiDian3");
					break;
				}
				// Exceptions from commit, such as IllegalStateException when the state has already
				// been saved, are printed instead of propagating.
				try {
					transaction.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		// The base activity handles its own clicks first; only the update view is handled here.
		super.onClick(v);
		switch (v.getId()) {
		// 修改店铺
		case R.id.update:
			Intent intent = new Intent(this.mContext, WoYaoKaiDian.class);
			// The haveshop flag and the shop id are passed as extras to WoYaoKaiDian.
			intent.putExtra("haveshop", true);
			intent.putExtra("id", shop.getId());
			startActivity(intent);
			break;

		}
	}
	
	/**
	 * Only adds detach operations for fragments that have been created; the caller must commit the
	 * given transaction.
	 */
	private void hideFragments(FragmentTransaction transaction){
		if (myfragment1 != null)
			transaction.detach(myfragment1);

		if (myfragment2 != null)

			transaction.detach(myfragment2);

		if (myfragment3 != null)

			transaction.detach(myfragment3);


	}

	

	private void initView() {
		update = (LinearLayout) findViewById(R.id.update);
		myRadioGroup = (RadioGroup) findViewById(R.id.myradio);
		user_photo = (ImageView) findViewById(R.id.user_photo);
		user_name_logined = (TextView) findViewById(R.id.user_name_logined);
		people_jieshao = (TextView) findViewById(R.id.people_jieshao);
		// The activity itself is the listener, so clicks on update are routed to onClick.
		update.setOnClickListener(this);
	}
}
