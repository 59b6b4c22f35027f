/*
 * Fragment base that keeps the host BaseActivity and a context passed to its constructor, and
 * edits the host's centre title: setTitleCenter pads it 58dp from the left, and onPause removes
 * that padding again.
 */
package com.syrovio.auct.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.DisplayUtil;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment implements OnClickListener{
	protected BaseActivity mContext;
	protected ActionBar actionBar; 
	protected View mRootView;
	protected Context context;
	protected ProgressDialog pd;
	
	/**
	 * The progress dialog is built from the host activity, so the activity must exist before the
	 * fragment is constructed.
	 */
	public BaseFragment(BaseActivity context,Context myContext){
		 super();
		 this.mContext = context;
		 this.context = myContext;
		 pd = DialogUtil.getProgressDialog(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	}
	
	/**
	 * 切换fragment
	 */
	public void startBackStackFragment(Fragment fragment,int baseFragmentId) {
		try {
			if(mContext instanceof BaseActivity){
				Log.d("", "");
			}
			FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
			// A null fragment commits an empty transaction; each replacement is pushed on the back
			// stack under its class's canonical name, and any exception is printed rather than
			// thrown.
			if(fragment!=null){
				mFragmentTransaction.replace(baseFragmentId, fragment);
				mFragmentTransaction.addToBackStack(fragment.getClass().getCanonicalName());
			}
			mFragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void setTitleCenter(){
		View view = mContext.getTitleView();
		view.setPadding(DisplayUtil.dip2px(58), 0, 0, 0);
	}
	
	public void setTitle(String title){
		// Relies on getTitleView returning a TextView.
		TextView view = (TextView) mContext.getTitleView();
		view.setText(title);
	}

	@Override
	public void onPause() {
		super.onPause();
		mContext.getTitleView().setPadding(0, 0, 0, 0);
	}
}
