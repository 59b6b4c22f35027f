/*
 * Shows one auction or sale item and lets the viewer like, collect, comment, share, chat with the
 * owner, bid or buy. donet checks the network, binds the views, then initData posts for the item's
 * details, whose handler fills every section, builds the image pager and starts a Handler that
 * refreshes the bid/buy button once a second. The fields pro, product and toUser are all parsed
 * from the same "works" entry, and onClick returns early until product is set. Live bids arrive
 * through ProductReceiver, which is started in onResume and stopped in onPause, and reach the
 * handler field, which merges them into offerUsers.
 */
package com.syrovio.auct.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.ImgAdapter;
import com.syrovio.auct.adapter.KanKanAdapter;
import com.syrovio.auct.adapter.MyPingLunAdapter;
import com.syrovio.auct.adapter.MyViewPagerAdapter;
import com.syrovio.auct.adapter.UserPhotoAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Content;
import com.syrovio.auct.entity.DongTaiDetial;
import com.syrovio.auct.entity.Dysonmic;
import com.syrovio.auct.entity.OfferUser;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.entity.TouchGallerySerializable;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.enums.AuctionEnum;
import com.syrovio.auct.receiver.ProductReceiver;
import com.syrovio.auct.ui.view.MyDian;
import com.syrovio.auct.ui.view.MyGridView;
import com.syrovio.auct.ui.view.OfferItemView;
import com.syrovio.auct.util.AdapterUtils;
import com.syrovio.auct.util.AuctionDateUtil;
import com.syrovio.auct.util.NetWorkStateUtils;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import tomcat.example.PullPushLayout;

/**
 * Click handling is centralised in onClick, which receives events from the views registered with
 * this activity as their listener; the base class handles its own ids first through super.onClick.
 */
public class DetailProductActivity1 extends BaseHideRightButtonActivity {

	private LinearLayout line_havetaobao;
	private LinearLayout line_notaobao;
	private LinearLayout qutaobao;
	private LinearLayout taobao_xihuan;
	private LinearLayout line_showguanlian;
	private ImageView taobao_xin;

	private RelativeLayout rootview;
	private ImageView myshangpager;
	private Button btn_send;
	private RelativeLayout rl_bottom;
	private EditText et_sendmessage;
	private MyDian mDian;
	private MyGridView kankan;
	private ListView lv_pinglun1;
	private LinearLayout pingluning;

	/**
	 * Image URLs for the pager, in display order: the main picture always comes first, then any
	 * extra picture whose path is not the "0" marker.
	 */
	private List<String> vp_string = new ArrayList<String>();
	private LinearLayout dynamic;
	private TextView yeshu;
	private TextView pinglunnum;
	private LinearLayout shoucang;
	private LinearLayout dianshu;
	private LinearLayout mHeadImg;
	private ImageView xingxing;
	private TextView works_current_name;
	private TextView works_current_guanzhu_num;
	private TextView works_xiyoudu;
	private TextView baoyou;

	private TextView headline;
	private TextView content1;
	private TextView content2;
	private TextView concent3;
	private TextView time;
	private TextView num_pinglun;

	private LinearLayout linetime;
	private LinearLayout line_huanlian;
	private LinearLayout line_offer;

	private TextView works_current_showcang_num;
	private TextView works_current_dijia;
	private TextView works_current_time;
	private TextView works_current_cankaojia;
	private TextView user_name;
	private TextView works_current_zuojia;
	private TextView works_current_price;
	private TextView works_current_size;
	private TextView works_current_leixing;
	private TextView works_current_jieshao;

	private TextView tv_pop;
	private TextView subHeadLine;

	private ViewPager vpPager;
	private ScrollView myscroll;

	/**
	 * One ImageView per pager page, rebuilt by initViewPager; its size must match the page count
	 * given to mDian.
	 */
	private ArrayList<ImageView> imageViewList;
	/**
	 * Parsed from the same JSON as product; this copy is read for the label, works type, dynamic
	 * id and category id, while product feeds most of the displayed fields and the actions.
	 */
	private Product pro;

	private ListView lv_pinglun;
	private LinearLayout fenxiangsdk;

	private ImageView imgshou;
	private ImageView todianpu;
	private EditText my_price;
	private ImageView product_gz;
	private TextView jiarugouwuche;
	private TextView cainixihuan;
	private TextView canyujingpai;
	private ImageView useimg;
	private ImageView tomessage;
	private PullPushLayout mLayout;

	/**
	 * True when the works type is 0; selects the bidding path in doBidding and the display of the
	 * start and end times.
	 */
	private boolean ispaimai;
	private AlertDialog dialog;
	private LinearLayout jiazai;
	// 出价用户列表
	private LinearLayout mOfferLayout;

	/**
	 * Bidders shown in mOfferLayout, newest first; refOfferUser(OfferUser) inserts at the front
	 * and, once the size has reached three, first removes the entry at index 2.
	 */
	private List<OfferUser> offerUsers = new ArrayList<OfferUser>(3);

	/**
	 * Backing list of the item's comments; mpAdapter reads it, and pinglun appends new comments to
	 * it locally.
	 */
	private List<Content> listContent = new ArrayList<Content>(3);

	private TextView biaoqian;

	private GridView gv_guanlian;
	private GridView gv_userphoto;

