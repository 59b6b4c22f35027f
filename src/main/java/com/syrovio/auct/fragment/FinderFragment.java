/*
 * Shows a menu of entries, each of which opens another activity. onCreateView inflates the layout
 * once and reuses it, detaching it from any old parent first, and initView makes this fragment the
 * click listener of four views. onClick picks the target activity by view id and checks login
 * first for three of the entries. It then starts whatever intent was built.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.PeoPleliuranjiru;
import com.syrovio.auct.activity.VolumeActivity;
import com.syrovio.auct.activity.WoDeDongTai;
import com.syrovio.auct.activity.WoDeShouCang;
import com.syrovio.auct.util.UserUtil;

/**
 * 发现
 */
@SuppressLint("ValidFragment")
public class FinderFragment extends Fragment implements View.OnClickListener {

	private View mVolume, shoucang, dongtai, find_liuranjiru;
	private View mAttention;
	private View mRootView;

	private View mNear;

	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		if (mRootView == null)
			mRootView = inflater.inflate(R.layout.main_finder, container, false);
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		initView();
		return mRootView;
	}

	private void initView() {
		mVolume = mRootView.findViewById(R.id.volume);
		shoucang = mRootView.findViewById(R.id.shoucang);
		dongtai = mRootView.findViewById(R.id.dongtai);
		find_liuranjiru = mRootView.findViewById(R.id.find_liuranjiru);
		dongtai.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		mVolume.setOnClickListener(this);
		find_liuranjiru.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Starts with no target; each branch sets the class only when its checks pass.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 收藏
		case R.id.shoucang:
			// When checkLogin returns false, the intent keeps no target.
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, WoDeShouCang.class);
			}
			break;
		// 动态
		case R.id.dongtai:
			if (UserUtil.checkLogin(mContext)) {
				intent.setClass(mContext, WoDeDongTai.class);
			}
			break;
		case R.id.volume:
			intent.setClass(mContext, VolumeActivity.class);
			break;
		case R.id.find_liuranjiru:
			// This entry checks for a stored user directly and shows the login dialog when there
			// is none.
			if (UserUtil.getUser() != null) {
				System.out.println("走着了");
				intent.setClass(mContext, PeoPleliuranjiru.class);
			} else {
				UserUtil.showDialogToLogin(mContext);
			}
			break;
		}
		// An intent with no target makes startActivity throw ActivityNotFoundException, which is
		// caught here, so a failed login check opens nothing.
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
