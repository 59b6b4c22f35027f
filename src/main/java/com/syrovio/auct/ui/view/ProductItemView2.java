/*
 * Builds one product tile from a Product, or, when the product's worksId is -1, a tile whose only
 * action opens AlbumsActivity. For a real product, initView fills in the texts and wires the like
 * toggle and an owner-only album link. It then rescales the picture to half the window width and
 * sizes the image and its container from the new values, so reSetSize must run before
 * setImageParams and setLayoutParams. Likes go through getjson, which flips the zan flag and the
 * shown count only on a "200" reply. The Handler passed in receives messages 0, 1 and 3, and the
 * picture is loaded each time the view is attached.
 */
package com.syrovio.auct.ui.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.AlbumsActivity;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.activity.DetailProductActivity1;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.enums.AuctionEnum;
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

public class ProductItemView2 extends RelativeLayout {
	/**
	 * Static, so every instance shares it and each new real-product tile replaces it; image taps
	 * read it when they happen, so they use whichever handler was created last.
	 */
	private static ImageClickHandler mClickHandler;
	private int viewHeight;
	// 点赞
	boolean zan;
	private ProgressDialog pd;
	/**
	 * Like count as text, seeded from getPraiseNum() and rewritten after each successful toggle;
	 * getjson parses it with Integer.parseInt, which throws NumberFormatException unless it holds
	 * a decimal integer.
	 */
	private String num;
	/**
	 * Half the window width in pixels, computed once when the class loads; reSetSize scales every
	 * picture to this width, e.g. a 1080-pixel-wide window gives 540.
	 */
	private static int imageWidth = DisplayUtil.getWindowWith() / 2;
	/**
	 * Extra height added below the picture in setLayoutParams; initView raises it to 180 dp for
	 * the owner's qualifying items before setLayoutParams reads it.
	 */
	private int outImgHeight = DisplayUtil.dip2px(170);
	private Context mContext;
	private Product product;
	private Handler handler1;
	private ImageView number_guanzhu, yiguanzhu;
	private TextView name_number, name_price, xianhualang_tv, zan_number_1,
			puction_name, xianhualang_tv2;
	private TextView mTime;
	private TextView name_works;
	private TextView mProductName;
	private TextView mAuthorName;
	private TextView mName;
	private TextView yishou_number;
	private ImageView xianhualang_img;
	private ImageView mUserImg, product_guanzhu;
	private TextView name_infos;
	private TextView mPrice, mProductSize;
	private ImageView context_people;

