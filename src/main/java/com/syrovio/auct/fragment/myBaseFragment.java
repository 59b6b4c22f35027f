/*
 * Base fragment that implements IConstants, IUrl and IMessage and, in onCreate, stores the host
 * activity and creates a progress dialog for subclasses.
 */
package com.syrovio.auct.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.util.DialogUtil;

public class myBaseFragment extends Fragment implements IConstants, IUrl, IMessage   {
	public Activity mActivity;
	protected ProgressDialog pd;
	protected String userid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is already attached when onCreate runs, so getActivity() returns the host
		// here.
		mActivity = getActivity();
		pd = DialogUtil.getProgressDialog(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
