package com.android.icredit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the drawable through a mask from createMask(). DST_IN keeps drawable pixels only where the
 * mask is opaque.
 */
public abstract class HeadImage extends ImageView {

	private final static Xfermode xfermode=new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	//use to draw mask
	private Paint maskPaint;
	//store the mask bitmap
	private Bitmap maskBitmap;
	/** Subclass implementation should create a mask bitmap.<br/>
	 * To effect properly,the mask bitmap size should be same as view size.
	 * **/
	public abstract Bitmap createMask();
	
	public HeadImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HeadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadImage(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable=getDrawable();
		// With no drawable nothing is drawn, because super.onDraw is never called.
		if(drawable==null){
			return;
		}
		try{
			if(null==maskPaint){
				maskPaint=new Paint();
				maskPaint.setFilterBitmap(false);
				maskPaint.setXfermode(xfermode);
			}
			// The offscreen layer confines DST_IN to the drawable, so pixels already on the canvas
			// are not cut out.
			int count=canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			//draw bitmap
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
			
			// The mask is cached across draws and rebuilt when missing, recycled or of another size
			// than the view.
			if(null==maskBitmap||maskBitmap.isRecycled()||maskBitmap.getWidth()!=getWidth()||maskBitmap.getHeight()!=getHeight()){
				maskBitmap=createMask();
			}
			//draw mask
			canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
			canvas.restoreToCount(count);
		}catch(Exception e){
			System.out.println("Attempting to draw with recycled bitmap. View ID = ");
		}
	}
}
