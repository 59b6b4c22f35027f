/*
 * Base for the app's activities: onCreate locks portrait, builds a progress dialog and a custom
 * action-bar title with a logo, a back button that finishes the activity and a login-guarded
 * search button. It also runs a photo flow: showPickDialog starts the camera (request 10001) or
 * the gallery (10000), onActivityResult turns the result into a file path, and compressImage
 * scales and rotates the bitmap before handing it to the getCameraPic hook. The camera target uri
 * lives in imageFileUri and is saved with the instance state, so it survives the activity being
 * recreated while the camera is open.
 */
package com.syrovio.auct.base;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.R;
import com.syrovio.auct.activity.BaiDuMap;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.handler.ImageClickHandler;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.DrawableUtil;
import com.syrovio.auct.util.MMAlert;
import com.syrovio.auct.util.UserUtil;

public abstract class BaseActivity extends ActionBarActivity implements IConstants, IUrl, IMessage, OnClickListener {

	public BaseActivity mActivity;
	public Context mContext;
	
	protected TextView mTitleCenterText;
	protected ImageView tv_title_left;
	protected ImageButton mTitleLeftButton;
	protected TextView mTitleRightButton;
	protected TextView tv_title_no_sosuo;
	protected View mTitleView;
	protected ImageClickHandler mImageHandler;

	protected ProgressDialog pd;
	
