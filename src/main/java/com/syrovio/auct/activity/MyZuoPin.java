/*
 * Shows one of the user's works, passed in the launching intent, and lets the owner take it off
 * sale, put it on sale as an auction or fixed-price item, close a deal with the first bidder, or
 * cancel an auction. onCreate sets a default date range, binds views and listeners in initView,
 * then initData posts the member and works ids and fills the screen inside the response callback.
 * One onClick switch routes every button, reading two flags: isjingpai (auction versus fixed
 * price) and doing (edit mode on or off). A calendar overlay, driven by showCalendar, the ok
 * button and setShowDate, supplies the auction end date. The off-shelf, on-shelf and cancel
 * callbacks always set result code 6 before finishing, while the deal callback sets it only when
 * the server answers "200".
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.WorksResult;
import com.syrovio.auct.ui.view.CalendarView;
import com.syrovio.auct.util.AdapterUtils;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Fields used here but not declared, such as tv_title_no_sosuo, pd, mContext and mActivity, are
 * inherited from BaseHideRightButtonActivity, and so is the onClick that super.onClick reaches.
 */
public class MyZuoPin extends BaseHideRightButtonActivity implements
		View.OnClickListener {
	private ListView zuopin_chujiazhe;
	/**
	 * The yyyy-MM-dd pattern yields exactly ten characters, which the on-shelf step relies on when
	 * it cuts the start text to 10 characters and appends a clock time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private View mCalendarLayout;
	private Button mOk, mCancle;
	private ImageView zuopin_image;
	private LinearLayout mCalendarBody;
	private CalendarView mCalendarView;
	private TextView zuopin_name;
	private TextView zuopin_jieshao;
	private TextView zuopin_creater;
	private TextView zuopin_dijia;
	private TextView zuopin_size;
	private TextView zuopin_fenlei;
	private TextView zuopin_start;
	private TextView zuopin_end;
	private TextView zuopin_xiajia;
	private TextView zuopin_yikoujia;
	private AlertDialog dialog;
	private TextView zuopin_zhuanhuantext;
	private RelativeLayout rela;
	private LinearLayout zuopin_zhuanhuan;
	/**
	 * Holds the calendar's range start; it is reset to now when switching back to auction mode and
	 * replaced when the calendar's ok is pressed.
	 */
	private Date startDate;
	private TextView zuopin_cancaojia;
	/**
	 * Written only by setDefaultTime and the calendar ok button; setShowDate formats it into
	 * zuopin_end.
	 */
	private Date endDate;
	/**
	 * Read from the "Product" intent extra; every request in this class sends its worksId, and
	 * most labels come from it rather than from the server reply.
	 */
	Product product;
	int userid;
	/**
	 * Comes from the "shang" extra, defaulting to true when absent, and decides both the layout
	 * initData builds and what the zuopin_xiajia button posts.
	 */
	private boolean onShelf;
	private LinearLayout mytime;
	private ArrayList<WorksResult.Works> workList;
	private WorksResult wr;
	private LinearLayout line_jingjia, line_yikoujia;
	private TextView chengjiao;
	private TextView quxiao_paimai;
	private LinearLayout have_chujiazhe;
	private EditText ed_zuopin_dijia;
	private EditText ed_zuopin_yikoujia;
	private LinearLayout zuopin_list;
	List<WorksResult> list = new ArrayList<WorksResult>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianji);
		initCenterTextView(R.string.activity_title_product_detail);
		// Must run before initView, because initView builds the CalendarView from startDate and
		// endDate.
		setDefaultTime();
		initView();
		initData();
	}
	
	// Default range: from tomorrow to the day after tomorrow
	private void setDefaultTime() {
		// 1000 * 60 * 60 * 24 is 86,400,000 ms, one day; doubled it is 172,800,000, which still
		// fits in an int before being added to the long time.
		startDate = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
		endDate = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 2);
	}

	private void initView() {
		Intent intent = getIntent();
		product = (Product) intent.getSerializableExtra("Product");
		// A missing extra counts as already listed.
		onShelf = intent.getBooleanExtra("shang", true);
		System.out.println(product+"product++++++++++++++++++++++++++");
		zuopin_image = (ImageView) findViewById(R.id.zuopin_image);
		zuopin_name = (TextView) findViewById(R.id.zuopin_name);
		zuopin_jieshao = (TextView) findViewById(R.id.zuopin_jieshao);
		zuopin_creater = (TextView) findViewById(R.id.zuopin_creater);
		zuopin_dijia = (TextView) findViewById(R.id.zuopin_dijia);
		zuopin_size = (TextView) findViewById(R.id.zuopin_size);
		zuopin_fenlei = (TextView) findViewById(R.id.zuopin_fenlei);
		zuopin_start = (TextView) findViewById(R.id.zuopin_start);
		zuopin_end = (TextView) findViewById(R.id.zuopin_end);
		zuopin_xiajia = (TextView) findViewById(R.id.zuopin_xiajia);
		zuopin_yikoujia = (TextView) findViewById(R.id.zuopin_yikoujia);
		zuopin_zhuanhuantext = (TextView) findViewById(R.id.zuopin_zhuanhuantext);
		ed_zuopin_dijia = (EditText) findViewById(R.id.ed_zuopin_dijia);
		ed_zuopin_yikoujia = (EditText) findViewById(R.id.ed_zuopin_yikoujia);
		zuopin_list = (LinearLayout) findViewById(R.id.zuopin_list);
		zuopin_zhuanhuan = (LinearLayout) findViewById(R.id.zuopin_zhuanhuan);
		line_yikoujia = (LinearLayout) findViewById(R.id.line_yikoujia);
		line_jingjia = (LinearLayout) findViewById(R.id.line_jingjia);
		mytime = (LinearLayout) findViewById(R.id.mytime);
		zuopin_chujiazhe = (ListView) findViewById(R.id.zuopin_chujiazhe);
		have_chujiazhe = (LinearLayout) findViewById(R.id.have_chujiazhe);
		chengjiao = (TextView) findViewById(R.id.chengjiao);
		quxiao_paimai = (TextView) findViewById(R.id.quxiao_paimai);

		mOk = (Button) findViewById(R.id.ok);
		mCancle = (Button) findViewById(R.id.cancle);
		mCalendarLayout = (View) findViewById(R.id.calendar_layout);
		mCalendarBody = (LinearLayout) findViewById(R.id.calendar_body);
		// The calendar is created once here and later reused; showCalendar clears it and reloads
		// the range each time it opens.
		mCalendarView = new CalendarView(mContext, startDate, endDate);
		mCalendarBody.addView(mCalendarView);
		rela = (RelativeLayout) findViewById(R.id.rela);
		

		chengjiao.setOnClickListener(this);
		quxiao_paimai.setOnClickListener(this);

		zuopin_xiajia.setOnClickListener(this);
		tv_title_no_sosuo.setOnClickListener(this);
		zuopin_zhuanhuan.setOnClickListener(this);
		zuopin_end.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so these setClickable(false) calls must come
		// after it; edit mode in the tv_title_no_sosuo branch turns them back on.
		zuopin_end.setClickable(false);
		zuopin_zhuanhuan.setClickable(false);

		mOk.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}

	private void initData() {
		userid = UserUtil.getUserId();
		
		RequestParams params = new RequestParams();
		params.put("memberId",String.valueOf(userid));
		params.put("worksId", product.getWorksId()+"");
		// All view filling happens in this callback, so wr stays null and the category, price rows
		// and isjingpai keep their initial values until the reply arrives.
		Http.post("https://auction.example/mobile/showDetailWorks.action",
				params, new Response(pd) {
					// Holds the bidder list from the reply so it can be handed to the adapter.
					private ArrayList<WorksResult.OfferMemberList> offerMemberList;

					@Override
					public void handleResult(JSONObject json) {
						Log.d("finishUserInfo", json.toString());
						// The "result" object is parsed by Gson into WorksResult; only the first
						// entry of wr.works is used, for the introduction text.
						JSONObject result = json.optJSONObject("result");
						System.out.println("json.toString()"+result.toString());
						Gson gson = new Gson();
						wr = gson.fromJson(result.toString(),
								WorksResult.class);
						System.out.println(wr.works.get(0).getWorksIntro()+"Aaaaaaaaaaaaaaaaaaaaaaaa");
						ImageCache.setImageBitmap(mActivity, zuopin_image,
								 product.getWorksPicPath(),
								R.drawable.home_1);
						zuopin_name.setText(product.getWorksName());
						zuopin_jieshao.setText(wr.works.get(0).getWorksIntro());
						
						
						zuopin_creater.setText("作者:"+product.getAuthorName());
						zuopin_size.setText("规格:"+product.getWorksSize());
						// Maps the product's category id to a display label; an id not listed here
						// leaves zuopin_fenlei with its layout text.
						switch (product.getCategoryId()) {
						case 21:
							zuopin_fenlei.setText("书画");
							break;
						case 22:
							zuopin_fenlei.setText("手工");
							break;
						case 23:
							zuopin_fenlei.setText("珠宝");
							break;
						case 24:
							zuopin_fenlei.setText("饰品");
							break;
						case 25:
							zuopin_fenlei.setText("居家");
							break;
						case 27:
							zuopin_fenlei.setText("摆件");
							break;
						case 41:
							zuopin_fenlei.setText("文娱");
							break;
						case 61:
							zuopin_fenlei.setText("创意");
							break;
						case 62:
							zuopin_fenlei.setText("科技");
							break;
						case 81:
							zuopin_fenlei.setText("工艺品");
							break;
						case 82:
							zuopin_fenlei.setText("其他");
							break;

						default:
							break;
						}
						
						// Listed works show their stored auction times or fixed price. isjingpai
						// is set to match sellType (0 means auction, anything else fixed price) so
						// later toggles start from the right mode.
						if(onShelf){
							// 上架过状态
							if(product.getSellType()==0){
								// 竟拍
								isjingpai = true;
								zuopin_start.setText(product.getAuctionBeginTime());
								zuopin_end.setText(product.getAuctionEndTime());
								line_yikoujia.setVisibility(View.GONE);
								LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) zuopin_xiajia
										.getLayoutParams();
								// setMargins takes pixels in left, top, right, bottom order, so
								// the button gets 20 px sides and a 40 px top gap.
								ll.setMargins(20, 40, 20, 0);
								line_jingjia.setVisibility(View.VISIBLE);
								zuopin_dijia.setText("￥" + product.getWorksBasePrice());
								zuopin_zhuanhuantext.setText("竞拍价");
							}else{
								// 一口价
								mytime.setVisibility(View.GONE);
								isjingpai = false;
								LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) zuopin_xiajia
										.getLayoutParams();
								ll.setMargins(20, 40, 20, 0);
								zuopin_xiajia.setLayoutParams(ll);
								line_yikoujia.setVisibility(View.VISIBLE);
								line_jingjia.setVisibility(View.GONE);
								zuopin_yikoujia.setText("￥"+product.getWorksBasePrice());
								zuopin_zhuanhuantext.setText("折扣价");
							}
							// When at least one bid exists the bidder list is shown and the
							// off-shelf button hidden; with none, the whole zuopin_list block is
							// hidden.
							if(wr.offerMemberList.size()>0){
							have_chujiazhe.setVisibility(View.VISIBLE);
							zuopin_xiajia.setVisibility(View.GONE);
							offerMemberList = wr.offerMemberList;
							myAdapter madapter = new myAdapter(offerMemberList);
							zuopin_chujiazhe.setAdapter(madapter);
							AdapterUtils.setListViewHeight(zuopin_chujiazhe,madapter);
							}else{
								zuopin_list.setVisibility(View.GONE);
							}
						
						}else{
							// 没上架过
							have_chujiazhe.setVisibility(View.GONE);
							zuopin_xiajia.setVisibility(View.GONE);
							System.out.println(product.getSystemTime()+"product.getSystemTime()0000000000000");
							if (product.getSellType() == 0) {
								// 竟拍
								zuopin_start.setText(product.getSystemTime());
								// The placeholder contains "设置", the text the on-shelf check
								// searches for to block an auction with no end date.
								zuopin_end.setText("设置");
								isjingpai = true;
								line_yikoujia.setVisibility(View.GONE);
								line_jingjia.setVisibility(View.VISIBLE);
								zuopin_dijia.setText("￥" + product.getWorksBasePrice());
								zuopin_zhuanhuantext.setText("竞拍价");

							} else {
								// 一口价
								mytime.setVisibility(View.GONE);
								isjingpai = false;
								line_yikoujia.setVisibility(View.VISIBLE);
								line_jingjia.setVisibility(View.GONE);
								zuopin_yikoujia.setText("￥"+product.getWorksBasePrice());
								zuopin_zhuanhuantext.setText("折扣价");
							}
							
							// The title button is the entry into edit mode for unlisted works.
							tv_title_no_sosuo.setVisibility(View.VISIBLE);
							tv_title_no_sosuo.setText("重新编辑");
						
							
						}
						
						
						
					}
				});

	}

	
	
	
	
	/**
	 * Feeds the bidder rows; ListView here needs only getCount and getView, so getItem returns
	 * null and getItemId returns 0.
	 */
	class myAdapter extends BaseAdapter{
		ArrayList<WorksResult.OfferMemberList> offerMemberList ;
	
		public myAdapter(ArrayList<WorksResult.OfferMemberList> offerMemberList) {
			this.offerMemberList = offerMemberList;
		}

		@Override
		public int getCount() {
			
			return offerMemberList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view ;
			// Reuses a recycled row when ListView passes one and inflates only otherwise; the
			// child views are looked up again on every call.
			if(convertView==null){
				view = View.inflate(mContext, R.layout.chujiazhe_adapter, null);
			}else{
				view=convertView;
			}
			ImageView user_photo_adapter = (ImageView) view.findViewById(R.id.user_photo_adapter);
			ImageView v_adapter = (ImageView) view.findViewById(R.id.v_adapter);
			TextView name_adapter = (TextView) view.findViewById(R.id.name_adapter);
			TextView chujia_adapter = (TextView) view.findViewById(R.id.chujia_adapter);
			TextView time_adapter = (TextView) view.findViewById(R.id.time_adapter);
			ImageCache.setImageBitmap(mActivity, user_photo_adapter,
					offerMemberList.get(position).getPhotoPath()
					,
					R.drawable.defult_user_photo);
			name_adapter.setText(offerMemberList.get(position).getShowName());
			chujia_adapter.setText(offerMemberList.get(position).getOfferPrice());
			time_adapter.setText(offerMemberList.get(position).getOfferTime());
			return view;
		}
		
		
	}
	
	/**
	 * True means auction mode. initData sets it, zuopin_zhuanhuan flips it, and the on-shelf
	 * request sends sellType 0 when true and 1 when false.
	 */
	boolean isjingpai = true;
	/**
	 * True while edit mode is on; the title button flips it.
	 */
	boolean doing = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Flips between auction and fixed-price input. Going to auction resets startDate to now
		// and shows a placeholder end text containing "设置", so on-shelf is blocked until a date is
		// picked.
		case R.id.zuopin_zhuanhuan:
			if (isjingpai) {
				mytime.setVisibility(View.GONE);
				isjingpai = false;
				line_yikoujia.setVisibility(View.VISIBLE);
				line_jingjia.setVisibility(View.GONE);
				zuopin_yikoujia.setVisibility(View.GONE);
				zuopin_zhuanhuantext.setText("折扣价");
				ed_zuopin_yikoujia.setVisibility(View.VISIBLE);
			} else {
				isjingpai = true;
				mytime.setVisibility(View.VISIBLE);
				startDate = new Date(System.currentTimeMillis());
				zuopin_start.setText(dateFormat.format(startDate));
				zuopin_end.setText("请设置结束时间");
				line_yikoujia.setVisibility(View.GONE);
				line_jingjia.setVisibility(View.VISIBLE);
				zuopin_zhuanhuantext.setText("竞拍价");
				ed_zuopin_dijia.setVisibility(View.VISIBLE);
				zuopin_dijia.setVisibility(View.GONE);
			}
			break;
		case R.id.zuopin_end:
			showCalendar(true);
			break;
		case R.id.zuopin_xiajia:
			// For a listed work the button posts an off-shelf request. optString falls back to
			// failure text when "code" is missing, so that case can never equal "200".
			if (onShelf) {
				ToastUtils.showToast("作品下架");
				Params params = new Params();
				params.put("id", product.getWorksId());
				Http.post(
						"https://auction.example/mobile/downShelvesWorks.action",
						params, new Response(pd) {

							@Override
							public void handleResult(JSONObject json) {
								String code = json.optString("code", "下架失败");
								if ("200".equals(code)) {
									ToastUtils.showToast("下架成功");
								} else {
									ToastUtils.showToast("下架失败");
								}
								Intent intent = new Intent();
								intent.putExtra("aa", 123);
								// 设置结果，并进行传送
								setResult(6, intent);

								finish();

								finish();
							}
						});
			} else {
				Params params = new Params();
				params.put("id", product.getWorksId());
				System.out.println(product.getWorksId()+"worksId");
				// The auction path validates in order: the end date must be set, then the price
				// must be positive. Each early return also skips super.onClick at the end of the
				// method.
				if (isjingpai) {
					if (zuopin_end.getText().toString().contains("设置")) {
						ToastUtils.showToast("请设置结束时间");
						return;
					}
					String begintime ; 
					// Keeps only the yyyy-MM-dd part of the start text, dropping any time portion.
					// The begin time is sent as that date plus " 00:00:00", and the end time as
					// the picked date plus " 14:00:00".
					begintime = zuopin_start.getText().toString().substring(0, 10);
					params.put("auctionBeginTime",begintime + " 00:00:00");
					System.out.println("auctionBeginTime"+begintime+" 08:00"  + " 08:00:00");
					params.put("auctionEndTime",zuopin_end.getText().toString() + " 14:00:00");
					System.out.println("auctionEndTime"+zuopin_end.getText().toString() + " 14:00" + " 16:00:00");
					params.put("sellType", 0);
					params.put("basePrice", ed_zuopin_dijia.getText()
							.toString().trim());
					System.out.println("basePrice"+ed_zuopin_dijia.getText()
							.toString().trim());
					// Parameters are filled before this check, so a failed check simply abandons
					// them and nothing is posted; for example, input "0" parses to 0 and is
					// rejected.
					if(TextUtils.isEmpty(ed_zuopin_dijia
							.getText().toString().trim()) || Integer.parseInt(ed_zuopin_dijia.getText().toString().trim())<=0){
							ToastUtils.showToast("价格必须大于零");
							return;
					}
				} else {// 一口价拍品模式
					// Fixed-price listings send sellType 1 and the price from ed_zuopin_yikoujia,
					// with no begin or end time.
					params.put("sellType", 1);
					params.put("basePrice", ed_zuopin_yikoujia.getText()
							.toString().trim());
					if(TextUtils.isEmpty(ed_zuopin_yikoujia
							.getText().toString().trim()) || Integer.parseInt(ed_zuopin_yikoujia.getText().toString().trim())<=0){
						ToastUtils.showToast("价格必须大于零");
						return ;
					}

				}
				Http.post(
						"https://auction.example/mobile/upShelvesWorks.action",
						params, new Response(pd) {

							@Override
							public void handleResult(JSONObject json) {
								// Uses the same fallback text as the off-shelf call; only a "200"
								// code counts as success.
								String code = json.optString("code", "下架失败");
								if ("200".equals(code)) {
									ToastUtils.showToast("上架成功");
								} else {
									ToastUtils.showToast("上架失败");
								}
								Intent intent = new Intent();
								intent.putExtra("aa", 456);
								// 设置结果，并进行传送
								setResult(6, intent);
								finish();

								finish();
								
							}
						});
			}

			break;
		case R.id.chengjiao:
			// Builds the deal confirmation showing the works name and currentPrice; dialog keeps
			// the shown dialog so the button listeners can dismiss it.
			AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
			View view11 = View.inflate(this, R.layout.alert_paipin, null);
			TextView alert_name = (TextView) view11
					.findViewById(R.id.alert_name);
			Button alert_quxiao = (Button) view11
					.findViewById(R.id.alert_quxiao);
			Button alert_queding = (Button) view11
					.findViewById(R.id.alert_queding);
			alert_name.setText("《" + product.getWorksName()
					+ "》                成交价:￥"+product.getCurrentPrice());
			alert_quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					ToastUtils.showToast("取消该拍卖");
				}
			});
			alert_queding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Params params = new Params();
					params.put("worksId", product.getWorksId());
					System.out.println("传过去的id"+wr.offerMemberList.get(0).getMemberId());
					// The first entry of the bidder list is sent as the buyer, with the product's
					// currentPrice as dealPrice.
					params.put("memberId", wr.offerMemberList.get(0).getMemberId());
					params.put("dealPrice", product.getCurrentPrice());
					Http.post(
							"https://auction.example/mobile/dealOrder.action",
							params, new Response(pd) {

								@Override
								public void handleResult(JSONObject json) {
									String code = json.optString("code", "下架失败");
									// Only a "200" reply sets result code 6; the finish after the
									// if closes the screen in either case.
									if ("200".equals(code)) {
										ToastUtils.showToast("成交成功");
										Intent intent = new Intent();
										intent.putExtra("aa", 123);
										// 设置结果，并进行传送
										setResult(6, intent);
										finish();
									} else {
										ToastUtils.showToast("成交失败");
									}

									finish();
								}
							});
					// The dialog closes as soon as the request is sent, without waiting for the
					// reply.
					dialog.dismiss();
				}
			});

			builder11.setView(view11);
			dialog = builder11.show();

			break;
		case R.id.quxiao_paimai:
			// The cancel confirmation reuses the alert_paipin layout; confirming posts the same
			// off-shelf request as zuopin_xiajia.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.alert_paipin, null);
			TextView alert_name2 = (TextView) view.findViewById(R.id.alert_name);
			Button alert_quxiao2 = (Button) view.findViewById(R.id.alert_quxiao);
			Button alert_queding2 = (Button) view.findViewById(R.id.alert_queding);
			alert_name2.setText("您确定要取消《" + product.getWorksName() + "》的拍卖？"    );
			alert_quxiao2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					ToastUtils.showToast("不取消该拍卖");
				}
			});
			alert_queding2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToastUtils.showToast("取消该拍卖");
					Params params = new Params();
					params.put("id", product.getWorksId());
					Http.post("https://auction.example/mobile/downShelvesWorks.action",params, new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						json.optString("code", "下架失败");
						// Result code 6 is set whatever the server replied.
						Intent intent = new Intent();
						intent.putExtra("aa", 123);
						// 设置结果，并进行传送
						setResult(6, intent);
						finish();

						finish();
					}
				});

				}
			});

			builder.setView(view);
			dialog = builder.show();
			break;

		case R.id.ok:
			// Both dates are copied from the calendar only when a selection exists, but only
			// endDate is shown, through setShowDate.
			if (mCalendarView.isSelected()) {
				startDate = mCalendarView.getStartDate();
				endDate = mCalendarView.getEndDate();
				setShowDate();
				showCalendar(false);
			} else {
				ToastUtils.showToast("请选择拍卖日期");
			}
			break;

		case R.id.cancle:
			showCalendar(false);
			break;

		// Toggles edit mode. Leaving it restores the read-only price rows based on
		// product.getSellType(), not on isjingpai; entering it shows the editable inputs and
		// relabels zuopin_xiajia as "上架".
		case R.id.tv_title_no_sosuo:
			if (doing) {
				zuopin_xiajia.setClickable(false);
				doing = false;
				zuopin_end.setClickable(false);
				tv_title_no_sosuo.setText("编辑上架");
				zuopin_xiajia.setVisibility(View.GONE);
				zuopin_zhuanhuan.setClickable(false);
				if (product.getSellType() == 0) {// 0 竞拍拍品类型
					line_yikoujia.setVisibility(View.GONE);
					line_jingjia.setVisibility(View.VISIBLE);
					zuopin_zhuanhuantext.setText("竞拍价");
					ed_zuopin_dijia.setVisibility(View.GONE);
					zuopin_dijia.setVisibility(View.VISIBLE);
					zuopin_dijia.setText("￥" + product.getWorksBasePrice());
				} else {// 一口价拍品模式
					line_yikoujia.setVisibility(View.VISIBLE);
					line_jingjia.setVisibility(View.GONE);
					zuopin_yikoujia.setVisibility(View.VISIBLE);
					zuopin_zhuanhuantext.setText("折扣价");
					ed_zuopin_yikoujia.setVisibility(View.GONE);
					zuopin_yikoujia.setText("￥" + product.getWorksBasePrice());
				}
			} else {
				zuopin_xiajia.setClickable(true);
				doing = true;
				zuopin_end.setClickable(true);
				tv_title_no_sosuo.setText("取消编辑");
				zuopin_xiajia.setVisibility(View.VISIBLE);
				zuopin_xiajia.setText("上架");

				zuopin_zhuanhuan.setClickable(true);
				if (product.getSellType() == 0) {// 0 竞拍拍品类型
					line_yikoujia.setVisibility(View.GONE);
					line_jingjia.setVisibility(View.VISIBLE);
					zuopin_zhuanhuantext.setText("竞拍价");
					ed_zuopin_dijia.setVisibility(View.VISIBLE);
					zuopin_dijia.setVisibility(View.GONE);
				} else {// 一口价拍品模式
					line_yikoujia.setVisibility(View.VISIBLE);
					line_jingjia.setVisibility(View.GONE);
					zuopin_yikoujia.setVisibility(View.GONE);
					zuopin_zhuanhuantext.setText("折扣价");
					ed_zuopin_yikoujia.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			break;
		}
		// Every click reaching the end of the switch is also passed to the superclass, including
		// ones this switch already handled.
		super.onClick(v);
	}

	private void setShowDate() {
		zuopin_end.setText(dateFormat.format(endDate));

	}

	/**
	 * Opening clears any earlier selection and reloads the current range before the overlay shows.
	 * The left title button is hidden while the overlay is up and restored when it closes.
	 */
	public void showCalendar(boolean show) {
		if (show) {
			mCalendarView.clearSelected();
			mCalendarView.updateShowData(startDate, endDate);
			mCalendarLayout.setVisibility(View.VISIBLE);
			setLeftButtonVisibility(View.GONE);
		} else {
			mCalendarLayout.setVisibility(View.GONE);
			setLeftButtonVisibility(View.VISIBLE);
		}
	}
}
