// Stand-in for DragSortListView (com.mobeta.android.dslv): a small working replacement (long-press and move to reorder, swipe sideways to remove).
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private int mFrom = INVALID_POSITION;
	private float mDownX;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	/**
	 * No floating copy of the row follows the finger here, unlike DragSortListView, which draws
	 * the dragged item as it moves.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
		boolean held = ev.getEventTime() - ev.getDownTime() >= ViewConfiguration.getLongPressTimeout();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mFrom = pos;
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// held down long enough: the item is dragged, so a scrolling parent must not take the touch
			if (held && mFrom != INVALID_POSITION && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			if (mFrom != INVALID_POSITION) {
				if (mRemoveListener != null && Math.abs(ev.getX() - mDownX) > getWidth() / 2) {
					mRemoveListener.remove(mFrom);
				} else if (mDropListener != null && held && pos != INVALID_POSITION && pos != mFrom) {
					mDropListener.drop(mFrom, pos);
				}
			}
			mFrom = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			mFrom = INVALID_POSITION;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