	/**
	 * Shared static handler that receives the non-empty titles posted by showToastTitle; it only
	 * reads the string stored under "key".
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData().getString("key");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mContext = this;
		mActivity = this;
		pd = DialogUtil.getProgressDialog(this);
		ActionBar actionBar =  getSupportActionBar();
		if (actionBar != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.header_bar);
			actionBar.setBackgroundDrawable(drawable);
			actionBar.setCustomView(R.layout.custom_title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
		}
		if (savedInstanceState != null) {// 拍照期间页面被回收: 取回照片的uri
			imageFileUri = savedInstanceState.getParcelable("imageFileUri");
		}
		mImageHandler = new ImageClickHandler(mContext);
		// Without an action bar the title layout is inflated unattached, so the title fields below
		// are never null but are not shown.
		mTitleView = actionBar != null ? actionBar.getCustomView() : getLayoutInflater().inflate(R.layout.custom_title, null);
		mTitleCenterText = (TextView) mTitleView.findViewById(R.id.tv_title_center);
		tv_title_left = (ImageView) mTitleView.findViewById(R.id.tv_title_left);
		mTitleLeftButton = (ImageButton) mTitleView.findViewById(R.id.ib_title_left);
		mTitleRightButton = (TextView) mTitleView.findViewById(R.id.tv_title_right);
		tv_title_no_sosuo = (TextView) mTitleView.findViewById(R.id.tv_title_no_sosuo);
		// All three start hidden, and the calls below then choose the defaults: logo title, back
		// button shown with the backup icon, and search button shown.
		mTitleLeftButton.setVisibility(View.GONE);
		mTitleRightButton.setVisibility(View.GONE);
		tv_title_no_sosuo.setVisibility(View.GONE);
		AppStart.setContext(mContext);
		initCenterTextView(0);
		initLeftButtonView(R.drawable.backup);
		showSearhButton();
		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	protected void initTitleBackgroundRes(int resId) {
		mTitleCenterText.setText("");
		mTitleView.setBackgroundResource(resId);
	}
	
	public void initCenterTextView(int resId) {
		// A resId of 0 means no title: the logo background is shown with empty text, so
		// showToastTitle posts nothing.
		if (resId == 0) {
			mTitleCenterText.setBackgroundResource(R.drawable.title_logo);
			mTitleCenterText.setText("");
		} else {
			mTitleCenterText.setBackgroundResource(0);
			mTitleCenterText.setText(resId);
		}
		showToastTitle(mTitleCenterText.getText().toString());
	}
	
	public void initCenterTextView(String s) {
		// Only the empty string shows the logo; null clears the background and sets null text,
		// which showToastTitle ignores.
		if ("".equals(s)) {
			mTitleCenterText.setBackgroundResource(R.drawable.title_logo);
		} else {
			mTitleCenterText.setBackgroundResource(0);
		}
		mTitleCenterText.setText(s);
		showToastTitle(s);
	}

	private void showToastTitle(String s){
		if(s!=null && !s.equals("")){
			Message message = new Message();
			Bundle bundle = new Bundle();
		    bundle.putString("key", s);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
	
	protected void initLeftButtonView(int resId) {
		if (resId == 0) {
			mTitleLeftButton.setVisibility(View.GONE);
		} else {
			mTitleLeftButton.setVisibility(View.VISIBLE);
			mTitleLeftButton.setBackgroundResource(resId);
		}
	}
	
	protected void setLeftButtonVisibility(int visibility){
		mTitleLeftButton.setVisibility(visibility);
	}
	
	protected void initRightButtonView(int resId, String text, OnClickListener listener) {
		// A resId of 0 hides the button but leaves its previous text and listener attached.
		if (resId == 0) {
			mTitleRightButton.setVisibility(View.GONE);
		} else {
			mTitleRightButton.setVisibility(View.VISIBLE);
			mTitleRightButton.setText(text);
			mTitleRightButton.setBackgroundResource(resId);
			mTitleRightButton.setOnClickListener(listener);
		}
	}
	
	protected void initRightButtonView(int resId, int textId, OnClickListener listener) {
		if (resId == 0) {
			mTitleRightButton.setVisibility(View.GONE);
		} else {
			mTitleRightButton.setVisibility(View.VISIBLE);
			mTitleRightButton.setText(textId);
			mTitleRightButton.setBackgroundResource(resId);
			mTitleRightButton.setOnClickListener(listener);
		}
	}
	
	protected void hideRightButton() {
		initRightButtonView(0, "", null);
	}
	
	protected void showSearhButton() {
		mTitleRightButton.setVisibility(View.VISIBLE);
		mTitleRightButton.setText("");
		mTitleRightButton.setBackgroundResource(R.drawable.search);
		mTitleRightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The map screen opens only when UserUtil.checkLogin returns true.
				if(UserUtil.checkLogin(mContext)){
					Intent intent = new Intent(mContext, BaiDuMap.class);
					startActivity(intent);
				}
				
			}
		});		
	}
	
	@Override
	public void onClick(View view) {
		
	}
	
	public String getResourcesString(int id){
		return mContext.getResources().getString(id);
	}
	public Drawable getResourceDrawable(int id){
		return mContext.getResources().getDrawable(id);
	}
	
	// 拍照图片uri
	protected Uri imageFileUri = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageFileUri", imageFileUri);
	}

	public void showPickDialog() {
		MMAlert.showAlert(this, getString(R.string.select_pic),
				getResources().getStringArray(R.array.picks_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							// Inserts an empty image row in the media store and asks the camera to
							// write the photo to it, so the result is read back from imageFileUri
							// rather than from the returned intent.
							imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new ContentValues()); // 指定原图存储路径
							if (imageFileUri != null) {
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,imageFileUri);
								// 调用系统相机
								startActivityForResult(intent, 10001);
							}

							break;
						case 1:
							Intent intent1 = new Intent(Intent.ACTION_PICK);
							intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
							startActivityForResult(intent1, 10000);
							break;

						default:
							break;
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// resultCode is not checked; any exception thrown in these steps is printed, and
			// super.onActivityResult is then skipped.
			switch (requestCode) {
			case 10000:// 直接从相册获取
				if (data != null) {
					String path = getPicPathFromUri(data.getData());
					compressImage(BitmapFactory.decodeFile(path),path);
				}
				break;
			// Requests with code -1 are handed to the dobiaoqian hook, which subclasses override.
			case -1:
				System.out.println("ssssssssssssssssssssssss");
				if (data != null) {
					dobiaoqian(data);
				}
				break;
			case 10001:// 用户点击了从照相机获取
				
				// Uses the uri stored by showPickDialog, which onCreate restores if the activity
				// was recreated, not the returned intent.
				String path = getPicPathFromUri(imageFileUri);
				compressImage(BitmapFactory.decodeFile(path),path);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	protected void dobiaoqian(Intent data) {
		
	}

	/**
	 * Scales the bitmap, rotates it by the degree that DrawableUtil.readPictureDegree reports for
	 * the file at path, then passes the result to getCameraPic.
	 */
	protected void compressImage(Bitmap bitmap,String path) {
		bitmap =  DrawableUtil.zoom(bitmap);
		int degree = DrawableUtil.readPictureDegree(path);
		Bitmap newbitmap = DrawableUtil.rotaingImageView(degree, bitmap);
	    
		getCameraPic(newbitmap);
	}

	/**
	 * Hook for subclasses to receive the processed picture; it does nothing here.
	 */
	protected void getCameraPic(Bitmap bitmap) {
		
	}

	/**
	 * 根据uri取得路径
	 */
	private String getPicPathFromUri(Uri uri) {
		String value = uri.getPath();
		if (value.startsWith("/external")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			value = cursor.getString(column_index);
		} 
		return value;
	}

	/**
	 * Returns only the centre title text view, not the whole title layout; BaseFragment casts it
	 * to TextView and pads it.
	 */
	public View getTitleView() {
		return mTitleCenterText;
	}
}
