/*
 * Login screen that checks the entered name and password, posts them to the login endpoint and
 * stores the returned member and user through UserUtil. If the user's vFlag is 0 it shows a
 * verification dialog; otherwise it opens MainActivity. The dialog's options call
 * validateCertification, which forwards the server's certificationFlag in msg.what and the chosen
 * option in arg1 to certificationHandler. That handler decides whether to open
 * AuthenticationActivity and then hides the dialog through the shared mDialog field. The back key
 * opens an exit confirmation that finishes every activity recorded in MainApplication.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import java.util.List;

import org.json.JSONObject;

public class LoginActivity3 extends BaseHideRightButtonActivity implements
		OnClickListener {
	private EditText name;
	private EditText password;
	private TextView regin;
	private Button login;
	private ImageView main_wx, main_qq, main_wb;
	private Context mContext;
	private final int TYPT_GET = 1;
	/**
	 * Option codes sent as arg1 to certificationHandler, which passes them to
	 * AuthenticationActivity as the certification_type_key_handler extra; TYPE_SHARE is 2 and
	 * TYPE_NOW is 3.
	 */
	private final int TYPE_SHARE = 2;
	private final int TYPE_NOW = 3;
	/**
	 * Verification dialog created by showDialog and read by hideDialog; it stays null until a
	 * login returns vFlag 0.
	 */
	private Dialog mDialog;
	private View dialogView;
	/**
	 * Exit-confirmation dialog from onKeyDown; its cancel button dismisses whichever instance was
	 * shown last.
	 */
	private AlertDialog dialog;

	/**
	 * Passed to every Response in this class and built at the end of onCreate, before any click
	 * can start a request.
	 */
	protected ProgressDialog pd;

	/**
	 * Hides rather than dismisses, so mDialog keeps a live dialog object; the null check covers
	 * the case where no dialog was ever built.
	 */
	private void hideDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.hide();
		}
	}

	/**
	 * Created during activity construction, so it handles messages on the main thread. msg.what is
	 * the certificationFlag: 0 and 2 open AuthenticationActivity with the status and option type,
	 * 1 only shows a toast, and any other value does nothing. Every case still hides the dialog.
	 */
	private Handler certificationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int type = msg.arg1;
			// The intent is built for every flag but started only for 0 and 2.
			Intent intent = new Intent(mContext, AuthenticationActivity.class);
			intent.putExtra("status", msg.what);
			intent.putExtra("certification_type_key_handler", type);
			switch (msg.what) {
			case 0:// 还没有认证
				startActivity(intent);
				ToastUtils.showToast("还没有认证");
				break;
			case 1:// 审核中
				ToastUtils.showToast("审核中,审核需要1-2个工作日，请稍后在进行认证...");
				break;
			case 2:// 认证失败
				startActivity(intent);
				ToastUtils.showToast("认证失败");
				break;
			}
			hideDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login3);
		mTitleLeftButton.setVisibility(View.INVISIBLE);
		this.initCenterTextView("登入");
		// This is the application-wide context from AppStart, not this activity; the class uses it
		// for intents and system services.
		mContext = AppStart.getContext();
		// Overwrites the stored user with an empty string before a new login is attempted.
		UserUtil.saveUser("");
		initView();
		pd = DialogUtil.getProgressDialog(this);
	}

	private void initView() {
		dialogView = this.getLayoutInflater().inflate(
				R.layout.alert_dialog_authentication, null);

		name = (EditText) findViewById(R.id.name);
		password = (EditText) findViewById(R.id.password);
		regin = (TextView) findViewById(R.id.regin);
		login = (Button) findViewById(R.id.login);
		main_wx = (ImageView) findViewById(R.id.main_wx);
		main_qq = (ImageView) findViewById(R.id.main_qq);
		main_wb = (ImageView) findViewById(R.id.main_wb);

		// One listener, the activity itself, receives every click here and dispatches on the view
		// id in onClick.
		login.setOnClickListener(this);
		main_wx.setOnClickListener(this);
		main_qq.setOnClickListener(this);
		main_wb.setOnClickListener(this);
		regin.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.now:
			validateCertification(TYPE_NOW);
			break;
		case R.id.share:
			validateCertification(TYPE_SHARE);
			break;
		case R.id.about_v:
			Intent intent = new Intent();
			intent.putExtra("title", "关于加V");
			intent.putExtra("url", "https://app.example/mobile/aboutv.jsp");
			intent.setClass(mContext, BrowserActivity.class);
			break;
		case R.id.login:
			// Login needs both fields filled and a name of exactly 11 characters; a 10-character
			// name or an empty password both stop here with a toast. Password length is checked
			// later, in doLogin.
			if (TextUtils.isEmpty(name.getText().toString())
					|| TextUtils.isEmpty(password.getText().toString())
					|| name.getText().toString().length() != 11) {
				ToastUtils.showToast("信息填完整");
			} else {
				doLogin();
			}
			break;
		case R.id.regin:
			Intent in = new Intent(AppStart.getContext(), Regin.class);
			startActivity(in);
			break;
		}
	}

	/**
	 * Overwritten by every certification response.
	 */
	private String invateCode = "";//邀请码

	/**
	 * Posts the member id to the certification-status endpoint. The callback passes the flag and
	 * the option type to certificationHandler, which does all the UI work.
	 */
	private void validateCertification(final int type) {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://app.example/mobile/certificateStatusMember.action",
				params,
				new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						// optInt returns 0 when certificationFlag is absent, and the handler
						// treats 0 as not yet certified.
						int code = json.optJSONObject("result").optInt(
								"certificationFlag");
						invateCode = json.optJSONObject("result").optString("invateCode"); 
						Message msg = new Message();
						msg.what = code;
						msg.arg1 = type;
						certificationHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * The params are built first, but the request is sent only when the password is 6 to 8
	 * characters long inclusive; 5 or 9 characters only show a toast. The type parameter is always
	 * 0.
	 */
	private void doLogin() {
		Params params = new Params();
		params.put("loginName", name.getText().toString());
		params.put("loginPassword", password.getText().toString());
		params.put("type", 0);

		if (password.getText().toString().length() < 6
				|| password.getText().toString().length() > 8) {
			ToastUtils.showToast("密码为6到8位数字或字母");
		} else {

			Http.post("https://app.example/mobile/login.action", params, new Response(pd) {
				@SuppressWarnings("deprecation")
				@Override
				public void handleResult(JSONObject json) {
					System.out.println(json.toString());
					// The first element of the member array is saved as a raw string, while the
					// result field becomes the current user, whose vFlag picks the branch below.
					String usering = json.optJSONArray("member").optString(0);
					UserUtil.saveMember(usering);

					UserUtil.saveUser(json.optString("result"));
					// vFlag 0 keeps the user on this screen and shows the verification dialog. Any
					// other value opens MainActivity and finishes this screen, so the back button
					// does not lead back to login.
					if (UserUtil.getUser().getvFlag() == 0) {
						ToastUtils.showToast("请先加V");
						showDialog();
					} else {
						ToastUtils.showToast("登陆成功");
						Intent in = new Intent(LoginActivity3.this,
								MainActivity.class);
						System.out.println(in + "ininininininini");
						startActivity(in);
						finish();
					}
				}

				// Inflates a new verification layout on each call and wires its options: now and
				// share both go through validateCertification, and about_v opens BrowserActivity
				// with a title and URL. builder.show() creates and displays the dialog, and the
				// result is stored in mDialog for hideDialog.
				private void showDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							LoginActivity3.this);
					View view = View.inflate(mContext,
							R.layout.alert_dialog_authentication, null);
					TextView now = (TextView) view.findViewById(R.id.now);
					TextView share = (TextView) view.findViewById(R.id.share);
					TextView about_v = (TextView) view
							.findViewById(R.id.about_v);
					now.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							validateCertification(TYPE_NOW);
						}
					});

					share.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							validateCertification(TYPE_SHARE);
						}
					});

					about_v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("title", "关于加V");
							intent.putExtra("url",
									"https://app.example/mobile/aboutv.jsp");
							intent.setClass(mContext, BrowserActivity.class);
							startActivity(intent);
						}
					});
					builder.setView(view);
					mDialog = builder.show();
				}
				@Override
				public void onFailure(Throwable throwable, JSONObject json) {
					// Base failure handling runs first; then the response and the error are
					// printed.
					super.onFailure(throwable, json);
					System.out.println(json.toString());
					System.out.println(throwable.toString());

				}

			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.tuichu, null);
			TextView bt_ok = (TextView) view.findViewById(R.id.queding);
			TextView bt_cancel = (TextView) view.findViewById(R.id.quxiao);
			bt_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			bt_ok.setOnClickListener(new OnClickListener() {

				// Confirm finishes this activity, cancels all notifications, finishes each
				// non-null activity recorded in MainApplication, then calls restartPackage on this
				// package.
				@Override
				public void onClick(View v) {
					// 关闭所有页面并结束应用
					finish();
					NotificationManager nm = (NotificationManager) mContext
							.getSystemService(NOTIFICATION_SERVICE);
					nm.cancelAll();
					MainApplication app = (MainApplication) getApplicationContext();
					List<Activity> list = app.getActivity();
					for (Activity acivity : list) {
						if (acivity != null) {
							acivity.finish();
						}
					}
					System.out.println("走退出了");
					ActivityManager activityMgr = (ActivityManager) mContext
							.getSystemService(ACTIVITY_SERVICE);
					activityMgr.restartPackage(getPackageName());
				}
			});
			builder.setView(view);
			dialog = builder.show();
		}
		return true;

	}

}
