/*
 * Lays out products as item views in two vertical columns inside a pull-to-refresh scroll view,
 * always putting the next item in the shorter column and tagging it with its top and bottom
 * offsets. Offer prices given to newPriceHandler wait in productPrices until checkVisibility finds
 * the matching item near the viewport, applies the price and drops the entry. A self-repeating
 * message on checkHandler runs that check every 30 seconds from construction until the view is
 * detached. Each item view receives handler1, so the public constructor sets it before any product
 * is added.
 */
package com.syrovio.auct.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.receiver.ProductReceiver;
import com.syrovio.auct.util.MemoryUtil;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "UseSparseArrays", "HandlerLeak", "MissingSuperCall" })
public class ProductWallView1 extends LinearLayout implements IConstants {

	private final String tag = "PhotoWallView";

	private LinearLayout mImages1; // 图片墙列1
	private LinearLayout mImages2; // 图片墙列2

	// Running pixel totals of each column, used to pick the column for the next item and as the
	// base of its border tags; clearData returns both to 0.
	private int images1Height; // 图片墙1的高度
	private int images2Height; // 图片墙2的高度

	private PullToRefreshScrollView mPullToRefreshScrollView;

	private ScrollView mScrollView;

	private ProductReceiver productReceiver;

	// When false, checkVisibility does nothing, so incoming prices stay queued in productPrices
	// until it is switched back on.
	private boolean checkVisibility = true; // 是否检测显示

	// Base interval in milliseconds; the timer waits 30 times this, 30,000 ms, between checks.
	private final int CHECK_TIMEER = 1 * 1000; // 定时检测的基准间隔（毫秒）

	private List<Product> products = new ArrayList<Product>();// 需要展示的产品数据
	private List<ProductItemView2> productItemViews = new ArrayList<ProductItemView2>(); // 产品视图

	private Handler handler1;// 传递给产品视图的Handler
	private int touserId;// 个人标识
	
	@SuppressLint("HandlerLeak")
	Handler checkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:


				break;
			case 1:
				sendEmptyMessageDelayed(1, CHECK_TIMEER * 30);

				checkVisibility(false);

				break;

