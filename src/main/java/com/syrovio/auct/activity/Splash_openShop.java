/*
 * Full-screen screen with no title bar and one button that opens WoYaoKaiDian and finishes itself,
 * so Back from there does not return here.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.syrovio.auct.R;

public class Splash_openShop extends Activity{
	private Button opennow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fullscreen flag and the no-title request are both set before setContentView, which
		// requestWindowFeature requires.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_openshop);
		opennow = (Button)findViewById(R.id.opennow);
		opennow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(Splash_openShop.this,WoYaoKaiDian.class);
				startActivity(in);
				finish();
			}
		});
	}
	
	

}
