/*
 * Shows a screen of promotion rows and, for four of them, opens an input dialog whose pay button
 * label tracks the amount the user types. onClick dispatches by view id to one of four builder
 * methods. Each builder inflates its own layout, wires TextWatchers on the number fields, and
 * stores the shown dialog in the shared dialog field so the pay button's listener can dismiss it.
 * Two of the dialogs show the product of a count field and a time field; the other two show the
 * count alone. Every pay click only shows a toast and closes the dialog.
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.util.ToastUtils;

public class Main_TuiGuang extends BaseHideRightButtonActivity{
	private LinearLayout mytuiguang;
	private RelativeLayout tui_yonghu;
	private RelativeLayout tui_guanjianci;
	private RelativeLayout tui_shangpin;
	private RelativeLayout tui_guanggao;
	
	/**
	 * Holds the dialog most recently returned by builder.show(). Each pay listener dismisses
	 * whatever this references at click time, so it is reassigned every time one of the four
	 * dialogs opens.
	 */
	private AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tuiguang);
		initCenterTextView("推广");
		initView();
	}
	
	/**
	 * Builds the dialog for the tui_guanggao row. One count field drives the pay label, so typing
	 * 12 shows 支付12 followed by the fixed suffix.
	 */
	private void doGuanggao() {
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		View view=View.inflate(mContext,R.layout.main_tui_guanggao,null);
		final Button pay=(Button) view.findViewById(R.id.mainyu);
		EditText info=(EditText) view.findViewById(R.id.main_et_info);
		EditText words=(EditText) view.findViewById(R.id.main_et_words);
		final EditText et_main_tui_num=(EditText) view.findViewById(R.id.et_main_tui_num);
		// Both callbacks rebuild the label from the field's full current text, so the label
		// follows every edit, including deletion back to empty.
		et_main_tui_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text counts as 0. Any other text goes straight to Integer.parseInt, so the
				// field must hold a value that parses as an int.
				int num=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				pay.setText("支付"+num+"    去结算");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Repeats the computation after the edit has been applied, so the label ends on
				// the field's final text.
				int num=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				pay.setText("支付"+num+"    去结算");
			}
		});
		// The listener is attached before show(), but it reads the dialog field only when clicked.
		// By then the assignment below has run.
		pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.showToast("暂未开发");
				dialog.dismiss();
			}
		});
		builder.setView(view);
		dialog=builder.show();
	}


	/**
	 * 初始化view
	 */
	private void initView() {
		tui_yonghu = (RelativeLayout) findViewById(R.id.tui_yonghu);
		tui_guanjianci = (RelativeLayout) findViewById(R.id.tui_guanjianci);
		tui_shangpin = (RelativeLayout) findViewById(R.id.tui_shangpin);
		tui_guanggao = (RelativeLayout) findViewById(R.id.tui_guanggao);
		mytuiguang = (LinearLayout) findViewById(R.id.mytuiguang);
		// Passing this requires the activity, through its base class, to be a
		// View.OnClickListener. All five rows route their clicks to the onClick override below.
		tui_yonghu.setOnClickListener(this);
		tui_guanjianci.setOnClickListener(this);
		tui_shangpin.setOnClickListener(this);
		tui_guanggao.setOnClickListener(this);
		mytuiguang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the four tui_ rows have cases here. A click on mytuiguang, or on any other id,
		// reaches only the base handler.
		switch (v.getId()) {
		case R.id.tui_yonghu:// 推广用户
			doYonghu();
			break;
		case R.id.tui_guanjianci:
			doGuanJianCi();
			break;
		case R.id.tui_guanggao:
			doGuanggao();
			break;
		case R.id.tui_shangpin:
			doShangpin();
			break;// 推广商品
		}
		// Runs after the switch for every id, so the base class also receives clicks on the four
		// rows.
		super.onClick(v);
	}

	/**
	 * 填写信息推广商品。。。。
	 */
	private void doShangpin() {
		// Builds the dialog for the tui_shangpin row, where the pay label shows count times time.
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		View view=View.inflate(mContext,R.layout.main_tui_shangpin,null);
		final Button pay=(Button) view.findViewById(R.id.mainyu);
		EditText info=(EditText) view.findViewById(R.id.main_et_info);
		final EditText et_main_tui_num=(EditText) view.findViewById(R.id.et_main_tui_num);
		final EditText et_main_tui_time=(EditText) view.findViewById(R.id.et_main_tui_time);
		
		// Each of the two watchers parses its own field from s and reads the other field live, so
		// editing either one keeps the product current. For example, count 3 and time 5 give 支付15,
		// and clearing the time field gives 3*0 = 0.
		et_main_tui_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int time=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				int num=TextUtils.isEmpty(et_main_tui_num.getText().toString())?0:Integer.parseInt(et_main_tui_num.getText().toString());
				pay.setText("支付"+num*time+"    去结算");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				int time=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				int num=TextUtils.isEmpty(et_main_tui_num.getText().toString())?0:Integer.parseInt(et_main_tui_num.getText().toString());
				pay.setText("支付"+num*time+"    去结算");
			}
		});
		// Mirrors the time watcher with the roles swapped: s is the count, and the time is read
		// from its field.
		et_main_tui_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				int num=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				int time=TextUtils.isEmpty(et_main_tui_time.getText().toString())?0:Integer.parseInt(et_main_tui_time.getText().toString());
				pay.setText("支付"+num*time+"    去结算");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				int num=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				int time=TextUtils.isEmpty(et_main_tui_time.getText().toString())?0:Integer.parseInt(et_main_tui_time.getText().toString());
				pay.setText("支付"+num*time+"    去结算");
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showToast("暂未开发");
				dialog.dismiss();
			}
		});
		builder.setView(view);
		// Overwrites the shared field, so the pay listener created above dismisses this dialog.
		dialog=builder.show();
	}

	/**
	 * 填写信息推广关键词。。。。
	 */
	private void doGuanJianCi() {
		// Same flow as doGuanggao but with the main_tui_guanjianci layout. There is one count
		// field, and the label shows the count without multiplying it.
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		View view=View.inflate(mContext,R.layout.main_tui_guanjianci,null);
		final Button pay=(Button) view.findViewById(R.id.mainyu);
		EditText info=(EditText) view.findViewById(R.id.main_et_info);
		EditText words=(EditText) view.findViewById(R.id.main_et_words);
		final EditText et_main_tui_num=(EditText) view.findViewById(R.id.et_main_tui_num);
		et_main_tui_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int num=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				pay.setText("支付"+num+"    去结算");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int num=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				pay.setText("支付"+num+"    去结算");
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showToast("暂未开发");
				dialog.dismiss();
			}
		});
		builder.setView(view);
		dialog=builder.show();
	}

	/**
	 * 填写信息推广用户。。。。
	 */
	private void doYonghu() {
		// Same flow as doShangpin but with the main_tui_yonghu layout. The label shows count times
		// time and is recomputed when either field changes.
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		View view=View.inflate(mContext,R.layout.main_tui_yonghu,null);
		final Button pay=(Button) view.findViewById(R.id.mainyu);
		EditText info=(EditText) view.findViewById(R.id.main_et_info);
		final EditText et_main_tui_num=(EditText) view.findViewById(R.id.et_main_tui_num);
		final EditText et_main_tui_time=(EditText) view.findViewById(R.id.et_main_tui_time);
		et_main_tui_time.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int time=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				int num=TextUtils.isEmpty(et_main_tui_num.getText().toString())?0:Integer.parseInt(et_main_tui_num.getText().toString());
				pay.setText("支付"+num*time+"    去结算");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int time=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				int num=TextUtils.isEmpty(et_main_tui_num.getText().toString())?0:Integer.parseInt(et_main_tui_num.getText().toString());
				pay.setText("支付"+num*time+"    去结算");
			}
		});
		et_main_tui_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int num=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				int time=TextUtils.isEmpty(et_main_tui_time.getText().toString())?0:Integer.parseInt(et_main_tui_time.getText().toString());
				pay.setText("支付"+num*time+"    去结算");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int num=TextUtils.isEmpty(s.toString())?0:Integer.parseInt(s.toString());
				int time=TextUtils.isEmpty(et_main_tui_time.getText().toString())?0:Integer.parseInt(et_main_tui_time.getText().toString());
				pay.setText("支付"+num*time+"    去结算");
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showToast("暂未开发");
				dialog.dismiss();
			}
		});
		builder.setView(view);
		dialog=builder.show();
	}
	
}
