/*
 * Shows the user-centre screen: each resume redraws the view for a logged-in or logged-out user,
 * and one click handler routes every tappable view. Profile counts come from the server only while
 * the "firstabout" preference is true. After that they are read back from integers cached in
 * SharedPreferences. Tapping the V badge opens a certification dialog whose buttons post a status
 * request. The reply is passed through certificationHandler, which opens AuthenticationActivity,
 * shows a toast or starts a share. The invite-code item fetches a code and offers QQ and WeChat
 * sharing of it.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.AboutActivity;
import com.syrovio.auct.activity.AddFriend;
import com.syrovio.auct.activity.AddresListActivity;
import com.syrovio.auct.activity.AlbumsActivity;
import com.syrovio.auct.activity.AuthenticationActivity;
import com.syrovio.auct.activity.BrowserActivity;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.activity.FinishUserInfoActivity;
import com.syrovio.auct.activity.LoginActivity2;
import com.syrovio.auct.activity.MyAuctionActivity;
import com.syrovio.auct.activity.OrderActivity;
import com.syrovio.auct.activity.PaiDianGuanLi;
import com.syrovio.auct.activity.PeoPleFensi;
import com.syrovio.auct.activity.PeoPleGuanZhu;
import com.syrovio.auct.activity.PeoPleZan;
import com.syrovio.auct.activity.SettingActivity;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ShareUtil;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements OnClickListener so one onClick serves the fragment's views and also the
 * buttons inside the certification dialog view.
 */
@SuppressLint("ValidFragment")
public class AboutFragment extends Fragment implements IConstants, IUrl, IMessage, OnClickListener {
	/**
	 * Refreshed from getActivity() on every onCreateView. Intents, dialogs and toasts all use it.
	 */
	private Context mContext;
	/**
	 * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
	 */
	private View mRootView;
	private View mLoginLayout;
	private View mAustions;
	private View mAddres;
	private View mOrder;
	private View mAbout;
	private View mSetting;
	private View mFinishUserInfo;
	private View mShop;
	private TextView mShowName;
	private TextView people_jieshao;
	private TextView user_name_logined;
	private Button mLoginOut;
	private ImageView mAddV;
	private ImageView mPhoto;
	/**
	 * Assigned in the instance initializer below, so it exists before any certification request
	 * can reply.
	 */
	private Handler certificationHandler;
	/**
	 * Passed to every Response in this class.
	 */
	protected ProgressDialog pd;
	private TextView myfensi_num;
	private LinearLayout myfensi;

