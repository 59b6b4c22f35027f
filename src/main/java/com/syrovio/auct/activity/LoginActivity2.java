/*
 * Drives the login screen, offering WeChat and QQ sign-in, a separate app-account login screen and
 * registration. Each third-party path ends in a POST to login.action, with the WeChat unionid as
 * type 1 or the QQ openid as type 2. The result is stored through UserUtil. Accounts without a
 * mobile number go on to Regist1Activity; the rest connect to RongIM and close this screen. Either
 * way the third-party nickname and avatar are pushed to updateMember.action, and that response
 * saves the user again, stores token and id preferences, registers a RongIM user-info provider and
 * connects to RongIM. QQ results reach the UI thread through mHandler, while WeChat results arrive
 * through the static wxUnId, which onResume checks.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.qqutil.Util;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.loopj.android.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoginActivity2 extends BaseHideRightButtonActivity{
	private LinearLayout qqlogin;
	private LinearLayout weixinlogin;
	private TextView regist1;
	private TextView aiyipailogin;
	/**
	 * WeChat profile JSON read by onResume; within this class it is only ever cleared (in
	 * onPause), never filled, and a non-null value there triggers doLogin with its unionid,
	 * headimgurl and nickname.
	 */
	public static JSONObject wxUnId = null;
    private PlatformActionListener platformActionListener;
    /**
     * Static, so the QQAuth created in initView stays reachable after this activity is gone; it is
     * rebuilt on every initView call.
     */
    public static QQAuth mQQAuth;
    private Tencent mTencent;
    private IWXAPI mWeixinAPI;
    JSONObject json;
    /**
     * Server-side member id taken from the login response's result.id and forwarded to
     * Regist1Activity as the numberid extra.
     */
    private String numberid;
    /**
     * Filled by BaseUiListener.onComplete before the profile request is sent, so it is already set
     * when mHandler builds the QQ login request from it.
     */
    private String openidString;
    private String nicknameString;
	/**
	 * Created as a field with the no-argument constructor, so it binds to the looper of the thread
	 * that builds the activity; this lets QQ SDK callbacks hand their result back to be processed
	 * there.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 is acted on; msg.obj is then the QQ profile JSON sent from
			// BaseUiListener, and any other code is ignored.
			if (msg.what==0) {
				final JSONObject response=(JSONObject)msg.obj;
				System.out.println(response.toString()+"从QQ上获取的");
				Params params = new Params();
				// The QQ openid, not anything in the profile JSON, is the login key; the profile
				// is only used afterwards for nickname and avatar.
				params.put("loginName",openidString);
				params.put("type", 2);//2代表qq认证
				Http.post("https://auction.example/mobile/login.action", params, new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						System.out.println(json+"QQ登入信息");
						System.out.println(json.toString());
						// The saved user must be in place before the mobile check below, because
						// getUser() reads back what saveUser just stored.
						UserUtil.saveUser(json.optString("result"));
						if (TextUtils.isEmpty(UserUtil.getUser().getMobile())) {
							numberid=json.optJSONObject("result").optString("id");
							System.out.println(numberid);
							User user = UserUtil.getUser();
							// Starts the profile update request before leaving for registration;
							// its response still runs after finish() because the callback holds
							// its own references.
							finishUserInfo_qq(user,response);
							Intent intent1 = new Intent(mContext, Regist1Activity.class);
							intent1.putExtra("type", "2");
							intent1.putExtra("numberid", numberid);
							startActivity(intent1);
							finish();
						} else {
							User user = UserUtil.getUser();
							finishUserInfo_qq(user,response);
							// Accounts that already have a mobile number skip registration and
							// connect to RongIM directly, besides the connect that
							// finishUserInfo_qq performs when its own request returns.
							dologinrongyun();//登陆融云
							SharedPreferencesUtil.put("firstabout", true);
							finish();

						}

					}
				});
				
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login1);
		initCenterTextView(R.string.activity_title_login);
		initView();
	}
	/**
	 * Binds the four clickable views to this activity's onClick and creates the QQ SDK objects
	 * that doQQLogin and updateUserInfo rely on; it must run after setContentView or findViewById
	 * returns null.
	 */
	private void initView(){
		regist1=(TextView) findViewById(R.id.regist1);
		weixinlogin=(LinearLayout) findViewById(R.id.weixinlogin1);
		qqlogin=(LinearLayout) findViewById(R.id.qqlogin1);
		
		aiyipailogin=(TextView) findViewById(R.id.aiyipailogin);
		regist1.setOnClickListener(this);
		weixinlogin.setOnClickListener(this);
		qqlogin.setOnClickListener(this);
		aiyipailogin.setOnClickListener(this);
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", this.mContext);//创建QQAuth
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.mContext);//创建Tencent
	}
	@Override
	public void onClick(View v) {
		// Dispatch by view id; each branch only starts a flow, and the outcome comes back through
		// callbacks or onResume.
		switch (v.getId()) {
		case R.id.aiyipailogin:
			ToastUtils.showToast("晒宝登陆");
			doAiYiPaiLogin();
			break;
		case R.id.weixinlogin1:
			doWxLogin();
			break;
		case R.id.qqlogin1:
			doQQLogin();
			break;
		case R.id.regist1:
			ToastUtils.showToast("注册");
			Intent intent = new Intent(mContext, Regist1Activity.class);
			// Registration extra type "0" marks a plain sign-up, while the login paths send "1"
			// for WeChat and "2" for QQ, matching the type codes they sent to login.action.
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		default:
			break;
		}
		// Runs for every view after the switch, so the base class also sees clicks that were
		// already handled above.
		super.onClick(v);
	}
	
	/**
	 * 融云连接
	 */
	private void dologinrongyun() {
		// Connects using the token currently held by UserUtil and records the outcome in the
		// isLoadingRongYun preference; an exception thrown by connect itself is only printed,
		// leaving that preference unchanged.
		try {
			RongIM.connect(UserUtil.getUser().getToken(),
					new RongIMClient.ConnectCallback() {
						@Override
						public void onSuccess(String userId) {
							SharedPreferencesUtil.put("isLoadingRongYun", true);
							ToastUtils.showToast("链接成功");
						}

						@Override
						public void onError(
								RongIMClient.ConnectCallback.ErrorCode arg0) {
							SharedPreferencesUtil.put("isLoadingRongYun",
									false);
							ToastUtils.showToast("链接失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * QQ登陆
	 */
	private void doQQLogin() {
		// Scope "all" requests every permission; the result comes back in BaseUiListener, which
		// then fetches the profile.
		mTencent.login(this, "all", new BaseUiListener());

		
	}

	
	/**
	 * Applies a QQ profile only when it carries both figureurl and nickname, and only to a user
	 * whose showName and photo are both empty; otherwise it shows a failure toast, or does nothing
	 * when a field is missing.
	 */
	public void doComplete1(JSONObject values) {
		if(values.has("figureurl")&&values.has("nickname")) {
			User user = UserUtil.getUser();
			if (user.getShowName().equals("") && user.getPhoto().equals("")) {
				RequestParams ps = new RequestParams();
				System.out.println("333333333333333");
				ps.put("memberId", String.valueOf(user.getId()));
				ps.put("photoUrl", values
						.optString("figureurl"));
				ps.put("showName",
						values.optString("nickname"));
				Http.post(
						"https://auction.example/mobile/updateMember.action",
						ps, true, new Response(pd) {
							@Override
							public void handleResult(JSONObject json) {
								Log.d("finishUserInfo", json.toString());
								UserUtil.saveUser(json
										.optString("result"));
								SharedPreferencesUtil.put(
										"token",
										UserUtil.getUser()
												.getToken());
								SharedPreferencesUtil.put("myid", UserUtil.getUser()
										.getId()+"");
								// The provider answers only for the logged-in user's own id and
								// returns null for everyone else, so RongIM can resolve names and
								// avatars only for this user.
								RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
									
									@Override
									public RongIMClient.UserInfo getUserInfo(String arg0) {
										if (!arg0.equals(UserUtil.getUserId() + "")) {
											return null;// 只知道自己的资料
										}
										RongIMClient.UserInfo user = new RongIMClient.UserInfo(
												UserUtil.getUserId()+"",
												UserUtil.getUser()
														.getShowName(),
												"https://auction.example"
														+ UserUtil
																.getUser()
																.getPhoto());
										return user;
									}
								}, false);

								try {
									RongIM.connect(UserUtil.getUser()
											.getToken(),
											new RongIMClient.ConnectCallback() {
												@Override
												public void onSuccess(
														String userId) {
													SharedPreferencesUtil
															.put("isLoadingRongYun",
																	true);
													ToastUtils
															.showToast("链接成功");
												}

												@Override
												public void onError(
														RongIMClient.ConnectCallback.ErrorCode arg0) {
													SharedPreferencesUtil
															.put("isLoadingRongYun",
																	false);
													ToastUtils
															.showToast("链接失败");
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Closes the screen only after the profile update has answered,
								// not when the request is sent.
								finish();

							}
						});

				
			} else {
				ToastUtils.showToast("获取失败");

			}
			
		}
	}
	
	private void updateUserInfo() {  
        if (mQQAuth != null && mQQAuth.isSessionValid()) {  
            System.out.println("222222222222");
            IUiListener listener = new IUiListener() {  
                @Override  
                public void onError(UiError e) {  
                 
                }

				@Override
				public void onComplete(Object response) {
				    json = (JSONObject) response;  
				    if (json.has("figureurl")&&json.has("nickname")) {
						User user = UserUtil.getUser();
						if (user.getShowName().equals("") && user.getPhoto().equals("")) {
							RequestParams ps = new RequestParams();
							System.out.println("333333333333333");
							ps.put("memberId", String.valueOf(user.getId()));
							ps.put("photoUrl", json
									.optString("figureurl"));
							ps.put("showName",
									json.optString("nickname"));
							Http.post(
									"https://auction.example/mobile/updateMember.action",
									ps, true, new Response(pd) {
										@Override
										public void handleResult(JSONObject json) {
											Log.d("finishUserInfo", json.toString());
											UserUtil.saveUser(json
													.optString("result"));
											SharedPreferencesUtil.put(
													"token",
													UserUtil.getUser()
															.getToken());
											SharedPreferencesUtil.put("myid", UserUtil.getUser()
													.getId()+"");
											RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
												
												@Override
												public RongIMClient.UserInfo getUserInfo(String arg0) {
													if (!arg0.equals(UserUtil.getUserId() + "")) {
														return null;// 只知道自己的资料
													}
													RongIMClient.UserInfo user = new RongIMClient.UserInfo(
															UserUtil.getUserId()+"",
															UserUtil.getUser()
																	.getShowName(),
															"https://auction.example"
																	+ UserUtil
																			.getUser()
																			.getPhoto());
													return user;
												}
											}, false);

											try {
												RongIM.connect(UserUtil.getUser()
														.getToken(),
														new RongIMClient.ConnectCallback() {
															@Override
															public void onSuccess(
																	String userId) {
																SharedPreferencesUtil
																		.put("isLoadingRongYun",
																				true);
																ToastUtils
																		.showToast("链接成功");
															}

															@Override
															public void onError(
																	RongIMClient.ConnectCallback.ErrorCode arg0) {
																SharedPreferencesUtil
																		.put("isLoadingRongYun",
																				false);
																ToastUtils
																		.showToast("链接失败");
															}
														});
											} catch (Exception e) {
												e.printStackTrace();
											}
											finish();

										}
									});

							
						} else {
							ToastUtils.showToast("获取失败");

						}
						
					}
				}

				@Override
				public void onCancel() {
					
				}  
            };  

          
        } 
    }  

	
	private void doAiYiPaiLogin(){
		Intent intent = new Intent(LoginActivity2.this,
				AiYiPaiActivity.class);
		startActivity(intent);
	}
	
	/**
	 * wx登陆
	 */
	private void loginWithWeixin() {
        // The progress dialog stays up while the WeChat app is in front and is hidden in onResume
        // when this screen returns.
        pd.show();
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for profile access, which is what supplies the unionid, nickname
		// and headimgurl fields read later.
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
	}
	
	
	private void doWxLogin() {
		loginWithWeixin();
       
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Clearing here means a given WeChat result can trigger doLogin at most once, even if the
	    // activity is resumed again later.
	    wxUnId = null;
	}

	@Override
	protected void onResume() {
	   
		super.onResume();
		// The toast is shown on every resume, before the login check, so it also appears when the
		// screen is about to finish.
		Toast.makeText(getApplicationContext(), "请输入常用手机号", Toast.LENGTH_LONG).show();
		// An existing login wins over a pending WeChat result; the activity simply closes without
		// using wxUnId.
		if (UserUtil.isLogin()) {
			// 已登录
			finish();
		} else if (wxUnId != null) {
			doLogin(wxUnId);
		}
		// Covers the return from the WeChat app, where loginWithWeixin left the dialog showing.
		if (pd != null && pd.isShowing()) {
			pd.hide();
		}
	}
	
	/**
	 * Takes the JSON as a parameter rather than reading the static field, so the later clear in
	 * onPause cannot affect this request or the finishUserInfo calls in its callback.
	 */
	private void doLogin(final JSONObject wxUnId) {
		
		Params params = new Params();
		params.put("loginName", wxUnId.optString("unionid"));
		// Type 1 tells the server the loginName is a WeChat unionid.
		params.put("type", 1);
		Http.post("https://auction.example/mobile/login.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
			    UserUtil.saveUser(json.optString("result"));
			    // Only the first element of the member array is kept, stored as a string through
			    // saveMember.
			    String usering=json.optJSONArray("member").optString(0);
			    UserUtil.saveMember(usering);
				// An empty mobile number marks an account that still has to finish registration;
				// such users go to Regist1Activity with type "1" and their server id.
				if (TextUtils.isEmpty(UserUtil.getUser().getMobile())) {
					numberid=json.optJSONObject("result").optString("id");
					User user = UserUtil.getUser();
					// The token and myid preferences are written here as well as in
					// finishUserInfo's callback, so they are set before Regist1Activity opens,
					// without waiting for the profile update.
					finishUserInfo(user, wxUnId);
					SharedPreferencesUtil.put(
							"token",
							UserUtil.getUser()
									.getToken());
					SharedPreferencesUtil.put("myid", UserUtil.getUser()
							.getId()+"");
					Intent intent1 = new Intent(mContext,
							Regist1Activity.class);
					intent1.putExtra("type", "1");
					intent1.putExtra("numberid", numberid);
					startActivity(intent1);
					finish();
				} else {
						// Registered users connect to RongIM here, flag firstabout, and then also
						// get their profile refreshed from WeChat.
						dologinrongyun();//登陆融云
						SharedPreferencesUtil.put("firstabout", true);
						User user = UserUtil.getUser();
						finishUserInfo(user, wxUnId);
					finish();
				}
				
			}
		});
		
		
	}
	
	
	private void doLogin1(JSONObject json) {
		
		Params params = new Params();
		params.put("loginName", json.optString("unionid"));
		params.put("type", 1);
		Http.post("https://auction.example/mobile/login.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				UserUtil.saveUser(json.optString("result"));
				numberid=json.optJSONObject("result").optString("id");
				User user = UserUtil.getUser();
				if (user.getShowName().equals("") && user.getPhoto().equals("")) {
					finishUserInfo(user, wxUnId);
				}
				Intent intent1 = new Intent(mContext, Regist1Activity.class);
				intent1.putExtra("type", "1");
				intent1.putExtra("numberid", numberid);
				startActivity(intent1);
				finish();
			}
		});
		
		
	}
	
	/**
	 * 完善信息
	 * @param user
	 * @param wxUnId 本次登录的微信用户 (onPause会清空静态的wxUnId)
	 */
	private void finishUserInfo(final User user, JSONObject wxUnId) {
		// Copies the WeChat avatar and nickname into the member record; the response replaces the
		// saved user, so getUser() afterwards reflects the server's updated copy.
		RequestParams ps = new RequestParams();
		ps.put("memberId", String.valueOf(user.getId()));
		ps.put("photoUrl", wxUnId.optString("headimgurl"));
		ps.put("showName", wxUnId.optString("nickname"));
		Http.post("https://auction.example/mobile/updateMember.action", ps, true,
				new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						Log.d("finishUserInfo", json.toString());
						UserUtil.saveUser(json.optString("result"));
						SharedPreferencesUtil.put(
								"token",
								UserUtil.getUser()
										.getToken());
						SharedPreferencesUtil.put("myid", UserUtil.getUser()
								.getId()+"");
						RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
							
							@Override
							public RongIMClient.UserInfo getUserInfo(String arg0) {
								if (!arg0.equals(UserUtil.getUserId() + "")) {
									return null;// 只知道自己的资料
								}
								RongIMClient.UserInfo user = new RongIMClient.UserInfo(
										UserUtil.getUserId()+"",
										UserUtil.getUser()
												.getShowName(),
										"https://auction.example"
												+ UserUtil
														.getUser()
														.getPhoto());
								return user;
							}
						}, false);

						// Connects with the token from the refreshed user, so it runs only after
						// saveUser above has replaced the earlier login data.
						try {
							RongIM.connect(UserUtil.getUser()
									.getToken(),
									new RongIMClient.ConnectCallback() {
										@Override
										public void onSuccess(
												String userId) {
											SharedPreferencesUtil
													.put("isLoadingRongYun",
															true);
											ToastUtils
													.showToast("链接成功");
										}

										@Override
										public void onError(
												RongIMClient.ConnectCallback.ErrorCode arg0) {
											SharedPreferencesUtil
													.put("isLoadingRongYun",
															false);
											ToastUtils
													.showToast("链接失败");
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}
	
	/**
	 * QQ counterpart of finishUserInfo: the same request and follow-up, with the avatar taken from
	 * figureurl instead of headimgurl.
	 */
	private void finishUserInfo_qq(final User user, final JSONObject json) {

		RequestParams ps = new RequestParams();
		ps.put("memberId", String.valueOf(user.getId()));
		// optString yields an empty string when the key is absent, so a profile missing a field
		// sends an empty value rather than failing.
		ps.put("photoUrl", json.optString("figureurl"));
		ps.put("showName", json.optString("nickname"));
		System.out.println("走到完成信箱了");
		Http.post("https://auction.example/mobile/updateMember.action", ps,
				true, new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						System.out.println(json.toString()+"完善信息完成了");

						Log.d("finishUserInfo", json.toString());
						UserUtil.saveUser(json.optString("result"));
						SharedPreferencesUtil.put(
								"token",
								UserUtil.getUser()
										.getToken());
						SharedPreferencesUtil.put("myid", UserUtil.getUser()
								.getId()+"");
						RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
							
							@Override
							public RongIMClient.UserInfo getUserInfo(String arg0) {
								if (!arg0.equals(UserUtil.getUserId() + "")) {
									return null;// 只知道自己的资料
								}
								RongIMClient.UserInfo user = new RongIMClient.UserInfo(
										UserUtil.getUserId()+"",
										UserUtil.getUser()
												.getShowName(),
										"https://auction.example"
												+ UserUtil
														.getUser()
														.getPhoto());
								return user;
							}
						}, false);

						
						try {
							RongIM.connect(UserUtil.getUser()
									.getToken(),
									new RongIMClient.ConnectCallback() {
										@Override
										public void onSuccess(
												String userId) {
											SharedPreferencesUtil
													.put("isLoadingRongYun",
															true);
											ToastUtils
													.showToast("链接成功");
										}

										@Override
										public void onError(
												RongIMClient.ConnectCallback.ErrorCode arg0) {
											SharedPreferencesUtil
													.put("isLoadingRongYun",
															false);
											ToastUtils
													.showToast("链接失败");
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	private void finishUserInfo1(final User user) {

		RequestParams ps = new RequestParams();
		ps.put("memberId", String.valueOf(user.getId()));
		ps.put("photoUrl", wxUnId.optString("headimgurl"));
		ps.put("showName", wxUnId.optString("nickname"));
		Http.post("https://auction.example/mobile/updateMember.action", ps,
				true, new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						Log.d("finishUserInfo", json.toString());

						UserUtil.saveUser(json.optString("result"));
					}
				});
	}
	
	
	//授权监听器，授权完成以后回调方法  
	private PlatformActionListener getPlatformActionListener(){
		// Creates the listener on first use and afterwards returns the same cached instance.
		if (platformActionListener!=null) {
			
		}else {
		platformActionListener= new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable arg2) {
				System.out.println("action"+action);
				   Message msg = new Message();
	                msg.what = 1;
	                msg.obj = plat;
			}
			@Override
			public void onComplete(Platform arg0, int action, HashMap<String, Object> res) {
				System.out.println("action"+action);
				System.out.println(res);
				Message msg = new Message();
	            msg.what = 0;
	            msg.obj = res;
			}
			@Override
			public void onCancel(Platform plat, int action) {
				Message msg = new Message();
	            msg.what = 2;
	            msg.obj = plat;
			}
		};
	     return platformActionListener;
		}
		return platformActionListener;
	}
	
	 /**
	  * Receives the result of mTencent.login; on success it chains a second SDK call for the
	  * profile, whose result is handed to mHandler.
	  */
	 private class BaseUiListener implements IUiListener {
	        
	        @Override
	        public void onComplete(Object response) {
                try {
					// getString throws when openid is missing; the catch below then only prints
					// the error, the profile is never requested and the login stops there.
					openidString = ((JSONObject) response).getString("openid");
					System.out.println(openidString+"我的唯一哈哈哈哈哈哈");
					
	                // Uses the token the login just stored in mTencent, so the profile call must
	                // come after login completes.
	                QQToken qqToken = LoginActivity2.this.mTencent.getQQToken();
	                UserInfo info = new UserInfo(getApplicationContext(), qqToken);
	                info.getUserInfo(new IUiListener() {
						
						@Override
						public void onError(UiError arg0) {
							
						}
						
						@Override
						public void onComplete(Object arg0) {
							
							System.out.println("走到着了嘿嘿额");
							JSONObject json=(JSONObject)arg0;
							
							Message msg=new Message();
							msg.obj=json;
							msg.what=0;
							// Passes the profile to mHandler, which runs the server login;
							// openidString was assigned before this request was made.
							mHandler.sendMessage(msg);
						}
						
						@Override
						public void onCancel() {
							
						}
					});
	                
				} catch (JSONException e) {
					e.printStackTrace();
				}
	            
	        }

	        @Override
	        public void onError(UiError e) {
	            // Both failure and cancel show a toast and dismiss the helper's dialog; no login
	            // request is made.
	            Util.toastMessage((Activity) mContext, "onError: " + e.errorDetail);
	            Util.dismissDialog();
	        }

	        @Override
	        public void onCancel() {
	            Util.toastMessage((Activity) mContext, "onCancel: ");
	            Util.dismissDialog();
	        }
	    }

}