			default:
				break;
			}

		}

	};

	// Latest offer per product id; a newer offer for the same id overwrites the older one, so only
	// the last price received before the item comes near the viewport is shown.
	private Map<Integer, Integer> productPrices = new HashMap<Integer, Integer>(); // 存储产品的价格变化

	private Handler newPriceHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Reads the SocketMessage stored under this key in the message bundle and records
				// its offer price by works id.
				SocketMessage message2 = (SocketMessage) msg
						.getData()
						.getSerializable("com.syrovio.auction.product.receiver");
				productPrices.put(message2.getWorksId(),
						message2.getOfferPrice());
				break;

			default:
				break;
			}

		}

	};

	private Context mContext;

	// Builds an empty wall with touserId 1 and no handler for the item views.
	public ProductWallView1(Context context) {
		this(context, new ArrayList<Product>(),1);
	}

	private ProductWallView1(Context context, final List<Product> products,
		 int touserId) {
		// Order matters: the layout must be inflated before initView looks up the columns and
		// scroll view, and initView must run before addData places items.
		super(context);
		mContext = context;
		this.touserId=touserId;
		LayoutInflater.from(context).inflate(R.layout.view_photo_wall2, this,true);
		initView();
		addData(products);
		// Message 1 starts the periodic check at once; it keeps rescheduling itself until
		// onDetachedFromWindow removes it.
		checkHandler.sendEmptyMessage(0);
		checkHandler.sendEmptyMessage(1);

	}

	public ProductWallView1(Context context, AttributeSet attrs) {
		this(context, new ArrayList<Product>(),1);
	}

	// Delegates with a null list so nothing is built before handler1 is assigned; the products are
	// added only afterwards, so every item view gets the handler.
	public ProductWallView1(Context context, final List<Product> products,
			final ViewGroup parentView, Handler handler,int touserId) {
		this(context, null,touserId);
		handler1 = handler;
		addData(products);
		// The parent's height is read after a 100 ms delay rather than now, when the parent may
		// not have been laid out yet.
		parentView.addView(this);
		new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setMinimumHeight(parentView.getHeight());
			}
		}.sendEmptyMessageDelayed(0, 100);

	}

	private void initView() {
		// The receiver is given newPriceHandler, whose messages fill productPrices.
		productReceiver = new ProductReceiver(mContext, newPriceHandler);
		mImages1 = (LinearLayout) findViewById(R.id.imgs_1);
		mImages2 = (LinearLayout) findViewById(R.id.imgs_2);

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroll);
		// checkVisibility reads scroll offsets from this inner ScrollView, not from the
		// pull-to-refresh wrapper.
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
	}

	public void setOnRefreshAndLoadMoreListener(
			PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView> onRefreshListener) {
		mPullToRefreshScrollView
				.setOnRefreshAndLoadMoreListener(onRefreshListener);
	}

	public void onRefreshComplete() {
		mPullToRefreshScrollView.onRefreshComplete();
	}

	public void checkVisibility(boolean checkAgain) {

		if (checkVisibility) {
			for (int i = 0; i < productItemViews.size(); i++) {
				ProductItemView2 productItemView = productItemViews.get(i);

				// Every item added through addView carries these tags from getMinHeightLayout; the
				// 1024 px margin on each side lets items just off screen be updated before they
				// scroll in.
				int top = (Integer) productItemView.getTag(R.string.border_top)-1024;// 控制提前量
				int bottom = (Integer) productItemView
						.getTag(R.string.border_bottom)+1024;

				// Example: tags 3000 and 3400 widen to 1976 and 4424; with a view height of 800,
				// at scrollY 1000 the check fails because 1976 is not below 1800, while at scrollY
				// 1500 it passes because 1976 is below 2300.
				if (bottom > mScrollView.getScrollY()
						&& top < mScrollView.getScrollY() + getHeight()) {

					// A pending price is applied and redrawn only here, then removed so the same
					// offer is not applied again on the next pass.
					if (productPrices.containsKey(productItemView.getProductId())) {
						long price = productPrices.get(productItemView
								.getProductId());
						productItemView.setPrice(price);
						productItemView.rePrice();
						productPrices.remove(productItemView.getProductId());
					}

					// The timer always passes false, so images are reset only when a caller asks
					// for it with true.
					if (checkAgain) {
						productItemView.reSetImage();
						
					}

				}
			}
		}

	}

	// Items are placed in the order given; the column grows by the item view's height, which is
	// not the same value as the picture height used for its border tags.
	public void addView(Product product) {
		ProductItemView2 productItemView = new ProductItemView2(mContext,
				product,handler1);

		LinearLayout mLinearLayout = getMinHeightLayout(productItemView,product.getPicHeight());

		mLinearLayout.addView(productItemView);

		// Columns are told apart by view id, so imgs_1 and imgs_2 must carry different ids.
		if (mLinearLayout.getId() == mImages1.getId()) {
			images1Height += productItemView.getViewHeight();
		} else {
			images2Height += productItemView.getViewHeight();
		}
		Log.d(tag,
				String.format("%d    %d", images1Height, images2Height));

		MemoryUtil.log(mContext);

		productItemViews.add(productItemView);
	}

	// Chooses the shorter column, ties going to column 1, and tags the item with top at that
	// column's current height and bottom at top plus height. Example: heights 0 and 0 with height
	// 300 give column 1 and tags 0 and 300; if the view then adds 350, the next item goes to
	// column 2 at top 0.
	public LinearLayout getMinHeightLayout(
			ProductItemView2 productItemView, int height) {
		LinearLayout mLinearLayout = mImages1;
		if (images1Height <= images2Height) {
			productItemView.setTag(R.string.border_top, images1Height);
			productItemView.setTag(R.string.border_bottom, images1Height
					+ height);
			Log.d(tag, String.format("top:%d, bottom:%d", images1Height,
					(images1Height + height)));
		} else {
			mLinearLayout = mImages2;
			productItemView.setTag(R.string.border_top, images2Height);
			productItemView.setTag(R.string.border_bottom, images2Height
					+ height);
			Log.d(tag, String.format("set___top:%d, bottom:%d",
					images2Height, (images2Height + height)));
		}

		return mLinearLayout;
	}

	// A null list adds nothing; products are appended to the ones already shown, so new items
	// continue below the current column ends.
	public void addData(final List<Product> products) {
		System.gc();
		if (products != null) {
			for (int i = 0; i < products.size(); i++) {
				final Product product = products.get(i);
				this.products.add(product);
				addView(product);

			}
		}
	}

	// Height of the shorter column, beyond which one of the two columns has no more content.
	public int getMaxScrollY() {
		return Math.min(images1Height, images2Height);
	}

	public ScrollView getScrollView() {
		return mScrollView;
	}

	// With both heights back at 0 the next item starts at top 0 of column 1; pending prices are
	// dropped as well, while the timer and receiver keep running.
	public void clearData() {
		productItemViews.clear();
		images1Height = 0;
		images2Height = 0;
		mImages1.removeAllViews();
		mImages2.removeAllViews();
		products.clear();
		destroyProductItemView();
	}

	private void destroyProductItemView() {
	
		productPrices.clear();
	}

	public boolean isCheckVisibility() {
		return checkVisibility;
	}

	public void setCheckVisibility(boolean checkVisibility) {
		this.checkVisibility = checkVisibility;
	}

	public int size() {
		return productItemViews.size();
	}

	// Stops the receiver and the 30 s timer, then clears items and pending prices; the timer is
	// only started in the constructor, so it does not resume if the view is attached again.
	@Override
	protected void onDetachedFromWindow() {

		productReceiver.stop();
		checkHandler.removeMessages(1);
		clearData();
	}

}
