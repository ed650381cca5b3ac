/*
 * One Matrix holds all pan and zoom: fit() sets it once per image, touches post moves and scales
 * onto it, and clip() replays it on a bitmap. fit() runs from draw, touch and clip, but it waits
 * for a drawable and a laid-out width.
 */
package com.android.icredit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Crop image: drag to move and pinch to zoom under a ClipView of the same size; clip() returns
 * the square that ClipView frames. A new image first fills that square, centred.
 */
public class ClipImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private float lastDistance;
	private boolean fitted;

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Side of the crop square; for example, if INSET were 60, a 720 px wide view gives 600.
	 */
	private int side() {
		return getWidth() - 2 * ClipView.INSET;
	}

	private void fit() {
		Drawable d = getDrawable();
		if (d == null || fitted || getWidth() == 0) {
			return;
		}
		fitted = true;
		// Taking the larger ratio covers the square: a 300×200 image on a 600 side scales by
		// max(2, 3) = 3 to 900×600, then is centred in the view.
		float scale = Math.max((float) side() / d.getIntrinsicWidth(), (float) side() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		fitted = false;
		super.setImageDrawable(drawable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		fit();
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		fit();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Keeps whichever of the first two pointers stayed down, so the next one-finger move
			// starts from it instead of jumping.
			int keep = e.getActionIndex() == 0 ? 1 : 0;
			last.set(e.getX(keep), e.getY(keep));
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() > 1) {
				float distance = distance(e);
				// Ratio to the previous finger spread, so each move scales in small steps about
				// the fingers' midpoint.
				float scale = distance / lastDistance;
				matrix.postScale(scale, scale, (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
				lastDistance = distance;
			} else {
				matrix.postTranslate(e.getX() - last.x, e.getY() - last.y);
				last.set(e.getX(), e.getY());
			}
			setImageMatrix(matrix);
			break;
		}
		return true;
	}

	private static float distance(MotionEvent e) {
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}

	public Bitmap clip() {
		fit();
		Bitmap bitmap = Bitmap.createBitmap(side(), side(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifts the canvas so the square's top-left corner, inset horizontally and centred
		// vertically in the view, lands at the bitmap origin.
		canvas.translate(-ClipView.INSET, -(getHeight() - side()) / 2f);
		canvas.concat(matrix);
		getDrawable().draw(canvas);
		return bitmap;
	}
}
