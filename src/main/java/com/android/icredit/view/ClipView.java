/*
 * Draws a crop frame: translucent black shade over everything outside a centered square, plus a
 * white two-pixel outline around that square.
 */
package com.android.icredit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	public static final int INSET = 50;
	private Paint paint;

	public ClipView(final Context context) {
		this(context, null);
	}

	public ClipView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		final int viewWidth = this.getWidth();
		final int viewHeight = this.getHeight();

		// Side of the square, which spans the width less INSET on each side and is centered
		// vertically. For a 600 by 1000 view, w is 500 and the square runs from x 50 to 550 and
		// from y 250 to 750.
		final int w = viewWidth - INSET * 2;

		// Alpha 0xaa lets the content show through dimmed. The four rectangles tile the area
		// around the square without overlapping.
		paint.setColor(0xaa000000);

		// Draw the top
		canvas.drawRect(0, 0, viewWidth, (viewHeight - w) / 2, paint);

		// Draw the bottom
		canvas.drawRect(0, (viewHeight + w) / 2, viewWidth, viewHeight,
				paint);

		// Draw the left
		canvas.drawRect(0, (viewHeight - w) / 2, INSET, (viewHeight + w)
				/ 2, paint);

		// Draw the right
		canvas.drawRect(INSET + w, (viewHeight - w) / 2, viewWidth,
				(viewHeight + w) / 2, paint);

		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2);

		// The top
		canvas.drawLine(INSET, (viewHeight - w) / 2, viewWidth - INSET,
				(viewHeight - w) / 2, paint);

		// The bottom
		canvas.drawLine(INSET, (viewHeight + w) / 2, viewWidth - INSET,
				(viewHeight + w) / 2, paint);

		// The left
		canvas.drawLine(INSET, (viewHeight - w) / 2, INSET,
				(viewHeight + w) / 2, paint);

		// The right
		canvas.drawLine(viewWidth - INSET, (viewHeight - w) / 2, viewWidth
				- INSET, (viewHeight + w) / 2, paint);
	}
}
