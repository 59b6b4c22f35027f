// Stand-in for the PullToRefresh library (com.pulltorefresh.library): a small working replacement.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshAndLoadMoreListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	private OnRefreshAndLoadMoreListener<T> mListener;
	private boolean mRefreshing;
	private boolean mAtTop;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener<T> listener) {
		mListener = listener;
	}

	/** 下拉刷新: the listener reloads (also called when the user pulls down at the top). */
	public void setRefreshing() {
		call(true);
	}

	/** 加载更多: the listener loads the next page (also called when the user reaches the end). */
	public void loadMore() {
		call(false);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	private void call(boolean down) {
		if (mListener == null || mRefreshing) return;
		mRefreshing = true;
		if (down) {
			mListener.onPullDownToRefresh(this);
		} else {
			mListener.onPullUpToRefresh(this);
		}
	}

	// children written inside the layout tag go into the refreshable view
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mAtTop = !mRefreshableView.canScrollVertically(-1);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mAtTop && ev.getY() - mDownY > getHeight() / 4) {
			setRefreshing();
		}
		return super.dispatchTouchEvent(ev);
	}
}
