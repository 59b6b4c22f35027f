/*
 * Lays out products as a two-column waterfall inside a pull-to-refresh scroll view, and each new
 * ProductItemView goes to whichever column is currently shorter. Every item is tagged with its top
 * and bottom offset in its column, and checkVisibility uses those tags to update only items near
 * the visible area. Live prices arrive from ProductReceiver through newPriceHandler and wait in
 * productPrices until a visibility check applies them. checkHandler runs that check every 30
 * seconds from construction until the view is detached.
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

/**
 * 封装的商品列表组件
 * 
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak", "MissingSuperCall" })
public class ProductWallView extends LinearLayout implements IConstants {

	private final String tag = "PhotoWallView";

	private boolean checkVisibility = true;
	// Milliseconds per second; checkHandler multiplies it by 30 for its polling delay.
	private final int CHECK_TIMEER = 1000;
	// products为原始数据
	private List<Product> products = new ArrayList<Product>();
	// productViews为View数据
	private List<ProductItemView> productItemViews = new ArrayList<ProductItemView>();

	private LinearLayout mImages1;
	private LinearLayout mImages2;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ScrollView mScrollView;

	// 第一列的高度
	private int images1Height;
	// 第二列的高度
	private int images2Height;

	private Context mContext;

	private ProductReceiver productReceiver;

	@SuppressLint("HandlerLeak")
	Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Re-posting before the check keeps the loop alive: each message 1 schedules the
				// next one 30 000 ms later, and removing message 1 in onDetachedFromWindow ends
				// it. Other codes, such as the 0 sent from the constructor, fall to default and do
				// nothing.
				sendEmptyMessageDelayed(1, CHECK_TIMEER * 30);// 30秒刷新一次
				checkVisibility(false);
				break;
			default:
				break;
			}
		}
	};

	// Pending prices keyed by worksId; a newer price for the same work overwrites the older one,
	// and an entry is removed once it has been applied to a nearby item.
	private Map<Integer, Integer> productPrices = new HashMap<Integer, Integer>();
	private Handler newPriceHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				SocketMessage socketMessage = (SocketMessage) msg.getData()
						.getSerializable("com.syrovio.auction.product.receiver");
				productPrices.put(socketMessage.getWorksId(),
						socketMessage.getOfferPrice());
				break;
			}
		};
	};

	private ProductWallView(Context context, List<Product> products) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photo_wall1, this, true);
		initView();
		addData(products);
		checkHandler.sendEmptyMessage(0);
		checkHandler.sendEmptyMessage(1);
	}

	public ProductWallView(Context context) {
		this(context, new ArrayList<Product>());
	}

	// The attribute set is not read; an inflated wall starts empty, like the single-argument form.
	public ProductWallView(Context context, AttributeSet attrs) {
		this(context, new ArrayList<Product>());

	}

	public ProductWallView(Context context, List<Product> products,
			final ViewGroup parentView) {
		this(context, products);
		// Attaches itself to the parent, then 100 ms later copies the parent's height into its own
		// minimum height, reading that height after the delay rather than during construction.
		parentView.addView(ProductWallView.this);

		new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				ProductWallView.this.setMinimumHeight(parentView.getHeight());
			}
		}.sendEmptyMessageDelayed(0, 100);
	}

	private void initView() {
		productReceiver = new ProductReceiver(mContext, newPriceHandler);
		mImages1 = (LinearLayout) findViewById(R.id.imgs_1);
		mImages2 = (LinearLayout) findViewById(R.id.imgs_2);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroll);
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

	// Items count as near the viewport when their tagged span, widened by 1024 px each way,
	// overlaps the range from getScrollY() to getScrollY() plus this view's height. For example,
	// tags 2000 to 2400 with scrollY 3000 and height 800 give 976 to 3424, which overlaps 3000 to
	// 3800, so that item takes its pending price and redraws it. Items farther away keep their
	// pending price in the map.
	public void checkVisibility(boolean reSetImage) {
		if (checkVisibility) {
			for (int i = 0; i < productItemViews.size(); i++) {
				ProductItemView productItemView = productItemViews.get(i);
				int borderTop = (Integer) productItemView
						.getTag(R.string.border_top) - 1024;
				int borderBottom = (Integer) productItemView
						.getTag(R.string.border_bottom) + 1024;
				if (borderBottom > mScrollView.getScrollY()
						&& borderTop < mScrollView.getScrollY() + this.getHeight()) {
					// 设置价格
					if (productPrices.containsKey(productItemView
							.getProductId())) {
						long price = productPrices.get(productItemView
								.getProductId());
						productItemView.setPrice(price);
						productPrices.remove(productItemView.getProductId());
					}
					// 重设图片
					if (reSetImage)
						productItemView.reSetImage();
					// 重设价格
					productItemView.rePrice();
				}
			}
		}
	}

	// 数据新增都走这里
	public void addView(Product product) {
		// Column choice and the tagged bottom use product.getPicHeight(), while the running column
		// total adds the item's getViewHeight().
		ProductItemView productItemView = new ProductItemView(mContext, product);
		LinearLayout images = getMinHeightLayout(productItemView,
				product.getPicHeight());
		images.addView(productItemView);
		// Totals are kept by comparing layout ids, so the two columns must have distinct ids.
		if (images.getId() == mImages1.getId())
			images1Height += productItemView.getViewHeight();
		else
			images2Height += productItemView.getViewHeight();

		Log.d(tag, String.format("%d    %d", images1Height, images2Height));
		MemoryUtil.log(mContext);

		productItemViews.add(productItemView);
	}

	// 根据高度决定放到那一列中
	public LinearLayout getMinHeightLayout(
			ProductItemView productItemView, int height) {
		LinearLayout images;
		// Ties go to the first column, so with both totals at zero the first item lands in
		// mImages1.
		if (images1Height <= images2Height) {
			productItemView
					.setTag(R.string.border_top, images1Height);
			productItemView.setTag(R.string.border_bottom, images1Height
					+ height);

			Log.d(tag, String.format("top:%d, bottom:%d", images1Height,
					images1Height + height));

			images = mImages1;
		} else {
			productItemView
					.setTag(R.string.border_top, images2Height);
			productItemView.setTag(R.string.border_bottom, images2Height
					+ height);

			Log.d(tag, String.format("set___top:%d, bottom:%d", images1Height,
					images1Height + height));

			images = mImages2;
		}
		return images;
	}

	// 添加数据
	public void addData(List<Product> products) {
		System.gc();
		// A null list adds nothing; otherwise products are kept in order and each one gets a view.
		if (products != null) {
			for (int index = 0; index < products.size(); index++) {
				Product product = products.get(index);
				this.products.add(product);
				addView(product);
			}
		}
		return;
	}

	public int getMaxScrollY() {
		// The shorter column's height, the depth down to which both columns have content.
		return Math.min(images1Height, images2Height);
	}

	public ScrollView getScrollView() {
		return mScrollView;
	}

	// 清除数据
	public void clearData() {
		// Resets the views, both column totals, the product list and the pending prices, so the
		// next addData starts both columns at zero; the receiver and the 30-second check keep
		// running.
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

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping the receiver and cancelling message 1 here ends both price updates and the
		// polling loop.
		productReceiver.stop();
		checkHandler.removeMessages(1);
	}
}
