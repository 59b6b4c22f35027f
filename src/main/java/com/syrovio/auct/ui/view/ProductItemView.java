/*
 * Builds one grid cell for a product by inflating a layout into itself, filling its text from a
 * Product, sizing the picture to half the window width, and wiring clicks for like, follow,
 * product detail and artist page. The constructor runs initView. It binds the views, sets like and
 * follow state from the logged-in user, and calls reSetSize so the Product's picture size is
 * rescaled before setImageParams and setLayoutParams read it. The zan and focus fields hold the
 * current like and follow state. Network callbacks flip them and move stored counts by one. The
 * picture itself loads only when the view is attached to a window.
 */
package com.syrovio.auct.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.activity.DetailProductActivity;
import com.syrovio.auct.activity.DetailProductActivity1;
import com.syrovio.auct.activity.PinPai;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.handler.ImageClickHandler;
import com.syrovio.auct.util.AuctionDateUtil;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.DisplayUtil;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;

import org.json.JSONObject;

public class ProductItemView extends RelativeLayout {

	/**
	 * Static and computed once at class load: half the window width in pixels, the width every
	 * product picture is scaled to.
	 */
	private static int imageWidth = DisplayUtil.getWindowWith()/2;
	/**
	 * Pixel height added under the picture for the text rows; initView raises it to 180dp for the
	 * listed author names, and it must be final before setLayoutParams runs.
	 */
	private int outImgHeight = DisplayUtil.dip2px(155); // out of image height
	private Context mContext;
	private View mProductLayout;
	private ImageView mImage;
	private ImageView mUserImg;
	private TextView mTime;
	private Product product;
	/**
	 * Static, so each new item replaces the handler shared by all items; listeners read it at
	 * click time and use whichever handler was created last.
	 */
	private static ImageClickHandler mClickHandler;
	/**
	 * Scaled picture height plus outImgHeight, set in setLayoutParams; getViewHeight returns 0
	 * until then.
	 */
	private int viewHeight;

	private ImageView xianhualang_img;
	private TextView xianhualang_tv;
	private LinearLayout myLinearLayout;

	private ImageView product_guanzhu;
	private TextView name_works;
	private TextView name_infos;
	private TextView name_price;
	private TextView name_number;
	private TextView puction_name;
	private ImageView context_people;
	private ImageView v;
	private ProgressDialog pd;
	/**
	 * Like state, true while the product counts as praised; toggled only after a like request
	 * returns code 200.
	 */
	private boolean zan;
	/**
	 * Follow state for the product's member: 1 followed, 0 not; decides whether the follow request
	 * sends "0" or "1".
	 */
	private int focus = 0;

	public ProductItemView(Context context, Product product) {
		super(context);
		mContext = context;
		this.product = product;
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.product_item_my, this, true);
		initView();

