package com.syrovio.auct.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只有图的按钮: 把它的 contentDescription 写在图上, 让只有一块底色的按钮也说得出它做什么 (它隐藏时字也跟着隐藏)。
 */
public class WordImageButton extends ImageButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Uses 14sp, since scaledDensity follows the user's font scale.
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first so the word lies on top of it.
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// Ascent is negative, so this baseline puts the middle of the text at the view's
			// vertical middle.
			canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
		}
	}
}
