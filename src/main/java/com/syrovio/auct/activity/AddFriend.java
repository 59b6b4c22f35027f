/*
 * Add-friend hub screen that sends taps to other screens: contact-based adding, group creation,
 * adding by phone and group search. It can also share an invitation text and site link to QQ or
 * WeChat through ShareSDK's OnekeyShare. onCreate sets the layout and title, and initView then
 * finds the views and registers the activity as click listener on three rows. initData wires the
 * remaining two rows and the search field. Every registered row click goes to onClick, which
 * dispatches by view id and then passes the click on to the base class.
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

public class AddFriend extends BaseHideRightButtonActivity {

	private LinearLayout addweixinqqphone;
	private LinearLayout addzuqun;
	private LinearLayout addphone;
	private LinearLayout weixin;
	private LinearLayout qq;
	private EditText sousuo;
	private AlertDialog dialog;

	/**
	 * initView must run before initData, because initData sets listeners on fields that initView
	 * fills in; reversing the order would throw a NullPointerException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txl_addfriends);
		initCenterTextView(R.string.activity_title_addfriends);
		initView();
		initData();
	}

	private void initData() {
		addweixinqqphone.setOnClickListener(this);
		addzuqun.setOnClickListener(this);
		//添加群搜索
		sousuo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus opens the group search; losing focus does nothing.
				if (hasFocus ) {
					Intent intent = new Intent(mContext, SousuoQun.class);
					startActivity(intent);
				} 
			}
		});
		// A click also opens the search, so a tap on the field when it already has focus, with no
		// focus change, still goes to SousuoQun.
		sousuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, SousuoQun.class);
					startActivity(intent);
				
			}
		});
	}
	
	private void initGroupInfo(RongIMClient.Group g){
	    Params params = new Params();
        params.put("memberId", UserUtil.getUserId());
        params.put("pics",g.getPortraitUri());
        params.put("picsName", g.getName());
        Http.post("https://app.example/mobile/createGroup.action", params, new Response(pd) {

            @Override
            public void handleResult(JSONObject json) {
                System.out.println(json.toString());

            }
        });
	}

	

	/**
	 * CreatGroup and AddPhone also finish this screen, so pressing back from them skips it. The
	 * contact screen leaves it on the stack, and the two share rows stay here. Every click then
	 * also reaches the base class's onClick after the switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addweixinqqphone:
			// 添加微信QQ通讯录 好友
			Intent intent = new Intent(mContext, AddWeiQQPhone.class);
			startActivity(intent);
			break;
		case R.id.addzuqun:
			Intent intent2 = new Intent(this, CreatGroup.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.addphone:
			Intent intent3 = new Intent(this, AddPhone.class);
			startActivity(intent3);
			finish();
			break;

		// 第三方分享添加好友
		case R.id.weixin:
			doweixin();
			break;
		case R.id.qq:
			doqq();
			break;

		}
		super.onClick(v);
	}

	/**
	 * Builds a one-off QQ share request carrying the invitation text and site link, then shows it
	 * from this activity. doweixin is identical except for the WeChat platform name.
	 */
	private void doqq() {
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(QQ.NAME);// 设置分享的平台 QQ平台
		oks.setText("您的朋友邀请您加入晒宝，晒宝为手机APP原创手工第一家。官网地址:https://app.example欢迎加入晒宝");
		oks.setUrl("https://app.example");// 官网地址
		oks.setSilent(true);// 静默分享 是否显示分享界面
		oks.show(AddFriend.this);

	}

	private void doweixin() {
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(Wechat.NAME);// 设置分享的平台 微信平台
		oks.setText("您的朋友邀请您加入晒宝，晒宝为手机APP原创手工第一家。官网地址:https://app.example欢迎加入晒宝");
		oks.setUrl("https://app.example");// 官网地址
		oks.setSilent(true);// 静默分享 是否显示分享界面
		oks.show(AddFriend.this);
	}

	/**
	 * Only addphone, weixin and qq get listeners here; addweixinqqphone, addzuqun and the search
	 * field are wired in initData.
	 */
	private void initView() {
		sousuo = (EditText) findViewById(R.id.sousuo);
		addweixinqqphone = (LinearLayout) findViewById(R.id.addweixinqqphone);
		addzuqun = (LinearLayout) findViewById(R.id.addzuqun);
		addphone = (LinearLayout) findViewById(R.id.addphone);
		weixin = (LinearLayout) findViewById(R.id.weixin);
		qq = (LinearLayout) findViewById(R.id.qq);

		addphone.setOnClickListener(this);
		weixin.setOnClickListener(this);
		qq.setOnClickListener(this);
	}

}
