/*
 * Shows the installed and newest version names, the size of the update package, and a list of
 * per-version release notes, all read from static fields on UpdateService.Global. initView wires
 * both buttons to this activity's click handler, and then initData fills the views. Any click then
 * closes the screen. Before that, cancelling records the server version to be ignored, and
 * updating clears that record and asks UpdateService to show its notification.
 */
package com.syrovio.auct.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.update.UpdateService;
import com.syrovio.auct.util.DisplayUtil;
import com.syrovio.auct.util.SharedPreferencesUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/** 版本更新界面 */
public class UpdateActivity extends BaseHideRightButtonActivity {
    
	private TextView mCurrentVersion;// 当前版本
	private TextView mUpdateVersion;// 最新版本
	private LinearLayout mVersionInfos;
	private Button mCancle;
	private Button mUpdate;
	
	private int titleColor;
	private Drawable titleBackground;
	/**
	 * Pixel sizes are computed once per instance from dip values, and the title and content
	 * builders reuse them for padding.
	 */
	private int oneDipToPX = DisplayUtil.dip2px(1);
	private int tenDipToPX = DisplayUtil.dip2px(10);
	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.update);
	    initCenterTextView(R.string.activity_title_update);
	    initView();
	    initData();
	}
	
	private void initView(){
		mCurrentVersion = (TextView) findViewById(R.id.current_version);
		mUpdateVersion = (TextView) findViewById(R.id.update_version);
		mVersionInfos = (LinearLayout)findViewById(R.id.version_linear);
		mCancle = (Button)findViewById(R.id.do_cancle);
		mUpdate = (Button)findViewById(R.id.do_update);
		mCancle.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
	}
	
	/** 初始化数据*/
	private void initData(){
		this.titleColor = getResources().getColor(R.color.title_red);
		this.titleBackground = getResources().getDrawable(R.drawable.bottom_border_style);
		
		mCurrentVersion.setText(UpdateService.Global.localVersionName);
		// The raw size is divided by 1024 and then by 1000 and shown with two decimals; for
		// example, 5120000 gives 5000 and then 5.0, shown as "5.00".
		mUpdateVersion.setText(UpdateService.Global.serverVersionName + "(升级包大小："+ df.format((double)UpdateService.Global.size/1024/1000)+"MB)");
		// The layout's existing children are kept when there are no version entries and are
		// cleared only when at least one entry will replace them.
		if(UpdateService.Global.versionInfo.length() > 0){
			mVersionInfos.removeAllViews();
		}
		for (int i = 0; i < UpdateService.Global.versionInfo.length(); i++) {
			// optString returns an empty string for a missing key, so a missing name or intro
			// shows as blank text.
			JSONObject json = UpdateService.Global.versionInfo.optJSONObject(i);
			addTitle(json.optString("versionName"));
			addContent(json.optString("intro"));
		}
	}
	
	@SuppressLint("NewApi")
	private void addTitle(String version){
		TextView view = new TextView(mContext);
		view.setTextColor(titleColor);
		// All titles share the single drawable loaded in initData.
		view.setBackgroundDrawable(titleBackground);
		view.setTextSize(16f);
		// 10dip of horizontal padding and half of that, 5dip, vertically.
		view.setPadding(tenDipToPX, tenDipToPX/2, tenDipToPX, tenDipToPX/2);
		view.setText(version);
		mVersionInfos.addView(view);
	}
	
	private void addContent(String intro){
		TextView view = new TextView(mContext);
		view.setPadding(oneDipToPX*15, tenDipToPX, oneDipToPX*15, tenDipToPX);
		// The two-character sequence backslash-n is turned into an HTML break before parsing, so
		// escaped newlines in the intro show as line breaks.
		view.setText(Html.fromHtml(intro.replace("\\n", "<br/>")));
		mVersionInfos.addView(view);
	}

	@Override
	public void onClick(View v) {
	    super.onClick(v);
	    switch (v.getId()) {
            case R.id.do_cancle:
            	// Storing the server version under this key marks that version as ignored.
            	SharedPreferencesUtil.put("ignore_version_key", UpdateService.Global.serverVersion);
            	break;
            case R.id.do_update:
            	// -1 replaces any ignored version before the update notification starts.
            	SharedPreferencesUtil.put("ignore_version_key", -1);
            	UpdateService us = new UpdateService(mContext);
            	us.showNotification();
            	break;
        }
        // finish runs for every click that reaches this handler, not only for the two buttons.
        finish();
	}
}
