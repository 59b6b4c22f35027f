/*
 * Shows the current user's photo and display name taken from UserUtil. The photo is loaded through
 * ImageCache, with a default drawable as fallback. The views are bound right after the layout is
 * set, and the screen makes no request of its own.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.image.cache.ImageCache;

public class MyErWeiMa extends Activity{
	private ImageView userphoto;
	private TextView name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myerweima);
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		userphoto = (ImageView) findViewById(R.id.userphoto);
		name=(TextView) findViewById(R.id.name);
		ImageCache.setImageBitmap(userphoto, UserUtil.getUser().getPhoto(),
				R.drawable.defult_user_photo);
		name.setText(UserUtil.getUser().getShowName());
	}
}
