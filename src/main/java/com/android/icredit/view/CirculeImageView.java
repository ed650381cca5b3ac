/*
 * Supplies HeadImage with an oval mask the size of the view, so the drawn image is cut to a circle
 * or ellipse.
 */
package com.android.icredit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CirculeImageView extends HeadImage{

	public CirculeImageView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CirculeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CirculeImageView(Context context) {
		super(context);
	}

	@Override
	public Bitmap createMask() {
		// ARGB_8888 keeps an alpha channel. HeadImage draws this mask with DST_IN, so image pixels
		// under the opaque oval stay and the transparent corners erase the image.
		final Bitmap mask=Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas=new Canvas(mask);
		final Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		final float width=getWidth();
		final float height=getHeight();
		RectF rect=new RectF(0, 0, width, height);
		canvas.drawOval(rect, paint);
		return mask;
	}
	
}