	public ProductItemView2(Context context, Product product, Handler handler) {
		super(context);
		handler1 = handler;
		mContext = context;
		this.product = product;
		// A worksId of -1 inflates a different layout and wires only its click, so the image, text
		// fields, progress dialog and click handler used by the other branch stay null for such a
		// tile.
		if (product.getWorksId() == -1) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.line_addaddxin, this, true);
			initView1();
		} else {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.product_item_my2, this, true);

			initView();
			mClickHandler = new ImageClickHandler(mContext);
		}
	}

	private void initView1() {
		LinearLayout line_add = (LinearLayout) findViewById(R.id.line_add);
		line_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(mContext, AlbumsActivity.class);
				// AlbumsActivity is started here with only the ispaipin flag; the owner-only link
				// in initView instead passes the worksId.
				intent2.putExtra("ispaipin", true);
				mContext.startActivity(intent2);
			}
		});
	}

	private View mProductLayout;
	private ImageView mImage;

	private void initView() {
		pd = DialogUtil.getProgressDialog(mContext);
		// Stores the picture path as a view tag under the image_url key, so code holding only the
		// View can find out which image it shows.
		setTag(R.string.image_url, product.getWorksPicPath());

		mProductLayout = findViewById(R.id.product_layout);
		xianhualang_img = (ImageView) findViewById(R.id.xianhualang_img);
		mImage = (ImageView) findViewById(R.id.product_img);
		product_guanzhu = (ImageView) findViewById(R.id.product_guanzhu);
		number_guanzhu = (ImageView) findViewById(R.id.number_guanzhu);
		name_works = (TextView) findViewById(R.id.name_works);
		xianhualang_tv2 = (TextView) findViewById(R.id.xianhualang_tv);
		zan_number_1 = (TextView) findViewById(R.id.zan_number_1);
		name_infos = (TextView) findViewById(R.id.name_infos);
		name_price = (TextView) findViewById(R.id.name_price);
		// Read once; the like listener below captures this value, so a login that happens after
		// the tile is built is not seen by that click.
		final User user = UserUtil.getUser();
		if (user == null) {
			product_guanzhu.setBackgroundResource(R.drawable.icon_guan_zhu);
		} else {
			// The album link is shown only when the logged-in user posted the work and both
			// getDynamicId() and getOrderFlag() are 0; outImgHeight must change here, before
			// setLayoutParams runs at the end of this method.
			if (product.getMemberId() == UserUtil.getUserId()) {
				if (product.getDynamicId() == 0) {
					if (product.getOrderFlag() == 0) {
						System.out.println("走这了");
						outImgHeight = DisplayUtil.dip2px(180);

						xianhualang_tv2.setVisibility(View.VISIBLE);
						xianhualang_tv2
								.setOnClickListener(new android.view.View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,
												AlbumsActivity.class);
										intent.putExtra("worksId",
												product.getWorksId());
										mContext.startActivity(intent);
										// Sends what 3 to the handler given to the constructor
										// right after starting the album screen.
										handler1.sendEmptyMessage(3);
									}
								});
					}
				}
			}
			if ("1".equals(product.getPraise())) {// 点赞过
				product_guanzhu.setBackgroundResource(R.drawable.icon_header);
				zan = true;
			} else {
				zan = false;
				product_guanzhu.setBackgroundResource(R.drawable.icon_guan_zhu);
			}
			// Follow state is reported rather than drawn here: a focus value of "0" sends message
			// 0 to the supplied handler, and anything else, including null, sends 1; with no
			// logged-in user neither is sent.
			if ("0".equals(product.getFocus())) {// 关注
				handler1.sendEmptyMessage(0);
			} else {
				handler1.sendEmptyMessage(1);
			}
		}
		num = product.getPraiseNum();

		if ("0".equals(product.getPraiseNum())) {
			zan_number_1.setText("0");
		} else {
			zan_number_1.setText(product.getPraiseNum());
		}
		name_works.setText(product.getWorksName());
		name_infos.setText(product.getWorksIntro() + "");
		// Overwritten a few lines later by rePrice, which shows the larger of the base and current
		// price.
		name_price.setText("￥" + product.getCurrentPrice());
		// 点赞
		product_guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user == null) {
					UserUtil.checkLogin(mContext);
				} else {
					// The same request, with flag "1", is sent whether liking or unliking; getjson
					// decides which it was from the local zan flag when the reply arrives.
					Params params = new Params();
					params.put("memberId", user.getId());
					params.put("worksId", product.getWorksId());
					params.put("flag", "1");

					getjson(params);
				}
			}

		});

		// Order matters: reSetSize rewrites the product's picture width and height, and
		// setImageParams and setLayoutParams size the views from those rewritten values.
		reSetSize(product);
		setImageParams();
		setLayoutParams();
		rePrice();
		setClick();
	}

	/**
	 * Posts the like request with the shared progress dialog. On a reply whose code is "200" it
	 * toggles zan, moves the shown count and the stored zan_about counter by one in the same
	 * direction, and swaps the icon; for example, num "5" with zan false becomes "6", zan becomes
	 * true and zan_about goes up by one. Any other code leaves everything unchanged.
	 */
	protected void getjson(final Params params) {
		String url = "https://api.example/mobile/addZanMemberWork.action";

		Http.post(url, params, new Response(pd) {
			public void handleResult(JSONObject json) {
				if ("200".equals(json.optString("code"))) {
					int zannum = SharedPreferencesUtil.getInt("zan_about", 0);
					if (zan) {
						zan = false;
						ToastUtils.showToast("取消赞成功");
						int im = Integer.parseInt(num);
						zan_number_1.setText(im - 1 + "");
						num = String.valueOf(im - 1);
						SharedPreferencesUtil.put("zan_about", zannum - 1);
						product_guanzhu
								.setBackgroundResource(R.drawable.icon_guan_zhu);
					} else {
						zan = true;
						ToastUtils.showToast("点赞成功");
						int im = Integer.parseInt(num);
						zan_number_1.setText(im + 1 + "");
						num = String.valueOf(im + 1);
						SharedPreferencesUtil.put("zan_about", zannum + 1);
						product_guanzhu
								.setBackgroundResource(R.drawable.icon_header);
					}
				}

			};
		});

	}

	private void setImageParams() {
		ViewGroup.LayoutParams imgParams = mImage.getLayoutParams();
		imgParams.width = product.getPicWidth();
		imgParams.height = product.getPicHeight();
		mImage.setLayoutParams(imgParams);
	}

	private void setLayoutParams() {
		ViewGroup.LayoutParams params = mProductLayout.getLayoutParams();
		// viewHeight is the scaled picture height plus outImgHeight and is what getViewHeight
		// returns; the container itself is set 65 dp shorter than that.
		viewHeight = product.getPicHeight() + outImgHeight;
		params.width = product.getPicWidth();
		params.height = viewHeight - DisplayUtil.dip2px(65);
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

	/**
	 * Changes only the Product; the shown price is not updated until rePrice is called.
	 */
	public void setPrice(long price) {
		product.setCurrentPrice(price);
	}

	/**
	 * Shows the larger of the base and current price, so a base of 1000 with a current price of 0
	 * shows ￥1000.
	 */
	public void rePrice() {
		name_price.setText("￥"
				+ Math.max(product.getWorksBasePrice(),
						product.getCurrentPrice()));
	}

	public void reTime() {
		mTime.setText(AuctionDateUtil.getShowMisTime(product));
	}

	/**
	 * Scales the given product's picture dimensions in place to imageWidth wide while keeping the
	 * aspect ratio, dividing in float and truncating the height; e.g. 800x600 with imageWidth 540
	 * becomes 540x405.
	 */
	public void reSetSize(Product product) {
		float w = product.getPicWidth();
		float h = product.getPicHeight();
		product.setPicWidth(imageWidth);
		product.setPicHeight((int) ((h / w) * imageWidth));
	}

	public void setClick() {
		// Captured once here; the tap handler sends it as product_id along with the scaled picture
		// size, and adds a flag when the tile lives inside DetailArtistActivity.
		final int productId = product.getWorksId();

		mImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						DetailProductActivity1.class);
				if (mContext instanceof DetailArtistActivity) {
					intent.putExtra("come_from_detail_artist_key", true);
				}
				intent.putExtra("product_id", productId);
				intent.putExtra("product_width", product.getPicWidth());
				intent.putExtra("product_height", product.getPicHeight());
				if (product.getPicWidth() > product.getPicWidth()) {
					mClickHandler.click(mImage, intent);
				} else {
					mClickHandler.click(mImage, intent);
				}
			}
		});

		setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				String[] arrayString = null;
				// The menu items depend on the auction state at the moment of the long press;
				// choosing one shows a toast with that item's label.
				final AuctionEnum auctionEnum = AuctionDateUtil
						.getAuctionEnum(product);
				if (auctionEnum == AuctionEnum.BEFOR_AUCTION) {
					arrayString = new String[] { "下架" };
				} else if (auctionEnum == AuctionEnum.AUCTIONING) {
					arrayString = new String[] { "下架", "成交" };
				} else if (auctionEnum == AuctionEnum.AFTER_AUCTION) {
					arrayString = new String[] { "重新拍卖" };
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setItems(arrayString,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (auctionEnum == AuctionEnum.BEFOR_AUCTION) {
									ToastUtils.showToast("下架");
								} else if (auctionEnum == AuctionEnum.AUCTIONING) {
									// In the auctioning state the list has two items, so which
									// picks between them by index.
									if (which == 0) {
										ToastUtils.showToast("下架");
									} else if (which == 1) {
										ToastUtils.showToast("成交");
									}
								} else if (auctionEnum == AuctionEnum.AFTER_AUCTION) {
									ToastUtils.showToast("重新拍卖");
								}
							}
						});
				builder.show();
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The picture is loaded through ImageCache every time the view is attached to a window,
		// not only once at construction.
		reSetImage();
	}

	public void reSetImage() {
		ImageCache.imageloader(product.getWorksPicPath(), mImage);
	}
}
