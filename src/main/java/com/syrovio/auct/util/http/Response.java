/*
 * An abstract JSON response handler for the loopj async HTTP client that links a request's
 * lifecycle to the screen and passes successful payloads on to subclasses. onStart shows the
 * optional progress dialog and disables the optional clicked view, and onFinish hides the dialog
 * and re-enables the view. onSuccess reads a status from "code", or else from "status", and shows
 * the server's "msg" for 500 or 206. Only status 200 reaches handleResult. A connection failure
 * shows a fixed toast.
 */
package com.syrovio.auct.util.http;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.R;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 异步http统一请求
 * 
 */
public abstract class Response extends JsonHttpResponseHandler implements IMessage {
	private String dialogMsg = "请稍后 ...";
	private ProgressDialog pd;

	private Long startTime;
	private Long endTime;
	private View clickView;
	/**
	 * This constructor sets the dialog text from the waiting string resource, not from the
	 * dialogMsg field.
	 */
	public Response(final ProgressDialog pd) {
		this.pd = pd;
		if (pd != null) {
			pd.setMessage(AppStart.getContext().getText(R.string.waiting));
		}
	}
	
	public Response(final ProgressDialog pd, final String dialogMsg) {
		this.dialogMsg = dialogMsg;
		this.pd = pd;
		if (pd != null) {
			pd.setMessage(dialogMsg);
		}
	}
	
	/**
	 * Because the view stays disabled from onStart until onFinish, a second tap cannot fire
	 * another request while one is in flight.
	 */
	public Response(final ProgressDialog pd, final String dialogMsg,final View clickView) {
		this(pd,dialogMsg);
		this.clickView=clickView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
		DialogUtil.showProgressDialog(pd);
		if(clickView!=null){
			clickView.setEnabled(false);
		}
	}
	
	/**
	 * 连接失败， 网络不通 可用于 无网络的提示
	 * 
	 * @param ex
	 */
	@Override
	public void onFailure(Throwable ex) {
		super.onFailure(ex);
		ToastUtils.showToast("网络不给力，请检查网络或稍后再试");
	};
	
	@Override
	public void onSuccess(JSONObject responseInfo) {
		super.onSuccess(responseInfo);
		endTime = System.currentTimeMillis();
		Log.d("AsynHttpJsonResponse", responseInfo.toString());
		try {
			// If neither key is present, status stays at -1, no branch matches, and the response
			// is silently ignored.
			int status = -1;
			if (responseInfo.has("code")) {
				status = responseInfo.getInt("code");
			} else if(responseInfo.has("status")) {
				// A non-integer "status" value is swallowed here and leaves status at -1.
				try {
					status = responseInfo.getInt("status");
				} catch (Exception e) {
				}
			}
			// For example, {"code":500,"msg":...} toasts the message. A missing "msg" throws, and
			// the outer catch shows the generic error toast instead.
			if (status == 500) {
				ToastUtils.showToast(responseInfo.getString("msg"));
			} else if (status == 206) {
				ToastUtils.showToast(responseInfo.getString("msg"));
			} else if (status == 200) {
				// Exceptions thrown by a subclass's handleResult are swallowed, so they never
				// trigger the generic error toast.
				try {
					handleResult(responseInfo);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			ToastUtils.showToast("操作异常");
		}
		
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		DialogUtil.hideProgressDialog(pd);
		if(clickView!=null){
			clickView.setEnabled(true);
		}
	}
	

	/**
	 * This is a no-op by default. Subclasses override it to consume the payload of a status-200
	 * response.
	 */
	public void handleResult(JSONObject responseInfo){
		//子类重写
	}
}