		System.out.println(product.getFocus() + product.getWorksName()
				+ "测试");
		// Assigned after initView, so it only needs to exist by the time a listener set in
		// setClick fires.
		mClickHandler = new ImageClickHandler(mContext);
	}

	private void initView() {
		pd = DialogUtil.getProgressDialog(mContext);


		// Tags the view with its picture path so code holding only the view can tell which image
		// it shows.
		setTag(R.string.image_url, product.getWorksPicPath());
		mProductLayout = findViewById(R.id.product_layout);

		myLinearLayout = (LinearLayout) findViewById(R.id.myline);
		ZuanView zView = new ZuanView(mContext,1);
		myLinearLayout.addView(zView);
		mImage = (ImageView) findViewById(R.id.product_img);
		xianhualang_img = (ImageView) findViewById(R.id.xianhualang_img);
		xianhualang_tv = (TextView) findViewById(R.id.xianhualang_tv);
		product_guanzhu = (ImageView) findViewById(R.id.product_guanzhu);
		v = (ImageView) findViewById(R.id.v);
		name_works = (TextView) findViewById(R.id.name_works);
		name_infos = (TextView) findViewById(R.id.name_infos);
		name_price = (TextView) findViewById(R.id.name_price);
		name_number = (TextView) findViewById(R.id.name_number_1);
		puction_name = (TextView) findViewById(R.id.puction_name);
		mUserImg = (ImageView) findViewById(R.id.user_img);

		context_people = (ImageView) findViewById(R.id.context_people);

		// Read once here; the like and follow listeners capture this value, so a login after the
		// view is built is not seen by them, unlike the avatar listener, which re-reads the user.
		User user = UserUtil.getUser();
		if (user == null) {
			context_people
					.setBackgroundResource(R.drawable.weiguanzhu);
			product_guanzhu.setBackgroundResource(R.drawable.icon_guan_zhu);

		} else {
			// A vFlag of 1 shows the badge, but only for a logged-in user; otherwise the badge
			// keeps its layout visibility.
			if(product.getvFlag()==1){
				v.setVisibility(View.VISIBLE);
			}
			// Only "1" counts as followed, while anything but "0" counts as liked, so a null
			// praise value shows the liked icon.
			if ("1".equals(product.getFocus())) {
				System.out.println(product.getFocus() + product.getWorksName()
						+ "状态1");
				focus = 1;
				context_people
						.setBackgroundResource(R.drawable.yiguanzhu);

			} else {
				System.out.println(product.getFocus() + product.getWorksName()
						+ "状态0");
				focus = 0;
				context_people
						.setBackgroundResource(R.drawable.weiguanzhu);
			}

			if ("0".equals(product.getPraise())) {
				zan = false;
				product_guanzhu.setBackgroundResource(R.drawable.icon_guan_zhu);

			} else {
				zan = true;
				product_guanzhu.setBackgroundResource(R.drawable.icon_header);
			}
		}



		// A fixed list of author names gets a taller text area and a tappable label that opens
		// PinPai with that name and school set to false.
		if("华丹画廊提供".equals(product.getAuthorName())||"非物质文化遗产".equals(product.getAuthorName())||"北奥珠宝城".equals(product.getAuthorName())||"宋城书画城".equals(product.getAuthorName())||"大润发书画城".equals(product.getAuthorName())||"潘家园市场".equals(product.getAuthorName())||"祥和珠宝城".equals(product.getAuthorName())||"百荣世贸小商品城".equals(product.getAuthorName())||"大润发书画城".equals(product.getAuthorName())||"798艺术区".equals(product.getAuthorName())||"宋庄艺术区".equals(product.getAuthorName())||"中国国画研究院".equals(product.getAuthorName())||"大雁塔古玩城".equals(product.getAuthorName())){
			outImgHeight = DisplayUtil.dip2px(180);
			xianhualang_img.setVisibility(View.VISIBLE);
			xianhualang_tv.setVisibility(View.VISIBLE);
			xianhualang_tv.setText(product.getAuthorName());
			xianhualang_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PinPai.class);
					intent.putExtra("pinpai", product.getAuthorName());
					intent.putExtra("school", false);
					mContext.startActivity(intent);
				}
			});
		}

		name_number.setText(product.getPraiseNum());
		name_works.setText(product.getWorksName());
		name_infos.setText(product.getWorksIntro());
		// Overwritten by rePrice later in initView.
		name_price.setText(""+product.getCurrentPrice());
		puction_name.setText(product.getShowName());

		product_guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user == null) {
					UserUtil.checkLogin(mContext);

				} else {
					Params params = new Params();
					params.put("memberId", user.getId());
					params.put("worksId", product.getWorksId());
					// Always sends flag "1"; the toggle is tracked locally by zan in getjson, not
					// by this parameter.
					params.put("flag", "1");
					getjson(params);
				}
			}
		});

		context_people.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user == null) {
					UserUtil.checkLogin(mContext);
				} else {
					Params params = new Params();
					params.put("memberId", user.getId());
					params.put("toMemberId", product.getMemberId());
					// Ids are compared with ==; equal ids stop a member from following themselves.
					if (product.getMemberId() == user.getId()) {
						ToastUtils.showToast("不能对自己关注");
					} else {
						// Requests the opposite of the current state; the callback flips focus,
						// swaps the icon and moves the stored guanzhu_about count by one without
						// reading the response body.
						if (focus == 1) {
							params.put("focus", "0");
						} else {
							params.put("focus", "1");
						}
						Http.post("https://api.example/mobile/fouceRelational.action", params, new Response(pd) {

							@Override
							public void handleResult(JSONObject json) {
								if (focus == 1) {
									ToastUtils.showToast("取消关注");
									context_people
											.setBackgroundResource(R.drawable.weiguanzhu);
									focus = 0;
									SharedPreferencesUtil
											.put("guanzhu_about",
													SharedPreferencesUtil
															.getInt(
																	"guanzhu_about",
																	0) - 1);

								} else {
									ToastUtils.showToast("关注成功");
									context_people
											.setBackgroundResource(R.drawable.yiguanzhu);
									focus = 1;
									SharedPreferencesUtil
											.put("guanzhu_about",
													SharedPreferencesUtil.getInt("guanzhu_about",
															0) + 1);
								}
							}
						});
					}
				}
			}
		});

		// Order matters: reSetSize rewrites the product's picture size, which setImageParams,
		// setLayoutParams and the click intents then read.
		reSetSize(product);
		setImageParams();
		setLayoutParams();
		rePrice();
		setClick();

		mUserImg.setTag(R.string.image_round, true);
		ImageCache.setImageBitmap(mContext, mUserImg,
				product.getMemberPicPath(), R.drawable.defult_user_photo);

	}

	/**
	 * Sends the like request; on code "200" it flips zan, parses the shown count from name_number
	 * and moves it by one (a liked item showing "12" goes to "11"), swaps the icon and adjusts
	 * zan_about to match.
	 */
	protected void getjson(Params p) {

		Http.post("https://api.example/mobile/addZanMemberWork.action", p, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				// Read once before the code check, so the stored count is moved from its value at
				// response time.
				int zannum = SharedPreferencesUtil.getInt("zan_about", 0);
				if ("200".equals(json.optString("code"))) {
					if (zan) {
						zan = false;
						ToastUtils.showToast("取消赞成功");
						String num = name_number.getText().toString();
						int im = Integer.parseInt(num);
						name_number.setText("" + (im - 1));
						product_guanzhu
								.setBackgroundResource(R.drawable.icon_guan_zhu);
						SharedPreferencesUtil.put("zan_about", zannum - 1);

					} else {
						zan = true;
						ToastUtils.showToast("点赞成功");
						String num = name_number.getText().toString();
						int im = Integer.parseInt(num);
						name_number.setText("" + (im + 1));

						product_guanzhu
								.setBackgroundResource(R.drawable.icon_header);
						SharedPreferencesUtil.put("zan_about", zannum + 1);

					}
				}
			}
		});

	}

	private void setImageParams() {
		android.view.ViewGroup.LayoutParams imgParams = mImage
				.getLayoutParams();
		imgParams.width = product.getPicWidth();
		imgParams.height = product.getPicHeight();
		mImage.setLayoutParams(imgParams);
	}

	private void setLayoutParams() {
		android.view.ViewGroup.LayoutParams params = mProductLayout
				.getLayoutParams();
		// Example: a scaled picture 405 pixels high plus dip2px(155) gives viewHeight, and the
		// layout itself is made dip2px(10) shorter than that.
		viewHeight = product.getPicHeight() + outImgHeight;
		params.width = product.getPicWidth();
		params.height = viewHeight - DisplayUtil.dip2px(10);
		mProductLayout.setLayoutParams(params);
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public ImageView getImageView() {
		return mImage;
	}

	public int getProductId() {
		return product.getWorksId();
	}

	public void setPrice(long price) {
		product.setCurrentPrice(price);
	}

	/**
	 * Shows the larger of base and current price, so a current price of 0 still shows the base
	 * price: base 500, current 0 gives "￥500".
	 */
	public void rePrice() {
		name_price.setText("￥"+Math.max(product.getWorksBasePrice(),
				product.getCurrentPrice()));

	}

	public void reTime() {
		mTime.setText(AuctionDateUtil.getShowMisTime(product));
	}

	/**
	 * Rescales the passed product in place to imageWidth, keeping the aspect ratio with float
	 * division: 800x600 with imageWidth 540 becomes 540x405.
	 */
	public void reSetSize(Product product) {
		float w = product.getPicWidth();
		float h = product.getPicHeight();
		product.setPicWidth(imageWidth);
		product.setPicHeight((int) (h / w * imageWidth));
	}

	public void setClick() {
		final int productId = product.getWorksId();
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailProductActivity.class);
				Intent intent1 = new Intent(mContext, DetailProductActivity1.class);
				// Opening from the artist page flags both intents so the detail screen knows where
				// it came from.
				if (mContext instanceof DetailArtistActivity) {
					intent.putExtra("come_from_detail_artist_key", true);
					intent1.putExtra("come_from_detail_artist_key", true);
				}
				intent.putExtra("product_id", productId);
				intent1.putExtra("product_id", productId);
				// These are the scaled sizes set by reSetSize, not the picture's original size.
				intent.putExtra("product_width", product.getPicWidth());
				intent1.putExtra("product_width", product.getPicWidth());
				intent.putExtra("product_height", product.getPicHeight());
				intent1.putExtra("product_height", product.getPicHeight());
				if (product.getPicWidth()>product.getPicWidth() ) {
					mClickHandler.click(mImage, intent1);
				}else {
					mClickHandler.click(mImage, intent1);
				}
            }
		});

		mUserImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-read at click time, so a login made after the view was built takes effect
				// here.
				User user = UserUtil.getUser();
				if (user == null) {
					UserUtil.checkLogin(mContext);
				} else {
					Intent intent = new Intent(mContext,
							DetailArtistActivity.class);
					// The member id is sent as a string, and "force" carries the raw focus string
					// from the product.
					intent.putExtra("member_id", product
							.getMemberId() + "");
					intent.putExtra("force", product.getFocus());
					mClickHandler.click(mUserImg, intent);
				}
			}
		});
	}

	/**
	 * The picture loads on attach rather than in the constructor, so each attach to a window
	 * starts a new load.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		reSetImage();
	}

	public void reSetImage() {
		ImageCache.imageloader(product.getWorksPicPath(), mImage);
	}

}
