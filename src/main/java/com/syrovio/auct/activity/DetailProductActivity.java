/*
 * Shows one auction work, lets the user place bids on it, and keeps its list of recent bids
 * current. On create, the layout is chosen from the image size passed in the intent, the views are
 * bound, and the work's details are requested from the server. That response fills the screen,
 * creates a ProductReceiver that sends other users' bids to the handler field, and starts a timer
 * that redraws the auction state and countdown every second. Bids raised with the +100/+500
 * buttons or typed in are posted to the server, and a successful bid is added to the top of the
 * list of recent bids.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.OfferUser;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.entity.TouchGallerySerializable;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.enums.AuctionEnum;
import com.syrovio.auct.receiver.ProductReceiver;
import com.syrovio.auct.ui.view.OfferItemView;
import com.syrovio.auct.util.AuctionDateUtil;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作品详情
 * 
 */
public class DetailProductActivity extends BaseHideRightButtonActivity {

	private TextView mAuthorName, mIntro, mAddres, mHot, mPrice, mRefPrice,
			mAdd100, mAdd500, mProductName, mProductSize,mName,mCount,mTime;
	private EditText mEdit;
	private Button mBidding;
	private ImageView mProductPhoto, mPhoto,mV;
	private LinearLayout mOfferLayout;
	/**
	 * Recent bidders, newest first; both refOfferUser overloads read and change this list, and the
	 * layout is rebuilt from it.
	 */
	private List<OfferUser> offerUsers = new ArrayList<OfferUser>(3);
	/**
	 * Stays the wide layout unless setContentView picks the tall one; the detail response only
	 * fills the hot and works counts in the wide layout.
	 */
	private int layoutId = R.layout.detail_product;
	private ProductReceiver productReceiver;
	/**
	 * Null until the detail request returns, so click handlers that read it must check for null
	 * first.
	 */
	private Product product;
	private View mArtistInfo;
	/**
	 * Set from the intent in initData; when true, tapping the artist block closes this screen
	 * instead of opening a new artist screen.
	 */
	private boolean isComeFromDetailArtistActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		initCenterTextView(R.string.activity_title_product_detail);
		initView();
		initData();
	}

	private void setContentView() {
		int width = getIntent().getIntExtra("product_width", 0);
		int height = getIntent().getIntExtra("product_height", 0);
		// Tall images get the second layout: width 300 and height 400 give a difference of 100, so
		// detail_product_1 is used, while equal sizes keep the default.
		if (height - width > 0) {
			layoutId = R.layout.detail_product_1;
		}
		setContentView(layoutId);
	}

	private void initView() {
		mProductPhoto = (ImageView) findViewById(R.id.product_photo);
		mV = (ImageView) findViewById(R.id.v);
		mPhoto = (ImageView) findViewById(R.id.user_photo);
		mPhoto.setTag(R.string.image_round, true);
		mName = (TextView) findViewById(R.id.user_name);
		mAuthorName = (TextView) findViewById(R.id.author_name);
		mCount = (TextView) findViewById(R.id.product_count);
		mIntro = (TextView) findViewById(R.id.product_intor);
		mAddres = (TextView) findViewById(R.id.addres);
		mHot = (TextView) findViewById(R.id.user_hot);
		mPrice = (TextView) findViewById(R.id.product_price);
		mRefPrice = (TextView) findViewById(R.id.product_ref_price);
		mAdd100 = (TextView) findViewById(R.id.add_100);
		mAdd500 = (TextView) findViewById(R.id.add_500);
		mProductName = (TextView) findViewById(R.id.product_name);
		mProductSize = (TextView) findViewById(R.id.product_size);
		mEdit = (EditText) findViewById(R.id.edit);
		mTime = (TextView) findViewById(R.id.auction_time);
		mBidding = (Button) findViewById(R.id.bidding);
		mOfferLayout = (LinearLayout) findViewById(R.id.offer_layout);
		mArtistInfo = findViewById(R.id.user_info_layot);
		
		mBidding.setOnClickListener(this);
		mAdd100.setOnClickListener(this);
		mAdd500.setOnClickListener(this);
		mArtistInfo.setOnClickListener(this);
		
		mAddres.setText(SharedPreferencesUtil.getString("LOCATION_FINDER"));
		mProductPhoto.setOnClickListener(this);

	}

	private void initData() {
		isComeFromDetailArtistActivity = getIntent().getBooleanExtra(
				"come_from_detail_artist_key", false);
		Params params = new Params();
		// The member id is sent only when logged in; the work id defaults to 0 if the intent has
		// none.
		if (UserUtil.isLogin()) {
			params.put("memberId", UserUtil.getUserId());
		}
		params.put("worksId", getIntent().getIntExtra("product_id", 0) + "");
		Http.post("https://auction-host.example/mobile/showDetailWorks.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				// The first element of works is parsed twice: once as User for the artist header
				// and once as Product for the work fields.
				String work = result.optJSONArray("works").optString(0);
				String offers = result.optJSONArray("offerMemberList")
						.toString();
				User toUser = new Gson().fromJson(work, User.class);
				
				if (toUser.getvFlag() == 1) {
					mV.setVisibility(View.VISIBLE);
				} else {
					mV.setVisibility(View.INVISIBLE);
				}
				
				mAddres.setText(toUser.getProvince());
				
				mName.setText(toUser.getShowName());
				
				if (layoutId == R.layout.detail_product) {
					mHot.setText(toUser.getHotNum()+"");
					mCount.setText(toUser.getWorksNum()+"");
				}
				
				ImageCache.setImageBitmap(mContext, mPhoto, toUser.getPhoto(), R.drawable.defult_user_photo);
				
				List<OfferUser> list = new Gson().fromJson(offers,
						new TypeToken<List<OfferUser>>() {
						}.getType());
				offerUsers.addAll(list);
				refOfferUser();
				product = new Gson().fromJson(work, new TypeToken<Product>() {
				}.getType());
				// This handler is the field declared at the bottom, because the local handler
				// below is not yet in scope; incoming socket bids go there.
				productReceiver = new ProductReceiver(mContext, product,
						handler);
				mAuthorName.setText(product.getAuthorName());
				mPrice.setText("￥" + product.getWorksBasePrice());
				mRefPrice.setText("￥" + product.getRefPrice());
				// The current price appears as the hint, so an empty field means the user has
				// typed no bid yet.
				mEdit.setHint(product.getCurrentPrice() + "");
				mIntro.setText(product.getWorksIntro());
				mProductName.setText(product.getWorksName());
				mProductSize.setText(product.getWorksSize());
				ImageCache.setImageBitmap(mContext, mProductPhoto,
						product.getWorksPicPath(), R.drawable.empty_photo);
				
				// refreshes the auction state and countdown once per second
				Handler handler = new Handler(){
					public void handleMessage(android.os.Message msg) {
						// Each tick posts the next one a second later, so this check is the only
						// thing that stops the loop once the screen is finishing.
						if (isFinishing()) {// 页面已关闭: 停止刷新
							return;
						}
						AuctionEnum auctionEnum = AuctionDateUtil.getAuctionEnum(product);
						boolean isAuctioning = auctionEnum == AuctionEnum.AUCTIONING?true:false;
						mEdit.setFocusable(isAuctioning);
						mTime.setText(AuctionDateUtil.getShowMisTime(product));
						
						if (isAuctioning) {
							mBidding.setText("立即竞价");
							mBidding.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_red));
						}else{
							mBidding.setText(auctionEnum.getMsg());
							mBidding.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_gray));
						}
						
						sendEmptyMessageDelayed(0, 1000);
					};
					
				}; 
				handler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.product_photo:
			if (product == null) {// 详情尚未返回
				break;
			}
			Intent intent = new Intent(mContext, TouchGalleryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("touch_Gallery_key",
					new TouchGallerySerializable(product.getWorksPicPath()));
			intent.putExtras(bundle);
			// The gallery intent is passed to mImageHandler rather than started here.
			mImageHandler.setIntent(intent);
			break;
		case R.id.user_info_layot:
			// Going back to the artist screen avoids piling up artist and product screens that
			// open each other.
			if (isComeFromDetailArtistActivity) {//如果上一个页面就是DetailArtistActivity，则进入本页面后，点击头像直接finish掉本页面
				finish();
			}else if (product != null) {
				intent = new Intent(mContext, DetailArtistActivity.class);
				intent.putExtra("member_id", product.getMemberId()+"");
				startActivity(intent);
			}
			break;
		case R.id.add_100:
			setPrice(addPrice(100));
			break;
		case R.id.add_500:
			setPrice(addPrice(500));
			break;
		case R.id.bidding:
			AuctionEnum auctionEnum = AuctionDateUtil.getAuctionEnum(product);
			if(auctionEnum == AuctionEnum.AUCTIONING){
				doBidding();
			}
			
			break;

		default:
			break;
		}
	}

	private void setPrice(long price) {
		AuctionEnum auctionEnum = AuctionDateUtil.getAuctionEnum(product);
		if (auctionEnum == AuctionEnum.AUCTIONING) {
			// The field is written only while the auction runs and only with a value above the
			// current price; otherwise the click does nothing.
			if (price > product.getCurrentPrice()) {// 当输入价格比当前价格高时
				mEdit.setText(price + "");
			}
		}
	}

	private long addPrice(int add) {
		// Returns 0 before the detail has loaded.
		if (product == null) {
			return 0;
		}
		String text = mEdit.getText().toString().trim();
		long result = 0;
		// A field that is empty or below the current price starts from the current price. With a
		// current price of 1000 and +100, the result is 1100 when the field is empty or holds 800,
		// and 1300 when it holds 1200.
		if (text.equals("")) {
			result = product.getCurrentPrice() + add;
		} else {
			long price = Long.valueOf(text);
			if (price < product.getCurrentPrice()) {
				result = product.getCurrentPrice() + add;
			} else {
				result = price + add;
			}
		}
		return result;
	}

	private void doBidding() {
		// Returns early if the user is not logged in; the login check is left to
		// UserUtil.checkLogin.
		if (!UserUtil.checkLogin(mContext)) {
			return;
		}

		String biddingPrice = mEdit.getText().toString().trim();
		if (biddingPrice.equals("")) {
			ToastUtils.showToast("请输入您要出的价格");
			return;
		}

		int price = Integer.valueOf(biddingPrice);
		// A bid must be at least 50 above the current price: with 1000 current, 1049 is rejected
		// and 1050 is accepted.
		if(price < product.getCurrentPrice() + 50){
			ToastUtils.showToast("每次加价不得低于50元。");
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("memberId", UserUtil.getUserId() + "");
		params.put("worksId", product.getWorksId() + "");
		params.put("price", price + "");
		Http.post("https://auction-host.example/mobile/addOfferPrice.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				// The accepted bid becomes the new hint and the field is cleared, so the next
				// +100/+500 starts from the new price.
				mEdit.setHint(mEdit.getText());
				mEdit.setText("");
				ToastUtils.showToast("竞价成功");

				// 刷新竞价排名列表
				OfferUser offerUser = new OfferUser(UserUtil.getUser());
				offerUser.setOfferTime(json.optJSONObject("result").optString(
						"offerTime"));
				offerUser.setOfferPrice(json.optJSONObject("result").optInt(
						"price"));
				refOfferUser(offerUser);
			}
		});
	}

	private void refOfferUser() {
		// Removes every row first so that rebuilding never shows duplicates.
		mOfferLayout.removeAllViews();
		for (OfferUser offerUser : offerUsers) {
			mOfferLayout.addView(new OfferItemView(mContext, offerUser));
		}
	}

	private void refOfferUser(OfferUser offerUser) {
		// Removing index 2 before adding at the front keeps three entries at three: [A,B,C] plus D
		// becomes [D,A,B].
		if (offerUsers.size() >= 3) {
			offerUsers.remove(2);
		}
		// Uses the newest bid as the hint, whether it came from this user or from the socket.
		mEdit.setHint(offerUser.getOfferPrice()+"");
		offerUsers.add(0, offerUser);

		refOfferUser();

	}

	/**
	 * Receives bids forwarded by ProductReceiver; only messages with what 0 are handled, and the
	 * SocketMessage is read from the bundle under the receiver key.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Bundle bundle = msg.getData();
				SocketMessage socketMessage = (SocketMessage) bundle
						.getSerializable("com.syrovio.auction.product.receiver");
				// The user's own bids are skipped here because doBidding has already added them
				// from the server response.
				if (UserUtil.getUserId() != socketMessage.getMemberId()) {// 不是我自己发出的加价
					OfferUser offerUser = new OfferUser();
					offerUser.setPhotoPath(socketMessage.getMemberPhoto());
					offerUser.setShowName(socketMessage.getMemberName());
					offerUser.setMemberId(socketMessage.getMemberId());
					offerUser.setOfferTime(socketMessage.getOfferTime());
					offerUser.setOfferPrice(socketMessage.getOfferPrice());
					refOfferUser(offerUser);
				}
				break;
			}

			default:
				break;
			}
		};
	};

}
