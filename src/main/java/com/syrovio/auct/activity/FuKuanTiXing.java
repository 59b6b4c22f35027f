/*
 * Payment-reminder screen for one order, passed in the intent as the serializable "order" extra.
 * initData posts the order's works id and order id. It reads the first member address in the
 * response to show the buyer's photo, verified mark and phone number, and fills the work details
 * from the extra. The icons open a private chat, place a phone call, or show a "sent" toast and
 * close the screen.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Address;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 付款提醒
 */
public class FuKuanTiXing extends BaseHideRightButtonActivity {

	private ImageView zuopintupian;
	private ImageView user_photo;
	/**
	 * This ImageView is shown when the address's vflag is 1. Inside onClick the View parameter of
	 * the same name hides it.
	 */
	private ImageView v;
	private ImageView tomessage;
	private ImageView tophone;
	private TextView zuopinmingzi;
	private TextView zuopinjiage;
	private TextView zuopinzuozhe;
	private TextView zuopinleibie;
	private TextView zuopinguige;
	private TextView zuopinmaijia;
	private TextView daoqitime;
	private TextView maijianame;
	private TextView send;
	private EditText ed_tixing;
	private String tiXing;
	/**
	 * Set from the address in the response; the call icon dials it as a "tel:" URI.
	 */
	private String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fukuantixing);
		initCenterTextView(R.string.activity_title_fukuang_tixing);
		initView();
		initData();
	}

	private void initView() {
		zuopintupian = (ImageView)findViewById(R.id.zuopintupian);
		user_photo = (ImageView)findViewById(R.id.user_photo);
		v = (ImageView)findViewById(R.id.v);
		tomessage = (ImageView)findViewById(R.id.tomessage);
		tophone = (ImageView)findViewById(R.id.tophone);
		zuopinmingzi = (TextView)findViewById(R.id.zuopinmingzi);
		zuopinjiage = (TextView)findViewById(R.id.zuopinjiage);
		zuopinzuozhe = (TextView)findViewById(R.id.zuopinzuozhe);
		zuopinleibie = (TextView)findViewById(R.id.zuopinleibie);
		zuopinguige = (TextView)findViewById(R.id.zuopinguige);
		zuopinmaijia = (TextView)findViewById(R.id.zuopinmaijia);
		daoqitime = (TextView)findViewById(R.id.daoqitime);
		maijianame = (TextView)findViewById(R.id.maijianame);
		send = (TextView)findViewById(R.id.bt_send);
		ed_tixing = (EditText) findViewById(R.id.ed_tixing);
	
		tomessage.setOnClickListener(this);
		tophone.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tomessage:
			Order order =  (Order) getIntent().getSerializableExtra("order");
			// The chat opens only when the "isLoadingRongYun" preference is true, with the order's
			// member id as the target id. Otherwise the toast shows and the method returns without
			// calling super.onClick.
			if (SharedPreferencesUtil.getBoolean("isLoadingRongYun")) {
				RongIM.getInstance().startPrivateChat(mContext, order.getMemberId()+"", order.getShowName());
			}else {
				ToastUtils.showToast("未链接成功！");
				return;
			}
			break;
		case R.id.tophone:
			// ACTION_CALL places the call directly instead of opening the dialer.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
			break;
		case R.id.bt_send:
			ToastUtils.showToast("发送成功");
			finish();

			break;

		default:
			break;
		}

		super.onClick(v);
	}


	private void initData() {
		Order order =  (Order) getIntent().getSerializableExtra("order");
		Params params = new Params();
		System.out.println("order.getWorksId()order.getWorksId()"+order.getWorksId());
		System.out.println("order.getWorksId()order.getWorksId()orderid"+order.getOrderId());
		params.put("worksId", order.getWorksId());
		params.put("id", order.getOrderId());
		Http.post("https://auction.example/mobile/getLogisticsOrder.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				Order order =  (Order) getIntent().getSerializableExtra("order");
				System.out.println(json.toString()+"qqqqqqqqqqqqqqqq");
				JSONObject result = json.optJSONObject("result");
				System.out.println(json.toString());
				// Only the first element of result.memberaddress is read. When the array is empty,
				// optString(0) gives an empty string, Gson returns null, and the default photo is
				// shown.
				JSONArray array=result.optJSONArray("memberaddress");
				String work = array.optString(0);
				Address adderss = new Gson().fromJson(work,Address.class);
				if (adderss==null) {
					user_photo.setBackgroundResource(R.drawable.defult_user_photo);
				}else {
					if (adderss.getVflag()==1) {
						v.setVisibility(View.VISIBLE);
					}else {
						v.setVisibility(View.GONE);
					}
					mobile = adderss.getMobile();
					// The image_round tag is set before the load, so it is already on the view
					// when ImageCache handles it.
					user_photo.setTag(R.string.image_round, true);
					ImageCache.setImageBitmap(mContext, user_photo, adderss.getPhoto(), R.drawable.defult_user_photo);
				}
				
				// These fields come from the intent extra, not the response, and are filled
				// whether or not an address was found.
				maijianame.setText(order.getShowName());
		    	ImageCache.setImageBitmap(mContext, zuopintupian, order.getWorksPicPath(), R.drawable.default_image_bg_1);
		    	zuopinzuozhe.setText(order.getShowName());
		    	zuopinjiage.setText("￥"+order.getDealPrice());
		    	zuopinmingzi.setText(order.getWorksName());
		    	// A category id of 0 shows 书画; any other id shows 手工品.
		    	if (order.getCategoryId()==0) {
					zuopinleibie.setText("书画");
				}else{
					zuopinleibie.setText("手工品");
				}
		    	zuopinguige.setText(order.getWorksSize());
		    	zuopinmaijia.setText(order.getShowName());
		    	daoqitime.setText(order.getCreateTime());
		    	tiXing = ed_tixing.getText().toString().trim();
			}
		});
		
	}

}
