/*
 * Share screen for an auction work. It gets the share text, title and image path in one of two
 * ways: from a works-detail request when the intent carries a nonzero "id", or straight from the
 * intent's "content" and "img" extras. Tapping one of four icons records a target in shareTarget
 * and swaps the icon drawables. The title-bar "完成" button then shares through ShareSDK to that
 * target, finishes every activity tracked by MainApplication and opens MainActivity.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenXiang extends BaseHideRightButtonActivity {
	/**
	 * 0 means no icon has been chosen yet, and onClick sets it to 1 to 4. With 0 the "完成" handler
	 * shares nothing but still closes the screen and returns to MainActivity.
	 */
	int shareTarget=0;
	private RadioGroup rg;
	private ImageView fen_weixin;
	private ImageView fen_pengyou;
	private ImageView fen_qq;
	private ImageView fen_kongjian;
	/**
	 * text, picString and workname are filled in onCreate; on the id path they stay null until the
	 * detail response arrives. Each share target prefixes picString with the site base URL.
	 */
	private  String text;
	private String picString;
	private String workname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenxiang);
		initCenterTextView("分享");
		mTitleLeftButton.setVisibility(View.INVISIBLE);
		// An intent "id" that is 0 or absent selects the extras branch below.
		if (getIntent().getIntExtra("id", 0)!=0) {
			Params params= new Params();
			params.put("memberId", UserUtil.getUserId());
			System.out.println(getIntent().getIntExtra("id", 0)+"id多少");
			params.put("worksId", getIntent().getIntExtra("id", 0));
			Http.post("https://auction.example/mobile/showDetailWorks.action", params, new Response(pd) {

				@Override
				public void handleResult(JSONObject json) {
					JSONObject result = json.optJSONObject("result");
					System.out.println(json.toString());
					// Only the first entry of result.works is used, and Gson parses it into a
					// Product.
					JSONArray array=result.optJSONArray("works");
					String work = array.optString(0);
					Product pro = new Gson().fromJson(work,Product.class);
					// For example, showName "A", worksName "B" and base price 100 give
					// "A的B的价格为100￥快来晒宝购买吧！".
					text =pro.getShowName()+"的"+pro.getWorksName() +"的价格为"+pro.getWorksBasePrice()+"￥快来晒宝购买吧！";
					picString = pro.getWorksPicPath();
					System.out.println(picString+"图片地址");
					workname = pro.getWorksName();
					System.out.println(picString+"图片名字");
				}


			});
		}else {
			 text = getIntent().getStringExtra("content");
			 picString = getIntent().getStringExtra("img");
			 // On this path the title and the share text both come from the "content" extra.
			 workname = getIntent().getStringExtra("content");
		}
	
		tv_title_no_sosuo.setVisibility(View.VISIBLE);
		tv_title_no_sosuo.setText("完成");
		tv_title_no_sosuo.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Each case builds its own parameters. Case 1 shares directly through the Wechat
				// platform, cases 2 and 3 open OnekeyShare in silent mode fixed to WechatMoments
				// or QQ, and case 4 shares directly through QZone.
				switch (shareTarget) {
				case 1:
					System.out.println(workname);
					System.out.println("https://auction.example"+picString);
					Wechat.ShareParams sp6 = new Wechat.ShareParams();
					sp6.setTitle(workname);
					sp6.setText(text);
					sp6.setUrl("https://auction.example");
					sp6.setImageUrl("https://auction.example"+picString);
					sp6.setShareType(4);
					Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
					weixin.share(sp6);
					break;
				case 2:
					OnekeyShare oks = new OnekeyShare();
					// 分享时Notification的图标和文字
					oks.setNotification(R.drawable.ic_launcher, "Gtpass");
					oks.setPlatform(WechatMoments.NAME);
					oks.setText(workname);
					oks.setTitle("ShareSDK share title");
					oks.setImageUrl("https://auction.example"+picString);
					oks.setSilent(true);
					// 启动分享GUI
					oks.show(FenXiang.this);
					
					break;
				case 3:
					OnekeyShare oksq = new OnekeyShare();
					// 分享时Notification的图标和文字
					oksq.setNotification(R.drawable.ic_launcher, "Gtpass");
					oksq.setPlatform(QQ.NAME);
					oksq.setText(workname);
					oksq.setImageUrl("https://auction.example"+picString);
					oksq.setSilent(true);
					// 启动分享GUI
					oksq.show(FenXiang.this);
					break;
				case 4:
					Wechat.ShareParams sp5 = new Wechat.ShareParams();
					 sp5.setTitle("来自晒宝的分享");
					 sp5.setTitleUrl("https://auction.example"+picString); // 标题的超链接
					 sp5.setText(workname);
					 Platform qq5 = ShareSDK.getPlatform(QZone.NAME);
					 qq5.share(sp5);
					break;

				default:
					break;
				}
			
				// After the share call, every non-null activity in the application's list is
				// finished. Then MainActivity starts and this screen finishes itself.
				MainApplication mainApplication = (MainApplication) getApplicationContext();
				List<Activity> activity = mainApplication.getActivity();
				for ( Activity acivity : activity) {
					if (acivity!=null) {
						acivity.finish();
					}
				}
				Intent intent = new Intent(mContext,MainActivity.class);
				startActivity(intent);
				FenXiang.this.finish();
			}
		});
		initView();
		initData();
		
	}

	private void initData() {
		
	}

	
	/**
	 * A tap only records the target: the tapped icon gets its selected drawable and the other
	 * three get their unselected ones, so one icon at a time appears chosen. super.onClick runs
	 * first.
	 */
	@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.fen_weixin:
				 shareTarget=1;
				fen_weixin.setBackgroundResource(R.drawable.weixintubianyi);
				fen_pengyou.setBackgroundResource(R.drawable.pengyouquan1);
				fen_qq.setBackgroundResource(R.drawable.qq1);
				fen_kongjian.setBackgroundResource(R.drawable.qqkongjian1);
				break;
			case R.id.fen_pengyou:
				 shareTarget=2;
				fen_weixin.setBackgroundResource(R.drawable.weixintubiao);
				fen_pengyou.setBackgroundResource(R.drawable.pengyouquan);
				fen_qq.setBackgroundResource(R.drawable.qq1);
				fen_kongjian.setBackgroundResource(R.drawable.qqkongjian1);
				break;
			case R.id.fen_qq:
				 shareTarget=3;
				fen_weixin.setBackgroundResource(R.drawable.weixintubiao);
				fen_pengyou.setBackgroundResource(R.drawable.pengyouquan1);
				fen_qq.setBackgroundResource(R.drawable.myqq);
				fen_kongjian.setBackgroundResource(R.drawable.qqkongjian1);
				break;
			case R.id.fen_kongjian:
				 shareTarget=4;
				fen_weixin.setBackgroundResource(R.drawable.weixintubiao);
				fen_pengyou.setBackgroundResource(R.drawable.pengyouquan1);
				fen_qq.setBackgroundResource(R.drawable.qq1);
				fen_kongjian.setBackgroundResource(R.drawable.qqkongjian);
				break;
			default:
				break;
			}
		}

	/**
	 * Makes this activity the click listener of the four icons, which routes taps into onClick
	 * above. It must run after setContentView.
	 */
	private void initView() {
			fen_weixin = (ImageView) findViewById(R.id.fen_weixin);
			fen_pengyou = (ImageView) findViewById(R.id.fen_pengyou);
			fen_qq = (ImageView) findViewById(R.id.fen_qq);
			fen_kongjian = (ImageView) findViewById(R.id.fen_kongjian);
			fen_weixin.setOnClickListener(this);
			fen_pengyou.setOnClickListener(this);
			fen_qq.setOnClickListener(this);
			fen_kongjian.setOnClickListener(this);
			
		}

/**
 * super.onKeyDown is never called and every key returns false, so Activity's default key handling
 * is skipped.
 */
@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽按键（包括返回键），本页面只能通过“完成”离开
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return false;
	}
}