	private TextView zannum;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img;
	/**
	 * Owner of the item, built by UserUtil.ChangeUser from the works JSON; it is compared with the
	 * current user id to block self-bidding and to hide the message button.
	 */
	private User toUser;
	private ImageView v;
	private ImageView product_guanzhu;
	private MyPingLunAdapter mpAdapter;
	private ProductReceiver productReceiver;
	/**
	 * Mirrors whether the viewer has liked the item; getjson flips it only after a "200" response
	 * code.
	 */
	private boolean zan;
	private Product product;
	/**
	 * Collect state: set true when the server's "collect" field is "0" and toggled by doJiaZan
	 * after each response.
	 */
	private boolean isshoucang;
	private TextView jingjiaing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The setup is kept out of onCreate so that the retry button on the error page can run
		// exactly the same path again.
		super.onCreate(savedInstanceState);
		donet();
	}

	/**
	 * Chooses between the real layout and the error page from the network state; each retry calls
	 * setContentView again, so all views are re-bound before initData runs.
	 */
	private void donet() {
		initCenterTextView(R.string.activity_title_product_detail);
		boolean ok = NetWorkStateUtils.isNetworkAvailable(this);
		if (ok) {
			// Starts with the keyboard hidden and resizes the window when it opens, so the bottom
			// comment bar stays above the keyboard.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setContentView(R.layout.works_xiangqing);
			initView();
			initData();
		} else {
			setContentView(R.layout.loading_error_page);
			Button shuaxin = (Button) this.findViewById(R.id.page_bt);
			shuaxin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					donet();
				}
			});

		}
	}

	/**
	 * Must run before initData, because the response callback writes to every field bound here.
	 */
	private void initView() {
		taobao_xihuan = (LinearLayout) findViewById(R.id.taobao_xihuan);
		line_showguanlian = (LinearLayout) findViewById(R.id.line_showguanlian);
		line_havetaobao = (LinearLayout) findViewById(R.id.line_havetaobao);
		line_notaobao = (LinearLayout) findViewById(R.id.line_notaobao);
		qutaobao = (LinearLayout) findViewById(R.id.qutaobao);
		taobao_xin = (ImageView) findViewById(R.id.taobao_xin);
		rootview = (RelativeLayout) findViewById(R.id.rootview);

		myshangpager = (ImageView) findViewById(R.id.myshangpager);
		btn_send = (Button) findViewById(R.id.btn_send);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);

		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send.setOnClickListener(this);
		vpPager = (ViewPager) findViewById(R.id.viewpager);
		imgshou = (ImageView) findViewById(R.id.imgshou);
		todianpu = (ImageView) findViewById(R.id.todianpu);
		product_gz = (ImageView) findViewById(R.id.product_gz);
		xingxing = (ImageView) findViewById(R.id.xingxing);

		useimg = (ImageView) findViewById(R.id.useimg);
		useimg.setOnClickListener(this);
		v = (ImageView) findViewById(R.id.v);
		tomessage = (ImageView) findViewById(R.id.tomessage);

		works_current_price = (TextView) findViewById(R.id.works_current_price);
		pinglunnum = (TextView) findViewById(R.id.pinglunnum);
		works_xiyoudu = (TextView) findViewById(R.id.works_xiyoudu);
		baoyou = (TextView) findViewById(R.id.baoyou);
		jiarugouwuche = (TextView) findViewById(R.id.jiarugouwuche);
		cainixihuan = (TextView) findViewById(R.id.cainixihuan);
		canyujingpai = (TextView) findViewById(R.id.canyujingpai);
		jiazai = (LinearLayout) findViewById(R.id.jiazai);

		linetime = (LinearLayout) findViewById(R.id.linetime);
		line_huanlian = (LinearLayout) findViewById(R.id.line_huanlian);
		works_current_name = (TextView) findViewById(R.id.works_current_name);
		biaoqian = (TextView) findViewById(R.id.biaoqian);
		works_current_guanzhu_num = (TextView) findViewById(R.id.works_current_guanzhu_num);
		works_current_showcang_num = (TextView) findViewById(R.id.works_current_showcang_num);
		works_current_dijia = (TextView) findViewById(R.id.works_current_dijia);
		works_current_time = (TextView) findViewById(R.id.works_current_time);
		works_current_cankaojia = (TextView) findViewById(R.id.works_current_cankaojia);
		user_name = (TextView) findViewById(R.id.user_name);
		works_current_zuojia = (TextView) findViewById(R.id.works_current_zuojia);
		yeshu = (TextView) findViewById(R.id.yeshu);
		works_current_size = (TextView) findViewById(R.id.works_current_size);
		works_current_leixing = (TextView) findViewById(R.id.works_current_leixing);
		works_start_time = (TextView) findViewById(R.id.works_start_time);
		works_end_time = (TextView) findViewById(R.id.works_end_time);

		works_current_jieshao = (TextView) findViewById(R.id.works_current_jieshao);
		lv_pinglun = (ListView) findViewById(R.id.lv_pinglun);

		pingluning = (LinearLayout) findViewById(R.id.works_current_pinglun_num);
		mOfferLayout = (LinearLayout) findViewById(R.id.line_offer);

		fenxiangsdk = (LinearLayout) findViewById(R.id.fenxiangsdk);
		dianshu = (LinearLayout) findViewById(R.id.dianshu);
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		dynamic = (LinearLayout) findViewById(R.id.dynamic);
		product_guanzhu = (ImageView) findViewById(R.id.product_guanzhu);

		img = (ImageView) findViewById(R.id.img);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		zannum = (TextView) findViewById(R.id.zannum);

		headline = (TextView) findViewById(R.id.headline);
		tv_pop = (TextView) findViewById(R.id.tv_pop);
		subHeadLine = (TextView) findViewById(R.id.subHeadLine);
		content1 = (TextView) findViewById(R.id.content1);
		content2 = (TextView) findViewById(R.id.content2);
		concent3 = (TextView) findViewById(R.id.concent3);
		time = (TextView) findViewById(R.id.time);
		num_pinglun = (TextView) findViewById(R.id.num_pinglun);
		gv_guanlian = (GridView) findViewById(R.id.gv_guanlian);
		gv_userphoto = (GridView) findViewById(R.id.gv_userphoto);
		kankan = (MyGridView) findViewById(R.id.kankan);
		lv_pinglun1 = (ListView) findViewById(R.id.lv_pinglun1);

		my_price = (EditText) findViewById(R.id.my_price);

		jingjiaing = (TextView) findViewById(R.id.jingjiaing);

		taobao_xihuan.setOnClickListener(this);

		works_xiyoudu.setOnClickListener(this);
		pingluning.setOnClickListener(this);
	}

	/**
	 * Loads the item details and fills the whole page; each call appends to vp_string, listContent
	 * and offerUsers and adds another dot view to dianshu.
	 */
	private void initData() {
		getIntent().getBooleanExtra("come_from_detail_artist_key", false);

		Params params = new Params();
		// Guests are sent memberId -1, so the server can answer without any user-specific state.
		if (UserUtil.isLogin()) {
			params.put("memberId", UserUtil.getUserId());
		} else {
			params.put("memberId", -1);
		}
		// The id comes from the "product_id" extra; a missing extra sends "0".
		params.put("worksId",
				getIntent().getIntExtra("product_id", 0) + "");
		System.out.println((getIntent().getIntExtra("product_id", 0) + "")
				+ "传来的worksid");
		// On failure the whole content view is swapped for the error page, whose retry button
		// restarts from donet.
		Http.post("https://auction.example/mobile/showDetailWorks.action", params,
				new Response(pd, "请稍等", rootview) {
					@Override
					public void onFailure(Throwable ex) {
						setContentView(R.layout.loading_error_page);
						Button shuaxin = (Button) findViewById(R.id.page_bt);
						shuaxin.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								donet();
							}
						});
					};

					@SuppressLint("HandlerLeak")
					public void handleResult(JSONObject json) {

						// Reads the "result" object; the first element of its "works" array
						// describes both the item and its owner.
						JSONObject result = json.optJSONObject("result");
						System.out.println(result.toString() + "ssssssssssssssssss");
						String work = result.optJSONArray("works")
								.optString(0);

						String offers = result.optJSONArray("offerMemberList")
								.toString();
						String contentlist = result.optJSONArray("contentList")
								.toString();
						toUser = UserUtil.ChangeUser(new Gson().fromJson(work,
								User.class));
						// The message button stays hidden when the viewer owns the item, so users
						// cannot chat with themselves.
						if (toUser.getMemberId() == UserUtil.getUserId()) {
							tomessage.setVisibility(View.INVISIBLE);
						} else {
							tomessage.setVisibility(View.VISIBLE);
						}
						pro = new Gson().fromJson(work, Product.class);
						// The rarity line is shown only for the four known label values; any other
						// label hides it.
						if ("匠心独特".equals(pro.getLabel())
								|| "稀有".equals(pro.getLabel())
								|| "罕见".equals(pro.getLabel())
								|| "普通".equals(pro.getLabel())) {
							works_xiyoudu.setText("稀有度:" + pro.getLabel());
						} else {
							works_xiyoudu.setVisibility(View.GONE);
						}

						// Works type 0 is the bidding kind; every other type hides the bid entry
						// and the bidder list.
						if (pro.getWorksType() == 0) {
							ispaimai = true;
						} else {
							ispaimai = false;
							canyujingpai.setVisibility(View.GONE);
							mOfferLayout.setVisibility(View.GONE);
						}

						// A dynamic id of 0 means no linked dynamic: the load-dynamic row is
						// hidden and recommendations are requested instead; otherwise
						// recommendations stay hidden until the dynamic is loaded.
						if (pro.getDynamicId() == 0) {//没有加载的情况下
							jiazai.setVisibility(View.GONE);
							doKanKan(false);
						} else {//有加载的情况下
							jiazai.setVisibility(View.VISIBLE);
							doKanKan(true);
						}

						if (toUser.getvFlag() == 1) {
							v.setVisibility(View.VISIBLE);
						} else {
							v.setVisibility(View.INVISIBLE);
						}
						user_name.setText(toUser.getShowName());
						useimg.setTag(R.string.image_round, true);
						ImageCache.setImageBitmap(mContext, useimg,
								toUser.getPhoto(), R.drawable.defult_user_photo);

						// Bidders and comments are parsed from their own arrays and appended to
						// the shared lists before the bidder rows are rebuilt.
						List<OfferUser> list = new Gson().fromJson(offers,
								new TypeToken<List<OfferUser>>() {
								}.getType());
						System.out.println(list.size() + "出价者长度1");
						List<Content> list1 = new Gson().fromJson(contentlist,
								new TypeToken<List<Content>>() {
								}.getType());
						listContent.addAll(list1);
                        offerUsers.addAll(list);
                        System.out.println(offerUsers.size()+"出价者长度");
						refOfferUser();

						biaoqian.setText(pro.getLabel());

						product = new Gson().fromJson(work,
								new TypeToken<Product>() {
								}.getType());

						//向viewpager里加图片

						vp_string.add(product.getWorksPicPath());

						// The string "0" marks an absent extra picture, so only real paths become
						// pages.
						if (!product.getWorksPicPath1().equals("0")) {
							vp_string.add(product.getWorksPicPath1());
						}
						if (!product.getWorksPicPath2().equals("0")) {
							vp_string.add(product.getWorksPicPath2());
						}
						if (!product.getWorksPicPath3().equals("0")) {
							vp_string.add(product.getWorksPicPath3());
						}
						//将标题中添加小圆点
						if (pro.getDynamicId() == 0) {
							yeshu.setText("1/" + vp_string.size());
							mDian = new MyDian(mContext, vp_string.size());
							dianshu.addView(mDian);
						} else {
							yeshu.setText("1/" + (vp_string.size() + 1));
							mDian = new MyDian(mContext, vp_string.size() + 1);
							dianshu.addView(mDian);
						}

						// The image views must exist before the adapter is created, because
						// MyViewPagerAdapter is handed imageViewList directly.
						initViewPager(vp_string);

						MyViewPagerAdapter mvpa = new MyViewPagerAdapter(
								imageViewList, mContext,pro);
						vpPager.setAdapter(mvpa);

						vpPager.setOnPageChangeListener(new OnPageChangeListener() {

							@Override
							public void onPageScrollStateChanged(int arg0) {

							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {

							}

							@Override
							public void onPageSelected(int arg0) {
								// With a dynamic, the page at index vp_string.size() is the
								// placeholder slot; with two URLs, selecting index 2 opens the
								// dynamic screen with the dynamic id, while indexes 0 and 1 only
								// move the dot and the label.
								if (product.getDynamicId() != 0) {
									mDian.setBlue(arg0);
									yeshu.setText((arg0 + 1) + "/"
											+ (vp_string.size() + 1));
									if (arg0 == vp_string.size()) {
										Intent intent = new Intent(mContext,
												Dynamic_XiangQing.class);
										intent.putExtra("id",
												product.getDynamicId());
										mContext.startActivity(intent);
									}
								} else {
									mDian.setBlue(arg0);
									yeshu.setText((arg0 + 1) + "/"
											+ (vp_string.size()));
								}
							}
						});

						// The receiver is created only here, so the null checks in onResume and
						// onPause skip it until the first resume after this response.
						productReceiver = new ProductReceiver(mContext,
								product, handler);//添加监听广播

						// A "praise" value of "0" means not liked; the icon and the zan flag are
						// set to match.
						if ("0".equals(result.optString("praise"))) {//点赞状态
							zan = false;
							product_gz
									.setBackgroundResource(R.drawable.icon_guan_zhu);
						} else {
							zan = true;
							product_gz
									.setBackgroundResource(R.drawable.icon_header);
						}

						System.out.println(json.optInt("praiseNumjsonjso.optIntjson.optInt"));

						// The counts are written as plain integers because the like and collect
						// handlers later parse these TextViews back with Integer.parseInt.
						works_current_guanzhu_num.setText(result
								.optInt("praiseNum") + "");//点赞数量

						// Note the mapping: a "collect" value of "0" sets isshoucang true and
						// shows the collected icon.
						if (result.optString("collect").equals("0")) {//收藏状态
							isshoucang = true;
							xingxing.setBackgroundResource(R.drawable.yishoucang);
						} else {
							isshoucang = false;
							xingxing.setBackgroundResource(R.drawable.xingxing);
						}
						works_current_dijia.setText("￥"
								+ product.getWorksBasePrice());//低价
						works_current_cankaojia.setText("￥"
								+ product.getRefPrice());//参考价

						// The current price is shown only as a hint, so addPrice and doJingJia see
						// an empty input until the user types.
						my_price.setHint(product.getCurrentPrice() + "");//当前价格
						if (TextUtils.isEmpty(product.getWorksIntro())) {
							works_current_jieshao.setText("暂无介绍");
						} else {
							works_current_jieshao.setText(product
									.getWorksIntro());
						}
						// A null comment list shows zero; otherwise the server's contentNum is
						// used rather than the list size.
						if (list1 == null) {
							pinglunnum.setText("0");
						} else {
							pinglunnum.setText(result.optInt("contentNum")
									+ "");
						}

						works_current_price.setText("￥"
								+ product.getCurrentPrice());//现价
						works_current_showcang_num.setText(result
								.optInt("collectNum") + "");

						// Start and end times apply only to bidding items; other types hide the
						// whole time row.
						if (ispaimai) {
							works_start_time.setText(product
									.getAuctionBeginTime());
							works_end_time.setText(product.getAuctionEndTime());
						} else {
							linetime.setVisibility(View.GONE);
						}

						works_current_name.setText(product.getWorksName());
						works_current_size.setText(product.getWorksSize());

						works_current_zuojia.setText(toUser.getShowName());

						works_current_leixing.setText(product
								.getWorksCategoryName());

						// The adapter shares listContent with pinglun, and the ListView height is
						// set explicitly so that it can sit inside the scrolling page.
						mpAdapter = new MyPingLunAdapter(listContent,
								mContext);
						lv_pinglun.setAdapter(mpAdapter);
						AdapterUtils.setListViewHeight(lv_pinglun, mpAdapter);

						// 每秒刷新一次竞价按钮的状态
						new Handler() {
							public void handleMessage(Message msg) {

								if (isFinishing()) {// 页面已关闭: 停止刷新
									return;
								}
								AuctionEnum auctionEnum = AuctionDateUtil
										.getAuctionEnum(product);

								// The price input can take focus only while AuctionDateUtil
								// reports AUCTIONING.
								boolean isAuctioning = auctionEnum == AuctionEnum.AUCTIONING;
								my_price.setFocusable(isAuctioning);

								works_current_time.setText("上架中");

								// An empty url means the item is sold in-app; a non-empty url
								// switches to the external-link layout and leaves the button
								// untouched.
								if (TextUtils.isEmpty(product.getUrl())) {//如果商品为非淘宝对接
									if (isAuctioning) {//正在进行中, 根据商品类型设置按钮
										if (ispaimai) {
											jingjiaing
													.setText("立即竞价");
											jingjiaing
													.setBackgroundDrawable(getResources()
															.getDrawable(
																	R.drawable.selector_btn_red));
										} else {
											// Order flag 0 means the item has not been ordered
											// yet; type 1 is a plain purchase, and types 2 and 3
											// are timed sales with daily cutoffs at 10:00 and
											// 17:00.
											if (product.getOrderFlag() == 0) {
												if (pro.getWorksType() == 1) {
													jiarugouwuche
															.setVisibility(View.VISIBLE);
													my_price.setVisibility(View.GONE);
													jingjiaing
															.setText("立即购买");
													jingjiaing
															.setBackgroundColor(Color.RED);
												}
												if (pro.getWorksType() == 2) {
													// The first ten characters of the formatted time are
													// the year-month-day part, and the cutoff clock time
													// is appended to form today's end time passed to
													// getShowTime_xianshigou.
													Date d = new Date();
													SimpleDateFormat sdf = new SimpleDateFormat(
															"yyy-MM-dd HH:mm:ss");
													String starttime = sdf
															.format(d);
													System.out.println(starttime);
													// 年-月-日
													String today = starttime
															.substring(0, 10);
													String killtime = today
															+ " 10:00:00";//限时购结束时间  10点
													jiarugouwuche
															.setVisibility(View.VISIBLE);
													my_price.setVisibility(View.GONE);
													String myshengyutioe = AuctionDateUtil
															.getShowTime_xianshigou(
																	starttime,
																	killtime);
													jiarugouwuche
															.setText(myshengyutioe);

													// Only the exact in-progress text returned by
													// getShowTime_xianshigou enables buying; any other
													// returned text greys the button and disables it.
													if ("抢购中"
															.equals(myshengyutioe)) {
														jingjiaing
																.setText("立即购买");
														jingjiaing
																.setBackgroundColor(Color.RED);
														jiarugouwuche
																.setClickable(false);
														jingjiaing
																.setClickable(true);
														jingjiaing
																.setEnabled(true);
													} else {

														jingjiaing
																.setText("尚未开始");
														jiarugouwuche
																.setClickable(false);
														jingjiaing
																.setBackgroundDrawable(getResources()
																		.getDrawable(
																				R.drawable.bg_btn_gray));
														jingjiaing
																.setEnabled(false);

													}

												}
												// Same flow as type 2, but with the cutoff at 17:00.
												if (pro.getWorksType() == 3) {
													Long timestamp = System
															.currentTimeMillis();
													Date d = new Date(timestamp);
													SimpleDateFormat sdf = new SimpleDateFormat(
															"yyy-MM-dd HH:mm:ss");
													String starttime = sdf
															.format(d);
													System.out.println(starttime);
													// 年-月-日
													String today = starttime
															.substring(0, 10);
													String killtime = today
															+ " 17:00:00";//截至时间  为下午5点
													jiarugouwuche
															.setVisibility(View.VISIBLE);
													my_price.setVisibility(View.GONE);
													String myshengyutioe = AuctionDateUtil
															.getShowTime_xianshigou(
																	starttime,
																	killtime);
													jiarugouwuche
															.setText(myshengyutioe);

													if ("抢购中"
															.equals(myshengyutioe)) {
														jingjiaing
																.setText("立即购买");
														jingjiaing
																.setBackgroundColor(Color.RED);
														jiarugouwuche
																.setClickable(false);
														jingjiaing
																.setClickable(true);
														jingjiaing
																.setEnabled(true);
													} else {

														jingjiaing
																.setText("尚未开始");
														jiarugouwuche
																.setClickable(false);
														jingjiaing
																.setBackgroundDrawable(getResources()
																		.getDrawable(
																				R.drawable.bg_btn_gray));
														jingjiaing
																.setEnabled(false);

													}

												}
											}
											// An order flag of 1 locks both the price input and
											// the button, since the item is already taken.
											if (product.getOrderFlag() == 1) {//这件商品已被下单

												my_price.setEnabled(false);
												jingjiaing.setText("已被下单");
												jingjiaing
														.setBackgroundDrawable(getResources()
																.getDrawable(
																		R.drawable.bg_btn_gray));
												jingjiaing.setEnabled(false);

											}

										}

									} else {//不在进行中, 按钮显示当前状态并置灰
										// Outside the auction window the button shows the enum's
										// message and turns grey; clicks are still filtered in
										// onClick by re-checking the state.
										jingjiaing.setText(auctionEnum
												.getMsg());// 更新文本显示
										jingjiaing
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.bg_btn_gray));
									}

								} else {//淘宝对接
									// For linked items the postage label and the in-app buy row
									// are hidden and the external-link row is shown.
									baoyou.setVisibility(View.INVISIBLE);
									line_notaobao
											.setVisibility(View.INVISIBLE);
									line_havetaobao
											.setVisibility(View.VISIBLE);
								}
								// Re-queues itself after 1000 ms; the isFinishing check above is
								// the only way this loop stops.
								sendEmptyMessageDelayed(0, 1000);
							}
						}.sendEmptyMessage(0);
					}
				});

	}

	/**
	 * Recommendations are hidden when a dynamic is linked or nobody is logged in; otherwise they
	 * are fetched.
	 */
	private void doKanKan(boolean hasDynamic) {
		if (hasDynamic || UserUtil.getUser() == null) {
			kankan.setVisibility(View.GONE);
			cainixihuan.setVisibility(View.GONE);
		} else {
			doLoadingkankan();
		}

	}

	/**
	 * Needs pro to be set, since the request uses its category id; on success the recommendation
	 * grid is filled and myshangpager is hidden.
	 */
	private void doLoadingkankan() {
		kankan.setVisibility(View.VISIBLE);
		cainixihuan.setVisibility(View.VISIBLE);
		Params params = new Params();
		params.put("categoryId", pro.getCategoryId());
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://auction.example/mobile/interestedWorks.action", params,
				new Response(pd) {
					public void handleResult(JSONObject json) {
						Log.d("finishUserInfo", json.toString());
						System.out.println("json.toString()======="
								+ json.toString());
						List<Product> list = new Gson().fromJson(
								json.optString("worksList"),
								new TypeToken<List<Product>>() {
								}.getType());
						KanKanAdapter kkAdapter = new KanKanAdapter(list,
								mContext);
						kankan.setAdapter(kkAdapter);
						myshangpager.setVisibility(View.GONE);
					}

				});

	}
	//在imageView上加入图片
	private void initViewPager(List<String> list) {
		imageViewList = new ArrayList<ImageView>();

		if(product.getDynamicId()==0){
			for (int i = 0; i < list.size(); i++) {
				ImageView iv = new ImageView(this);
				ImageCache.setImageBitmap(mContext, iv, list.get(i),
						R.drawable.default_image_bg_1);
				imageViewList.add(iv);
				LayoutParams lp = new LayoutParams();
				lp.height = vpPager.getHeight();
				lp.width = vpPager.getWidth();
				iv.setLayoutParams(lp);
			}
		}else{
			for (int i = 0; i < list.size()+1; i++) {
				ImageView iv = new ImageView(this);
				if(i==list.size()){

					iv.setBackgroundResource(R.drawable.default_image_bg_1);
				}else{
					ImageCache.setImageBitmap(mContext, iv, list.get(i),
							R.drawable.default_image_bg_1);
				}

				imageViewList.add(iv);
				LayoutParams lp = new LayoutParams();
				lp.height = vpPager.getHeight();
				lp.width = vpPager.getWidth();
				iv.setLayoutParams(lp);
			}
		}


	}

	@Override
	public void onClick(View v) {
		// The base class handles its own ids first; the product check that follows blocks every
		// action until the details have arrived, because almost every case reads product or
		// toUser.
		super.onClick(v);
		if (product == null) {// 详情尚未返回
			return;
		}
		switch (v.getId()) {
		case R.id.btn_send:
			pinglun();

			break;
		case R.id.shoucang:
			// Collecting goes through doJiaZan, which posts flag "0"; liking (product_gz) posts
			// flag "1" to the same endpoint.
			if (UserUtil.checkLogin(mContext)) {
			   doJiaZan();
			}
			break;
		case R.id.tomessage:
			if (UserUtil.checkLogin(mContext)) {
				// Chat opens only when the stored "isLoadingRongYun" flag is true; otherwise a
				// toast reports that no connection was made.
				boolean isloading = SharedPreferencesUtil
						.getBoolean("isLoadingRongYun");
				if (isloading) {
					RongIM.getInstance().startPrivateChat(mContext,
							toUser.getId() + "", "");
				} else {
					ToastUtils.showToast("未链接成功！");
				}
			}

			break;
		case R.id.viewpager:
			// Builds the gallery list with the same "0" rule as vp_string, but without the dynamic
			// placeholder, and hands the intent to mImageHandler rather than starting it here.
			Intent i = new Intent(mContext, TouchGalleryActivity.class);// 跳到图片轮播页面
			Bundle b = new Bundle();

			TouchGallerySerializable tSerializable = new TouchGallerySerializable(//序列化
					product.getWorksPicPath());
			if (!product.getWorksPicPath1().equals("0")) {
				tSerializable.addItem(product.getWorksPicPath1());
			}
			if (!product.getWorksPicPath2().equals("0")) {
				tSerializable.addItem(product.getWorksPicPath2());
			}
			if (!product.getWorksPicPath3().equals("0")) {
				tSerializable.addItem(product.getWorksPicPath3());
			}

			b.putSerializable("touch_Gallery_key", tSerializable);
			i.putExtras(b);
			mImageHandler.setIntent(i);
			break;
		case R.id.works_xiyoudu:
			doXiyoudu();
			break;
		case R.id.product_gz://点赞
			if (UserUtil.checkLogin(mContext)) {
				dojiazan();

			}
			break;

		case R.id.works_current_pinglun_num://评论
			if (UserUtil.checkLogin(mContext)) {
				dopinglun();

			}
			break;
		case R.id.fenxiangsdk:
			if (UserUtil.checkLogin(mContext)) {
				showShare_zidingyi();
			}

			break;

		case R.id.useimg:
			if (UserUtil.checkLogin(mContext)) {
				Intent intent = new Intent(this, DetailArtistActivity.class);
				intent.putExtra("member_id", toUser.getMemberId() + "");
				startActivity(intent);
			}
			break;

		case R.id.jiazai:
			// Reveals the dynamic section before the request so that dojiazai can fill it when the
			// response arrives.
			if (UserUtil.checkLogin(mContext)) {
				dynamic.setVisibility(View.VISIBLE);
				dojiazai();
			}
			break;
		case R.id.taobao_xihuan:
			taobao_xin.setBackgroundResource(R.drawable.icon_header);
			break;
		case R.id.qutaobao:
			Intent intent1 = new Intent(this, Web.class);
			intent1.putExtra("url", product.getUrl());
			startActivity(intent1);
			break;
		case R.id.todianpu:
			if (UserUtil.checkLogin(mContext)) {
				Intent intent = new Intent(this, DetailArtistActivity.class);
				intent.putExtra("member_id", toUser.getMemberId() + "");
				startActivity(intent);
			}

			break;
		case R.id.jiarugouwuche:
			if (UserUtil.checkLogin(mContext)) {
				// Owners cannot buy their own items; the same check guards bidding in doBidding.
				if (toUser.getMemberId() == UserUtil.getUserId()) {
					ToastUtils.showToast("不能对自己的商品出价或购买！");
				} else {
					dojairugouwuche();
				}

			}
			break;
		case R.id.jingjiaing:
			// The state is re-checked at click time, because the button text may lag up to one
			// tick of the refresh loop.
			AuctionEnum auctionEnum = AuctionDateUtil.getAuctionEnum(product);
			if (auctionEnum == AuctionEnum.AUCTIONING) {
				doBidding();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Shows a dialog explaining the rarity label; any label other than the first three falls
	 * through to the ordinary text. The dialog is kept in the shared dialog field so that the tap
	 * listener can dismiss it.
	 */
	private void doXiyoudu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.toast_xiyoudu, null);
		TextView toast_title = (TextView) view.findViewById(R.id.toast_title);
		TextView toast_msg = (TextView) view.findViewById(R.id.toast_msg);
		if ("匠心独特".equals(pro.getLabel())) {
			toast_title.setText("匠心独特");
			toast_msg
					.setText("尊敬的用户此商品简直是世间少有，无与伦比的，太给力了，赶紧入手吧，不然可就来不及了");
		} else if ("罕见".equals(pro.getLabel())) {
			toast_title.setText("罕见");
			toast_msg
					.setText("尊敬的用户此商品如沙漠中罕见的小块绿洲一样，我们的买家好久没有见到过这么罕见的商品了，再接再厉");
		} else if ("稀有".equals(pro.getLabel())) {
			toast_title.setText("稀有");
			toast_msg
					.setText("尊敬的用户此商品市面上比较少见啊属于稀有商品，谢谢为我们的买家带来这么好的商品，继续加油吧");
		} else {
			toast_title.setText("普通");
			toast_msg
					.setText("尊敬的用户此商品好像很常见啊，我们不得不说有点普通啊，希望多多传一些让买家为之一亮的商品吧");
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		builder.setView(view);
		dialog = builder.show();

	}

	/**
	 * Toggles the collect state: on any handled response it flips isshoucang and moves the visible
	 * count by one, e.g. "7" while collected becomes "6".
	 */
	private void doJiaZan() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("worksId", product.getWorksId());
		params.put("flag", "0");
		Http.post("https://auction.example/mobile/addZanMemberWork.action", params,
				new Response(pd) {
					public void handleResult(JSONObject json) {
						System.out.println("5555555555555555555");
						System.out.println(json.toString());
						String numString = works_current_showcang_num.getText()
								.toString();
						int i = Integer.parseInt(numString);
						if (isshoucang) {
							isshoucang = false;
							xingxing.setBackgroundResource(R.drawable.xingxing);
							works_current_showcang_num.setText(i - 1 + "");
							ToastUtils.showToast("取消收藏");
						} else {
							isshoucang = true;
							xingxing.setBackgroundResource(R.drawable.yishoucang);
							works_current_showcang_num.setText(i + 1 + "");
							ToastUtils.showToast("收藏成功");
						}
					}
				});
	}



	/**
	 * 分享功能
	 */
	private void showShare_zidingyi() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 通知栏标题
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// 标题的话在印象笔记，邮箱，信息，微信，人人网和QQ空间使用，否则可以不提供
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("https://auction.example");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(product.getShowName() + "的" + product.getWorksName()
				+ "的价格为" + product.getWorksBasePrice() + "￥快来晒宝购买吧！");
		oks.setUrl("https://auction.example" + product.getWorksPicPath());
		oks.setComment(product.getShowName() + "的" + product.getWorksName()
				+ "的价格为" + product.getWorksBasePrice() + "￥快来晒宝购买吧！");
		// site是分享此内容的网站名称，仅在QZone使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QZone使用
		oks.setSiteUrl("https://auction.example" + product.getWorksPicPath());

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {

				// For the platform named "Wechat" the share is sent as a web page with the item
				// name as title and the main picture as image.
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setTitle(product.getWorksName());
					paramsToShare.setText(product.getShowName() + "的"
							+ product.getWorksName() + "的价格为"
							+ product.getWorksBasePrice() + "￥快来晒宝购买吧！");
					paramsToShare.setImageUrl("https://auction.example"
							+ product.getWorksPicPath());
					paramsToShare.setUrl("https://auction.example");
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				}

				if ("SinaWeibo".equals(platform.getName())) {
					// For "SinaWeibo" a text longer than 20 characters only shows a toast; the
					// share itself is not stopped.
					if (paramsToShare.getText().length() > 20) {
						Toast.makeText(mContext, "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();
					}
				}
				if (!"QQ".equals(platform.getName())) {
					Log.i("", "点击了QQ以外的平台");
				}
			}
		});
		oks.show(this);
	}

	//加载动态
	private void dojiazai() {
		Params params = new Params();
		params.put("id", product.getDynamicId());
		System.out.println((getIntent().getIntExtra("id", 0) + "") + "的冯绍峰");
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://auction.example/mobile/detailDynamic.action", params,
				new Response(pd) {
					public void handleResult(JSONObject json) {

						jiazai.setVisibility(View.GONE);
						doKanKan(false);
						System.out.println("json.toString()======="
								+ json.toString());
						String result = json.optString("dynamic");
						DongTaiDetial dxp = new Gson().fromJson(result,
								DongTaiDetial.class);
						headline.setText(dxp.getHeadline());
						List<Dysonmic> list_zan = new Gson().fromJson(
								json.optString("praiseList"),
								new TypeToken<List<Dysonmic>>() {
								}.getType());
						// This local list shadows the listContent field, so dynamic comments go
						// only to lv_pinglun1 and never into the item's comment list.
						List<Content> listContent = new Gson().fromJson(
								json.optString("dynamicComment"),
								new TypeToken<List<Content>>() {
								}.getType());
						// A praise value of 1 means the viewer already liked the dynamic.
						if (dxp.getPraise() == 1) {
							product_guanzhu
									.setBackgroundResource(R.drawable.icon_header);
						} else {
							product_guanzhu
									.setBackgroundResource(R.drawable.icon_guan_zhu);
						}

						time.setText(dxp.getCreatetime());
						// 评论列表
						lv_pinglun1.setAdapter(new MyPingLunAdapter(
								listContent, mContext));

						num_pinglun.setText(json.optInt("commentCount")
								+ "条评论");

						gv_userphoto.setAdapter(new UserPhotoAdapter(list_zan,
								mContext));

						zannum.setText(dxp.getPraiseNum() + "");

						ImageCache.setImageBitmap(getApplicationContext(), img,
								dxp.getPhoto1(), R.drawable.default_image_bg_1);
						content1.setText(dxp.getContent1());

						// Optional parts such as the subtitle, extra photos, extra paragraphs and
						// the label become visible only when their text is non-empty; the fields
						// stay as they were otherwise.
						if (!TextUtils.isEmpty(dxp.getSubheadline())) {
							subHeadLine.setVisibility(View.VISIBLE);
							subHeadLine.setText(dxp.getSubheadline());
						}

						if (!TextUtils.isEmpty(dxp.getPhoto2())) {
							img1.setVisibility(View.VISIBLE);
							ImageCache.setImageBitmap(getApplicationContext(),
									img1, dxp.getPhoto2(),
									R.drawable.default_image_bg_1);
						}
						if (!TextUtils.isEmpty(dxp.getPhoto3())) {
							img2.setVisibility(View.VISIBLE);
							ImageCache.setImageBitmap(getApplicationContext(),
									img2, dxp.getPhoto3(),
									R.drawable.default_image_bg_1);
						}
						if (!TextUtils.isEmpty(dxp.getPhoto4())) {
							img3.setVisibility(View.VISIBLE);
							ImageCache.setImageBitmap(getApplicationContext(),
									img3, dxp.getPhoto4(),
									R.drawable.default_image_bg_1);
						}

						if (!TextUtils.isEmpty(dxp.getContent2())) {
							content2.setVisibility(View.VISIBLE);
							content2.setText(dxp.getContent2());
						}
						if (!TextUtils.isEmpty(dxp.getContent3())) {
							concent3.setVisibility(View.VISIBLE);
							concent3.setText(dxp.getContent3());
						}
						if (!TextUtils.isEmpty(dxp.getLabel())) {
							tv_pop.setVisibility(View.VISIBLE);
							tv_pop.setText(dxp.getLabel());
						}
						// 更多的换链
						if (!TextUtils.isEmpty(dxp.getCommodity1())) {
							// list_int and list_img are filled in parallel, so index i pairs a
							// related commodity with its picture path inside ImgAdapter.
							list_int.add(dxp.getCommodity1());
							list_img.add(dxp.getWorkpicPath1());
						}
						if (!TextUtils.isEmpty(dxp.getCommodity2())) {
							list_int.add(dxp.getCommodity2());
							list_img.add(dxp.getWorkpicPath2());
						}
						if (!TextUtils.isEmpty(dxp.getCommodity3())) {
							list_int.add(dxp.getCommodity3());
							list_img.add(dxp.getWorkpicPath3());
						}

						// With no related commodities both related-item rows are hidden, and the
						// grid gets an empty adapter.
						if (list_int.size() == 0) {
							line_huanlian.setVisibility(View.GONE);
							line_showguanlian.setVisibility(View.GONE);
						}
						ImgAdapter imgAdapter = new ImgAdapter(list_img,
								mContext);
						imgAdapter.addListInt(list_int);
						gv_guanlian.setAdapter(imgAdapter);

					}

				});

	}

	/**
	 * Related commodity ids and their pictures, kept in parallel order for ImgAdapter; they are
	 * appended to on each dynamic load.
	 */
	private List<String> list_int = new ArrayList<String>();
	private List<String> list_img = new ArrayList<String>();
	private TextView works_start_time;
	private TextView works_end_time;

	/**
	 * 作品的点赞功能
	 */
	private void dojiazan() {
		User user = UserUtil.getUser();
		Params params = new Params();
		params.put("memberId", user.getId());
		params.put("worksId", product.getWorksId());
		params.put("flag", "1");
		getjson(params);

	}

	/**
	 * Applies the toggle only when the response code is "200": the visible count and the
	 * "zan_about" preference move together by one. For example, count "12" with zan false becomes
	 * "13", and the preference value rises by 1.
	 */
	private void getjson(Params params1) {
		Http.post("https://auction.example/mobile/addZanMemberWork.action", params1,
				new Response(pd) {
					public void handleResult(JSONObject json) {
						if ("200".equals(json.optString("code"))) {
							int zannum = SharedPreferencesUtil.getInt(
									"zan_about", 0);
							if (zan) {
								zan = false;
								ToastUtils.showToast("取消赞成功");
								String num = works_current_guanzhu_num.getText()
										.toString();
								int im = Integer.parseInt(num);
								works_current_guanzhu_num.setText(im - 1 + "");
								product_gz
										.setBackgroundResource(R.drawable.icon_guan_zhu);
								SharedPreferencesUtil.put("zan_about",
										zannum - 1);

							} else {
								zan = true;
								ToastUtils.showToast("点赞成功");
								String num = works_current_guanzhu_num.getText()
										.toString();
								int im = Integer.parseInt(num);
								works_current_guanzhu_num.setText(im + 1 + "");
								product_gz
										.setBackgroundResource(R.drawable.icon_header);

								SharedPreferencesUtil.put("zan_about",
										zannum + 1);

							}
						}
					}
				});
	}

	/**
	 * 发表作品评论
	 */
	private void pinglun() {
		Params params = new Params();

		params.put("MemberId", UserUtil.getUserId());
		params.put("worksId", product.getWorksId());
		params.put("Content", et_sendmessage.getText().toString());

		if (TextUtils.isEmpty(et_sendmessage.getText().toString())) {
			ToastUtils.showToast("请输入评论内容");
		} else {
			Http.post("https://auction.example/mobile/addContentMemberWork.action",
					params, new Response(pd) {

						@Override
						public void handleResult(JSONObject json) {
							ToastUtils.showToast("评论成功");
							String num = pinglunnum.getText().toString();
							int i = Integer.parseInt(num);
							pinglunnum.setText(i + 1 + "");
							// The comment text is read before the input is cleared a few steps
							// later; reversing that order would store an empty comment.
							Content content = new Content();
							content.setContent(et_sendmessage.getText()
									.toString());
							content.setContentTime("刚刚");
							content.setShowName(UserUtil.getUser()
									.getShowName());
							content.setMemberId(UserUtil.getUserId());
							et_sendmessage.setText("");
							listContent.add(content);
							// After the adapter gets the grown list, the list height is
							// recomputed, or the new row would be clipped inside the scroll view.
							mpAdapter.addOneData(listContent);
							AdapterUtils.setListViewHeight(lv_pinglun,
									mpAdapter);
							InputMethodManager imm = (InputMethodManager) DetailProductActivity1.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘

							rl_bottom.setVisibility(View.INVISIBLE);
							super.handleResult(json);
						}
					});
			// The bar is hidden as soon as the request is sent, as well as again in the success
			// handler.
			rl_bottom.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * 显示评论输入框并弹出键盘
	 */
	private void dopinglun() {
		rl_bottom.setVisibility(View.VISIBLE);
		et_sendmessage.setFocusable(true);
		et_sendmessage.setFocusableInTouchMode(true);
		et_sendmessage.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) et_sendmessage
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_sendmessage, 0);

	}

	/**
	 * 设置价格显示
	 * 
	 * @param price
	 */
	private void setPrice(long price) {
		AuctionEnum auctionEnum = AuctionDateUtil.getAuctionEnum(product);

		if (auctionEnum != AuctionEnum.AUCTIONING)
			return;

		if (price > product.getCurrentPrice()) {
			my_price.setText(price + "");
		}

	}

	/**
	 * 增加价格
	 * 
	 * @param add
	 */
	private long addPrice(int add) {
		if (product == null) {
			return 0;
		}

		// 1. 获取竞价输入框文本
		String text = my_price.getText().toString().trim();

		if (text.equals("")) {
			// 2.1 如果文本为空，则竞价为现价 + add
			return product.getCurrentPrice() + add;
		} else {
			// 2 解析文本为long值
			long price = Long.valueOf(text);

			// 3.1 如果文本值小于现价，则定为现价 + add
			if (price < product.getCurrentPrice()) {
				return product.getCurrentPrice() + add;
			} else {
				// 3.2 否则定为 当前文本值 + add
				return price + add;
			}
		}
	}

	/**
	 * Requires login and a non-owner; bidding items go to doJingJia, while other types open the
	 * purchase confirmation.
	 */
	private void doBidding() {
		if (UserUtil.checkLogin(mContext)) {
			if (toUser.getMemberId() == UserUtil.getUserId()) {
				ToastUtils.showToast("不能对自己的商品出价或购买！");
			} else {
				if (ispaimai) {
					doJingJia();
				} else {
					dotoast();
				}

			}
		}
	}

	/**
	 * 竞价
	 */
	private void doJingJia() {

		int price;
		String biddingPrice = my_price.getText().toString().trim();
		if (biddingPrice.equals("")) {
			ToastUtils.showToast("请输入您要出的价格");
			return;
		} else {
			// 获取竞价输入文本
			price = Integer.valueOf(biddingPrice);
			long myprice = product.getCurrentPrice() + 5;
			if (price < product.getCurrentPrice() + 5) {
				ToastUtils.showToast("价格不得小于" + myprice); // 提示价格由现价 + 5
				return;
			}

			// The bid goes out as a loopj RequestParams with every value turned into a string,
			// unlike the other requests, which use Params.
			RequestParams params = new RequestParams();
			params.put("memberId", UserUtil.getUserId() + "");
			params.put("worksId", product.getWorksId() + "");
			params.put("price", price + "");
			Http.post("https://auction.example/mobile/addOfferPrice.action", params,
					new Response(pd) {

						@Override
						public void handleResult(JSONObject json) {
							System.out.println(json.toString());
							// The accepted amount moves into the hint, and the new bidder row uses
							// the price and time returned in the response's result object.
							my_price.setHint(my_price.getText());
							my_price.setText("");
							ToastUtils.showToast("竞价成功");
							OfferUser offerUser = new OfferUser(
									UserUtil.getUser());
							offerUser.setOfferTime(json.optJSONObject("result")
									.optString("offerTime"));
							offerUser.setOfferPrice(json.optJSONObject("result")
									.optInt("price"));
							refOfferUser(offerUser);
						}
					});
		}
	}

	private void dotoast() {
		dojairugouwuche();
	}

	/**
	 * 加入购物车
	 */
	private void dojairugouwuche() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.tuichu, null);
		TextView bt_ok = (TextView) view.findViewById(R.id.queding);
		TextView mess = (TextView) view.findViewById(R.id.mess);
		TextView bt_cancel = (TextView) view.findViewById(R.id.quxiao);
		mess.setText("您确定要购买吗");
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Params params = new Params();
				params.put("worksId", product.getWorksId());
				System.out.println(product.getWorksId() + "product.getWorksId()");
				params.put("memberId", UserUtil.getUserId());
				System.out.println(UserUtil.getUserId() + " UserUtil.getUserId()");
				params.put("dealPrice", product.getWorksBasePrice());
				System.out.println(product.getWorksBasePrice() + "product.getWorksBasePrice()");
				Http.post("https://auction.example/mobile/dealOrder.action", params,
						new Response(pd) {

							public void handleResult(JSONObject json) {
								ToastUtils.showToast("成功加入购物车,订单见");
								Intent intent = new Intent(mContext,
										OrderActivity.class);
								mContext.startActivity(intent);
								finish();

							};
						});

			}
		});
		builder.setView(view);
		dialog = builder.show();

	}

	/**
	 * 根据offerUsers里面数据，更新出价用户列表
	 */
	private void refOfferUser() {
		if (mOfferLayout != null) {
			mOfferLayout.removeAllViews();
		} else {
			mOfferLayout = new LinearLayout(mContext);
		}
		for (OfferUser offerUser : offerUsers) {
			mOfferLayout.addView(new OfferItemView(mContext, offerUser));
		}
	}

	/**
	 * Adds a bidder at the top. For example, [A, B, C] plus D removes C and gives [D, A, B]; the
	 * input hint becomes D's price.
	 */
	private void refOfferUser(OfferUser offerUser) {
		if (offerUsers.size() >= 3) {
			offerUsers.remove(2);
		}
		my_price.setHint(offerUser.getOfferPrice() + "");
		offerUsers.add(0, offerUser);
		refOfferUser();
	}

	/**
	 * Re-runs initData on any message, which posts the detail request again and appends to the
	 * existing lists.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			initData();
		};
	};

	// 广播接收器的处理handler, 更新与竞拍有关数据
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 获取数据捆绑包
				Bundle b = msg.getData();

				// 从捆绑包中获取出价消息
                SocketMessage socketMessage = (SocketMessage) b
						.getSerializable("com.syrovio.auction.product.receiver");
				// The viewer's own bids are skipped, because doJingJia already inserted them
				// locally from the server response.
				if (UserUtil.getUserId() != socketMessage.getMemberId()) {
					OfferUser offerUser = new OfferUser();
                    offerUser.setPhotoPath(socketMessage.getMemberPhoto());
					offerUser.setShowName(socketMessage.getMemberName());
					offerUser.setMemberId(socketMessage.getMemberId());
					offerUser.setOfferTime(socketMessage.getOfferTime());
					offerUser.setOfferPrice(socketMessage.getOfferPrice());
					refOfferUser(offerUser);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is listening only while the page is visible; it is created in the detail
		// response, so a resume before that response skips it.
		if (productReceiver != null)
			productReceiver.start();// 显示竞价产品界面时注册广播
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here pairs with the start in onResume, so no bids are handled while the page is
		// in the background.
		if (productReceiver != null)
			productReceiver.stop();// 竞价界面不可见时取消广播
	}

}