	private TextView worknumber;
	private TextView myguanzhu_num;
	private LinearLayout myguanzhu;
	private TextView myzan_num;
	private LinearLayout myzan;
	private LinearLayout unLogin;
	private LinearLayout logined;
	private LinearLayout yaoqinghaoyou;
	private LinearLayout ll_pic;
	private LinearLayout invitecade;
	private LinearLayout people_zan_tu_guanzhu;
	/** 认证对话框 */
	private Dialog mDialog;
	/** 认证对话框视图 */
	private View dialogView;
	/**
	 * The certified badge. It is shown only when UserUtil.getCertificated() is true and otherwise
	 * kept invisible.
	 */
	private View mV;
	private View mDialogTitle;
	private View mDialogNow;
	private View mDialogShare;
	private View mAboutV;
	private LinearLayout mFinish;
	private final int TYPT_GET = 1;
	/**
	 * Sent as msg.arg1 through certificationHandler so the reply knows which dialog button asked.
	 * SHARE starts a share and NOW shows a toast.
	 */
	private final int TYPE_SHARE = 2;
	private final int TYPE_NOW = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		if (mRootView == null) {
			// The false argument inflates against the container's layout params without attaching.
			// The fragment manager adds the returned view itself.
			mRootView = inflater.inflate(R.layout.user_center, container, false);
		} 
		// A reused root view may still hang on the container from an earlier view creation.
		// Android refuses to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		pd = DialogUtil.getProgressDialog(mContext);
		logined = (LinearLayout) mRootView.findViewById(R.id.logined);
		yaoqinghaoyou = (LinearLayout) mRootView.findViewById(R.id.yaoqinghaoyou);
		ll_pic = (LinearLayout) mRootView.findViewById(R.id.ll_pic);
		unLogin = (LinearLayout) mRootView.findViewById(R.id.unLogin);
		people_zan_tu_guanzhu = (LinearLayout) mRootView.findViewById(R.id.people_zan_tu_guanzhu);
		mLoginLayout = mRootView.findViewById(R.id.login_layot);
		mAustions = mRootView.findViewById(R.id.my_auction);
		myfensi = (LinearLayout) mRootView.findViewById(R.id.myfensi);
		myguanzhu = (LinearLayout) mRootView.findViewById(R.id.myguanzhu);
		invitecade = (LinearLayout) mRootView.findViewById(R.id.invitecade);
		myzan = (LinearLayout) mRootView.findViewById(R.id.myzan);
		mAddres = mRootView.findViewById(R.id.addres);
		mFinishUserInfo = mRootView.findViewById(R.id.finish_user_info);
		mSetting = mRootView.findViewById(R.id.setting);
		mAbout = mRootView.findViewById(R.id.about);
		mOrder = mRootView.findViewById(R.id.order);
		mShop = mRootView.findViewById(R.id.weishop);
		myfensi_num = (TextView) mRootView.findViewById(R.id.myfensi_num);
		worknumber = (TextView) mRootView.findViewById(R.id.worknumber);
		myguanzhu_num = (TextView) mRootView.findViewById(R.id.myguanzhu_num);
		myzan_num = (TextView) mRootView.findViewById(R.id.myzan_num);
		mPhoto = (ImageView) mRootView.findViewById(R.id.user_photo);
		mPhoto.setTag(R.string.image_round, true);
		mShowName = (TextView) mRootView.findViewById(R.id.user_name);
		people_jieshao = (TextView) mRootView.findViewById(R.id.people_jieshao);
		user_name_logined = (TextView) mRootView.findViewById(R.id.user_name_logined);
		mLoginOut = (Button) mRootView.findViewById(R.id.login_out);
		mAddV = (ImageView) mRootView.findViewById(R.id.add_v);
		// Inflated with no parent because it becomes the content of a dialog built later in
		// showDialog. Its children are looked up here so their clicks can be wired to this
		// fragment.
		dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_authentication, null);
		mV = (ImageView)mRootView.findViewById(R.id.v);
		mFinish = (LinearLayout) mRootView.findViewById(R.id.finish);
		mDialogTitle = dialogView.findViewById(R.id.title);
		mDialogNow = dialogView.findViewById(R.id.now);
		mDialogShare = dialogView.findViewById(R.id.share);
		mAboutV = dialogView.findViewById(R.id.about_v);
		
		yaoqinghaoyou.setOnClickListener(this);
		myguanzhu.setOnClickListener(this);
		mFinish.setOnClickListener(this);
		invitecade.setOnClickListener(this);
		myzan.setOnClickListener(this);
		ll_pic.setOnClickListener(this);
		myfensi.setOnClickListener(this);
		mOrder.setOnClickListener(this);
		mShop.setOnClickListener(this);
		// These four views live inside dialogView, so the now, share, title and about_v cases of
		// onClick handle the certification dialog's buttons.
		mDialogTitle.setOnClickListener(this);
		mDialogNow.setOnClickListener(this);
		mDialogShare.setOnClickListener(this);
		mLoginLayout.setOnClickListener(this);
		mAboutV.setOnClickListener(this);
		mAddV.setOnClickListener(this);
		mAustions.setOnClickListener(this);
		mAddres.setOnClickListener(this);
		mFinishUserInfo.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mLoginOut.setOnClickListener(this);
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("走onResume()了");
		// Both badges are reset before initData so a stale badge never stays on screen. initData
		// then shows add_v for a logged-in user and swaps it for mV once certificated.
		mAddV.setVisibility(View.GONE);
		mV.setVisibility(View.INVISIBLE);
		initData();
		// Logged-out users never see the first-upload prompt.
		if (UserUtil.getUser() == null) {
			return;
		}
		if (SharedPreferencesUtil.getBoolean("isfirst")) {
			dofirst();
		}
	}

	/**
	 * Asks once whether to upload goods now. Either button sets "isfirst" to false, so the prompt
	 * stops appearing on later resumes.
	 */
	private void dofirst() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = View.inflate(getActivity(), R.layout.tuichu, null);
		TextView bt_ok = (TextView) view.findViewById(R.id.queding);
		TextView contentMessage = (TextView) view.findViewById(R.id.mess);
		contentMessage.setText("是否现在去上传商品？");
		TextView bt_cancel = (TextView) view.findViewById(R.id.quxiao);
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listeners read the shared dialog field when clicked, which by then holds the
				// dialog assigned below.
				dialog.dismiss();
				SharedPreferencesUtil.put("isfirst", false);
			}
		});
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent openCameraIntent = new Intent(getActivity(), AlbumsActivity.class);
				// The "ispaipin" extra is set to true when opening AlbumsActivity.
				openCameraIntent.putExtra("ispaipin", true);
				startActivity(openCameraIntent);
				SharedPreferencesUtil.put("isfirst", false);
			}
		});
		builder.setView(view);
		dialog = builder.show();
	}

	private void initData() {
		User user = UserUtil.getUser();
		if (user != null) {
			System.out.println(SharedPreferencesUtil.getBoolean("firstabout")+"进之前的判断");
			// While "firstabout" is true the counts are fetched from the server. The reply clears
			// the flag, so later resumes take the cached branch below.
			if (SharedPreferencesUtil.getBoolean("firstabout")) {
				Params params = new Params();
				params.put("memberId", user.getId());
				params.put("id", user.getId());
				System.out.println(user.getId() +"id");
				params.put("pageNo", 1);
				System.out.println("初始化");
				Http.post("https://auction.example/mobile/showDetailMember.action", params, new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						JSONObject result = json.optJSONObject("result");
						System.out.println(json.toString());
						// Only the first element of result.member is deserialized with Gson. Its
						// count getters return strings here.
						User toUser = new Gson().fromJson(result.optJSONArray("member").optString(0), User.class);
						myfensi_num.setText(toUser.getFans());
						myguanzhu_num.setText(toUser.getFocus());
						myzan_num.setText(toUser.getPraiseNum() + "");
						worknumber.setText(toUser.getWorksNum() + "");
						// The flag is cleared before the counts are parsed, so one successful
						// reply stops further fetches.
						SharedPreferencesUtil.put("firstabout", false);
						SharedPreferencesUtil.put("tupian_about",toUser.getWorksNum());
						// Counts are stored as ints for the else branch. For example, a fans value
						// of "12" is stored as 12 and later shown as "12". Any key that was never
						// written reads back as the default 0.
						SharedPreferencesUtil.put("fensi_about",Integer.parseInt(toUser.getFans()));
						SharedPreferencesUtil.put("guanzhu_about",Integer.parseInt(toUser.getFocus()));
						SharedPreferencesUtil.put("zan_about",Integer.parseInt(toUser.getPraiseNum()));
					}
				});
			} else {
				System.out.println(SharedPreferencesUtil.getInt("zan_about", 0)+"走乐乐乐乐乐乐乐乐");
				myfensi_num.setText(SharedPreferencesUtil.getInt("fensi_about", 0)+"");
				myguanzhu_num.setText(SharedPreferencesUtil.getInt("guanzhu_about", 0)+"");
				myzan_num.setText(SharedPreferencesUtil.getInt("zan_about", 0)+"");
				worknumber.setText(SharedPreferencesUtil.getInt("tupian_about",0)+"");
			}
			// The photo URL goes to ImageCache with defult_user_photo as the fallback drawable.
			ImageCache.setImageBitmap(mContext, mPhoto, user.getPhoto(), R.drawable.defult_user_photo);
			logined.setVisibility(View.VISIBLE);
			unLogin.setVisibility(View.GONE);
			user_name_logined.setText(user.getShowName());
			mAddV.setVisibility(View.VISIBLE);
			mLoginOut.setVisibility(View.VISIBLE);
			
			people_zan_tu_guanzhu.setVisibility(View.VISIBLE);
			// An empty or null intro shows placeholder text instead of a blank line.
			if(TextUtils.isEmpty(user.getIntro())){
				people_jieshao.setText("暂未介绍");
			}else{
				people_jieshao.setText(user.getIntro());
			}
			
			mFinish.setVisibility(View.VISIBLE);
			// Certified users get the V badge instead of the add-V button.
			if(UserUtil.getCertificated()){
				mAddV.setVisibility(View.GONE);
				mV.setVisibility(View.VISIBLE);
			}
		} else {
			unLogin.setVisibility(View.VISIBLE);
			// An empty URL is passed so only the default photo drawable is shown.
			ImageCache.setImageBitmap(mContext, mPhoto, "", R.drawable.defult_user_photo);
			mLoginOut.setVisibility(View.GONE);
			mShowName.setText("您还没有登录，点击登录");
			mAddV.setVisibility(View.GONE);
			people_zan_tu_guanzhu.setVisibility(View.GONE);
			logined.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click. A case sets its target class only when its check passes.
		// Cases that open dialogs or post requests leave it without a target.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_layot:
			// Opens the login screen only when no user is logged in. Otherwise the intent stays
			// empty.
			if (!UserUtil.isLogin()) {
				intent.setClass(mContext, LoginActivity2.class);
			}
			break;
		case R.id.my_auction:
			// The target is set only when UserUtil.checkLogin(mContext) returns true.
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, MyAuctionActivity.class);
			}
			break;
		case R.id.addres:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, AddresListActivity.class);
			}
			break;
		case R.id.finish_user_info:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, FinishUserInfoActivity.class);
			}
			break;
		case R.id.finish:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, FinishUserInfoActivity.class);
			}
			break;
		case R.id.setting:
			intent.setClass(mContext, SettingActivity.class);
			break;
		case R.id.order:
			if (UserUtil.checkLogin(mContext)) {
				// The "fromabout" extra is set to true for OrderActivity.
				intent.putExtra("fromabout", true);
				intent.setClass(mContext, OrderActivity.class);
			}
			break;
		case R.id.weishop:
			if (UserUtil.checkLogin(mContext)) {
				intent.putExtra("member_id", UserUtil.getUserId());
				intent.setClass(mContext, PaiDianGuanLi.class);
			}
			break;
		// The fans, follows, praise and works entries do not check login. They pass the user id as
		// a string.
		case R.id.myfensi:
			intent.setClass(mContext, PeoPleFensi.class);
			intent.putExtra("id", UserUtil.getUserId()+"");
			break;
		case R.id.myguanzhu:
			intent.setClass(mContext, PeoPleGuanZhu.class);
			intent.putExtra("id", UserUtil.getUserId()+"");
			break;
		case R.id.myzan:
			intent.setClass(mContext, PeoPleZan.class);
			intent.putExtra("id", UserUtil.getUserId()+"");
			intent.putExtra("name", UserUtil.getUser().getShowName());
			break;
		case R.id.ll_pic:
			intent.setClass(mContext, DetailArtistActivity.class);
			intent.putExtra("member_id", UserUtil.getUserId()+"");
			break;
		case R.id.about:
			intent.setClass(mContext, AboutActivity.class);
			break;
		case R.id.add_v:
			// The add-V button opens the certification dialog. showDialog does nothing for an
			// already certified user.
			showDialog();
			break;
		case R.id.about_v:
			intent.putExtra("title", "关于加V");
			intent.putExtra("url", "https://auction.example/mobile/aboutv.jsp");
			intent.setClass(mContext, BrowserActivity.class);
			break;
		case R.id.now:
			// The dialog's "now" and "share" buttons both check certification status first. The
			// type decides what the reply does.
			validateCertification(TYPE_NOW);
			break;
		case R.id.share:
			validateCertification(TYPE_SHARE);
			break;
		case R.id.title:
			hideDialog();
			break;
		case R.id.login_out:
			doLogOut();
			break;
		case R.id.yaoqinghaoyou:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, AddFriend.class);
			}
			break;	
		case R.id.invitecade:
			if (UserUtil.isLogin()) {
				doMyCode();
			}
			break;	
		default:
			break;
		}
		// startActivity is also called for intents that no case gave a target. The exception
		// thrown for such an intent is caught and printed, so those clicks do nothing more.
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shared by dofirst and doMyCode. Whichever assigned it last is the dialog that the listeners
	 * dismiss.
	 */
	private android.app.AlertDialog dialog;
	//获得我的邀请码
	private void doMyCode() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		// Posts only memberId. The dialog is built inside the reply, so nothing appears until the
		// server answers.
		Http.post("https://auction.example/mobile/getCodeMember.action", params, new Response(pd) {
			// These fields belong to the anonymous Response, so the share listeners below read the
			// values captured in handleResult.
			private String Strinvitecode;
			private String Strinvitenumber;
			@Override
			public void handleResult(JSONObject json) {
				System.out.println(json.toString());
				try {
					// getJSONObject throws when "result" is missing. The catch leaves both strings
					// null and the dialog is still shown.
					JSONObject result = json.getJSONObject("result");
					Strinvitecode = result.optString("invateCode");
					Strinvitenumber = result.optString("sumCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				View view = View.inflate(mContext, R.layout.myinvitecode, null);
				
				TextView invitecode  = (TextView) view.findViewById(R.id.invitecode);
				TextView invitenumber  = (TextView) view.findViewById(R.id.invitenumber);
				invitecode.setText(Strinvitecode);
				invitenumber.setText(Strinvitenumber);
				
				Button qqinvite = (Button) view.findViewById(R.id.qqinvite);
				Button wexininvite = (Button) view.findViewById(R.id.wexininvite);
				qqinvite.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shares the invite text to QQ through OnekeyShare with silent mode on,
						// then closes the invite dialog.
						OnekeyShare oks = new OnekeyShare();
						// 分享时Notification的图标和文字
				        oks.setNotification(R.drawable.ic_launcher, "Gtpass");
				        // 设置分享的内容
				        oks.setPlatform(QQ.NAME);
				        oks.setUrl("https://auction.example");
				        oks.setText("我正在使用晒宝，邀请您加入，我的邀请码为："+Strinvitecode+"晒宝为手机APP原创手工第一家");
				        // 是否直接分享
				        oks.setSilent(true);
				        oks.show(mContext);
					      dialog.dismiss();
					}
				});
				wexininvite.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shares a webpage card to WeChat directly through the ShareSDK platform
						// object, without the one-key share UI.
						Wechat.ShareParams wechat = new Wechat.ShareParams();
						wechat.setTitle("您的邀请码为："+Strinvitecode);
						wechat.setUrl("https://auction.example");
						wechat.setText("我正在使用晒宝，邀请您加入，我的邀请码为："+Strinvitecode+"晒宝为手机APP原创手工第一家");
						wechat.setShareType(Platform.SHARE_WEBPAGE);
						Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
						weixin.share(wechat);
						dialog.dismiss();
					}
				});
				
				builder.setView(view);
				dialog = builder.show();
			}
		});
	}
	/**
	 * The dialog is created once from dialogView and reused on later taps. Certified users never
	 * see it.
	 */
	private void showDialog() {
		if(!UserUtil.getCertificated()){
			if (mDialog == null) {
				mDialog = DialogUtil.getWindowAlertDialog(mContext, dialogView);
			}
			mDialog.show();
		}
	}

	/**
	 * The dialog is hidden, not dismissed, so the cached mDialog can be shown again by showDialog.
	 */
	private void hideDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.hide();
		}
	}


	/**
	 * Offers a two-item list where index 0 confirms. Choosing cancel, or tapping while logged out,
	 * does nothing.
	 */
	private void doLogOut() {
		if (UserUtil.isLogin()) {
			String[] arrayString = { "确定", "取消" };
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setItems(arrayString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						try {
							// After logout, initData redraws the logged-out layout. Any exception
							// from either call is ignored.
							UserUtil.loginOut();
							initData();
						} catch (Exception e) {
						}
					}
				}
			});
			builder.show();
		}
	}
	
	 /**
	  * Posts memberId to the certification status action. The reply is handed to
	  * certificationHandler with the status flag in msg.what and the button type in msg.arg1.
	  */
	 private void validateCertification(final int type) {
		 	Params params = new Params();
			params.put("memberId", UserUtil.getUserId());
			Http.post("https://auction.example/mobile/certificateStatusMember.action", params, new Response(pd) {
				@Override
				public void handleResult(JSONObject json) {
					// optInt gives 0 when certificationFlag is missing, which the handler treats
					// as "not certified yet".
					int code = json.optJSONObject("result").optInt("certificationFlag");
					// Stored in a field so the handler can put the code into the share text.
					invateCode = json.optJSONObject("result").optString("invateCode");
					Message msg = new Message();
					msg.what = code;
					msg.arg1 = type;
					certificationHandler.sendMessage(msg);
				}
			});
		}
	 
	 /**
	  * Starts empty and is overwritten by each certification reply.
	  */
	 private String invateCode = "";
	 
	 {
		 // Created during construction with the no-argument constructor, so messages run on the
		 // looper of the thread that builds the fragment.
		 certificationHandler = new Handler(){
				public void handleMessage(final Message msg) {
					int type=msg.arg1;
					Intent intent = new Intent(mContext, AuthenticationActivity.class);
					// AuthenticationActivity receives the raw status and the requesting button
					// type.
					intent.putExtra("status", msg.what);
					intent.putExtra("certification_type_key_handler", type);
					switch (msg.what) {
					// Status 0 (not certified) and status 2 (rejected) both open
					// AuthenticationActivity. Status 1 (under review) only shows a toast.
					case 0:
						startActivity(intent);
						ToastUtils.showToast("还没有认证");
						break;
					case 1:
						ToastUtils.showToast("审核中,审核需要1-2个工作日，请稍后在进行认证...");
						break;
					case 2:
						startActivity(intent);
						ToastUtils.showToast("认证失败");
						break;
					// Status 3 (certified) acts on the type. For example, what=3 with
					// arg1=TYPE_SHARE (2) shares the app download link with the stored invateCode
					// in the text. TYPE_NOW (3) only shows a "coming soon" toast.
					case 3:
						if(type == TYPE_SHARE){
							String content = "帮好友完成加V认证,注册时填写邀请码 "+invateCode+",开启您的拍卖之旅!";
							ShareUtil.showShare(mContext, "晒宝", "https://auction.example/app/down/Art_Auction.apk", content);
						}else if(type == TYPE_NOW){
							ToastUtils.showToast("即将开始，敬请期待");
						}
						break;

					default:
						break;
					}
					// Runs after every status, including unknown ones, so the certification dialog
					// is hidden once a reply arrives.
					hideDialog();
				}
			};
	 }

}
