/*
 * Collects a member's name, ID card number and two card photos and submits them for certification.
 * An intent extra "status" of 2 means an existing certification: its fields and photo URLs are
 * loaded from getCertification.action and the commit goes to updateCertification; otherwise it
 * goes to addCertification. Tapping a photo records it in currentHandlerImage and opens the
 * picker, and getCameraPic then shows the chosen bitmap there and marks that side as changed. A
 * demo overlay opens from show_demo and is closed by tapping it or by finish.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.DrawableUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.io.InputStream;

import org.json.JSONObject;

public class AuthenticationActivity extends BaseHideRightButtonActivity {
	private EditText mCardName;
	private EditText mCardNo;
	private ImageView mCardPic1;
	private boolean isPic1Changed;
	private boolean isPic2Changed;
	private ImageView mCardPic2;
	private TextView mAuth;
	private CheckBox mCheckBox;
	private Button mCommit;
	private View mDemo;
	private View mShowDemo;
	private ImageView currentHandlerImage;
	/**
	 * Read from the "status" extra in initData; it is 0 when the extra is absent, and only the
	 * value 2 changes behaviour.
	 */
	private int status;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication);
		initCenterTextView(R.string.activity_title_authentication);
		initView();
		initData();
	}

	private void initView() {
		mCardName = (EditText) findViewById(R.id.user_card_name);
		mCardNo = (EditText) findViewById(R.id.user_card_id);
		mCardPic1 = (ImageView) findViewById(R.id.card_pic_1);
		mCardPic2 = (ImageView) findViewById(R.id.card_pic_2);
		mCheckBox = (CheckBox) findViewById(R.id.confirm);
		mAuth = (TextView) findViewById(R.id.auth);
		mCommit = (Button) findViewById(R.id.commit);
		mDemo = findViewById(R.id.demo);
		mShowDemo = findViewById(R.id.show_demo);
		mCardPic1.setOnClickListener(this);
		mCardPic2.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		mDemo.setOnClickListener(this);
		mShowDemo.setOnClickListener(this);
		mAuth.setOnClickListener(this);
	}

	private void initData(){
		status = getIntent().getIntExtra("status", 0);
		if (status==2) {
			Params params = new Params();
			params.put("memberId", UserUtil.getUserId());
			Http.post("https://api.auction.example/mobile/getCertification.action", params, new Response(pd) {
				@Override
				public void handleResult(JSONObject json) {
					super.handleResult(json);
					JSONObject result = json.optJSONObject("result");
					mCardName.setText(result.optString("memberName"));
					mCardNo.setText(result.optString("idCardNo"));
					// Photos loaded from the server are shown but do not set the changed flags, so
					// a later commit does not upload them again unless they are replaced.
					ImageCache.setImageBitmap(mContext, mCardPic1, result.optString("frontPhotoPath"), R.drawable.icon_photo_who);
					ImageCache.setImageBitmap(mContext, mCardPic2, result.optString("backPhotoPath"), R.drawable.icon_photo_who);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the auth case uses this intent, which opens BrowserActivity on the rules page.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.show_demo:
			mDemo.setVisibility(View.VISIBLE);
			break;
		case R.id.card_pic_1:
			// The target ImageView is remembered because getCameraPic receives only the bitmap and
			// must know which card side it belongs to.
			currentHandlerImage = mCardPic1;
			showPickDialog();
			break;
		case R.id.card_pic_2:
			currentHandlerImage = mCardPic2;
			showPickDialog();
			break;

		case R.id.auth:
			intent.putExtra("url", "https://api.auction.example/mobile/rule.jsp");
			intent.setClass(mContext, BrowserActivity.class);
			startActivity(intent);
			break;
			
		case R.id.commit:
			if (status==2) {
				doCommit("https://api.auction.example/mobile/updateCertification.action");
			}else {
				doCommit("https://api.auction.example/mobile/addCertification.action");
			}
			
			break;

		case R.id.demo:
			mDemo.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void getCameraPic(Bitmap bitmap) {
		super.getCameraPic(bitmap);
		// The flags are set by identity with the two card views, so doCommit can tell which sides
		// now hold a newly picked picture.
		ImageCache.setImageBitmap(mContext, bitmap, currentHandlerImage, R.drawable.home_3);
		if (currentHandlerImage==mCardPic1) {
			isPic1Changed=true;
		}else if (currentHandlerImage==mCardPic2) {
			isPic2Changed=true;
		}
	}

	private void doCommit(String url) {
		String name = mCardName.getText().toString().trim();
		String cardNo = mCardNo.getText().toString().trim();
		InputStream pic1Input = DrawableUtil.getInputStreamByImageView(mCardPic1);
		InputStream pic2Input = DrawableUtil.getInputStreamByImageView(mCardPic2);
		// Each text field must be non-empty after trimming, and both photo views must yield a
		// stream whether or not they were changed. The agreement checkbox is checked only after
		// these pass.
		if (name.equals("") || cardNo.equals("") || pic1Input==null || pic2Input==null) {
			ToastUtils.showToast("请把信息填写完整!");
			return;
		}
		if (!mCheckBox.isChecked()) {
			ToastUtils.showToast("请详细阅读认证协议，同意后在提交");
			return;
		}
		
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("memberName", name);
		params.put("idCardNo", cardNo);
		
		// only upload pictures the user has replaced
		if (isPic1Changed && pic1Input!=null) {
			params.put("frontPhoto", pic1Input);
		}
		
		if (isPic2Changed && pic2Input!=null) {
			params.put("backPhoto", pic2Input);
		}
		
		// Both file names are always sent, even when the matching photo is left out above.
		params.put("frontPhotoName", "frontPhotoName.jpg");
		params.put("backPhotoName", "backPhotoName.jpg");
		Http.post(url, params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				super.handleResult(json);
				// On success the user is sent to DoKnow, and this screen is closed through the
				// finish override below.
				ToastUtils.showToast("审核中,审核需要1-2个工作日，请稍后在进行认证...");
				Intent intent = new Intent(mContext, DoKnow.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	public void finish() {
		// While the demo overlay is visible, finish only hides it, so the first close request
		// dismisses the overlay and the next one closes the screen.
		if (mDemo.getVisibility()==android.view.View.VISIBLE) {
			mDemo.setVisibility(View.GONE);
		}else {
			super.finish();
		}
	}
}
