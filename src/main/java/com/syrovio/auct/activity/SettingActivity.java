/*
 * Settings screen that shows the installed version name and offers three actions: opening the
 * contact screen, showing the auction rules page in BrowserActivity, and checking for an update.
 * The update check posts the installed versionCode and compares the server's version number with
 * it. A match shows a toast; any other value hands over to the Umeng update agent.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;

public class SettingActivity extends BaseHideRightButtonActivity {
	
	private View mOpinion;
	private View aboutpaimai;
	private View mUpdate;
	private TextView version_aitipai;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initCenterTextView(R.string.activity_title_setting);
		initView();
	}
	
	private void initView(){
		mOpinion = findViewById(R.id.opinion);
		aboutpaimai = findViewById(R.id.aboutpaimai);
		mUpdate = findViewById(R.id.update);
		version_aitipai = (TextView) findViewById(R.id.version_aitipai);
		 // Shows versionName after the label. If the package lookup fails, the text stays as the
		 // layout set it.
		 PackageManager pm = mContext.getPackageManager();
	        PackageInfo pi;
	        
			try {
				pi = pm.getPackageInfo(mContext.getPackageName(), 0);
				version_aitipai.setText("版本:"+pi.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		aboutpaimai.setOnClickListener(this);
		mOpinion.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
	}
	/**
	 * Returns the installed versionCode, or 0 when the package info can't be read. The update
	 * check calls it twice: once for the request and once for the comparison.
	 */
	public int getAppVersion() {
		int versionCode = 0;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public void onClick(View v) {
		// Base click handling runs before the local switch, for every view.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.update:
			doGetVersion();
			break;
		case R.id.opinion:
			Intent intent = new Intent(mContext,ContactActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.aboutpaimai:
			// Reuses the intent variable; the browser screen gets its title and url from these
			// extras.
			intent = new Intent();
			intent.putExtra("title", "关于拍卖规则");
			intent.putExtra("url", "https://auction.example/mobile/warning.jsp");
			
			intent.setClass(mContext, BrowserActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	Handler handler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			ToastUtils.showToast("已经是最新版本");
		}};
	
	
	private void doGetVersion() {
		Params params = new Params();
		params.put("oldVersion",getAppVersion());
		String url = "https://auction.example/mobile/appVersionUpdate.action";
		Http.post(url, params, new Response(pd) {
			@Override
			public void onSuccess(JSONObject result) {
			JSONObject json_version =	result.optJSONObject("result");
			   if (json_version == null) {// 没有版本信息: 按返回码提示
				   super.onSuccess(result);
				   return;
			   }
			   // optInt yields 0 when version is missing, which differs from any installed code
			   // above 0 and so leads to the update agent.
			   int app_version = json_version.optInt("version");
			   // Only an exact match counts as current. With installed 12, a server value of 12
			   // shows the toast, while 13 or 11 both call the update agent.
			   if(app_version==getAppVersion()){
				   ToastUtils.showToast("已经是最新版本");
			   }else{
				   UmengUpdateAgent.update(SettingActivity.this);
				    UmengUpdateAgent.setUpdateOnlyWifi(false);
			   }
			}
		});
	}

}
