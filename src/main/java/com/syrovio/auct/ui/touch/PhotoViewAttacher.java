/*
 * Adds zoom to an ImageView: pinch and double tap change a tracked scale, drags pan the image only
 * while zoomed, and single taps go to an optional listener. It installs itself as the view's touch
 * listener and feeds every event to both a scale detector and a gesture detector. On the first
 * zoom step it copies the view's current image matrix, remembers the scale type and switches to
 * MATRIX. reset switches back once the scale falls to about 1.
 */
package com.syrovio.auct.ui.touch;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 给 ImageView 加上缩放: 双指缩放, 双击放大/还原, 放大后拖动, 单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Upper bound applied only to pinch zoom; double tap only ever moves between 1 and 2.
	 */
	private static final float MAX_SCALE = 3f;

	private final ImageView mImageView;
	private final Matrix mMatrix = new Matrix();
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	/**
	 * Non-null exactly while zoomed, holding the scale type to restore; zoom sets it and reset
	 * clears it.
	 */
	private ScaleType mBaseScaleType;
	private float mScale = 1f;
	private OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// From scale 1, factor 2 gives scale 2. From any zoom, factor 1/mScale brings the
				// product to 1 (for example 2.5 times 0.4), and zoom then resets.
				zoom(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (mScale > 1f) {
					// Scroll deltas are the last position minus the current one, so they are
					// negated to move the image with the finger.
					mMatrix.postTranslate(-dx, -dy);
					mImageView.setImageMatrix(mMatrix);
				}
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The clamp keeps the resulting scale between 1 and MAX_SCALE. At mScale 2 the
				// factor is held in [0.5, 1.5], so a pinch factor of 2 becomes 1.5 and the scale
				// lands at 3.
				float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
				zoom(factor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	private void zoom(float factor, float x, float y) {
		if (mImageView.getDrawable() == null) {
			return;
		}
		// First zoom step: start from the matrix the current scale type produced, so the image
		// does not jump when the view switches to MATRIX.
		if (mBaseScaleType == null) {
			mMatrix.set(mImageView.getImageMatrix());
			mBaseScaleType = mImageView.getScaleType();
			mImageView.setScaleType(ScaleType.MATRIX);
		}
		mScale *= factor;
		// The 1.01 margin absorbs float error, so zooming back to about 1 restores the original
		// scale type rather than leaving the image nearly unscaled in MATRIX mode.
		if (mScale <= 1.01f) {
			reset();
			return;
		}
		// Scales around the gesture point, so that point stays fixed on screen.
		mMatrix.postScale(factor, factor, x, y);
		mImageView.setImageMatrix(mMatrix);
	}

	/** 还原到未缩放时的显示方式 */
	public void reset() {
		// reset leaves mMatrix as it is; the next first zoom overwrites it from the view.
		mScale = 1f;
		if (mBaseScaleType != null) {
			mImageView.setScaleType(mBaseScaleType);
			mBaseScaleType = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// At the start of each gesture, a zoomed image stops its parent, such as a ViewPager, from
		// stealing the drag, so panning works; at scale 1 the parent may still swipe pages.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consumes the event, so later events of the same gesture keep arriving here.
		return true;
	}
}
