/*
 * Draws the letters in equal vertical slots and maps a touch's y to the same slots, so drawing and
 * hit testing agree at any height.
 */
package com.android.icredit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母导航条: 竖排字母, 按下或滑到某字母时回调并在 textView 中显示该字母, 抬起时隐藏.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private String[] letters = new String[0];
	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff666666);
	}

	public void setLetters(String[] letters) {
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		// For example, 26 letters on 520 px give 20 px slots, 16 px text when the bar is at least
		// 20 px wide, and a first baseline at 16.
		float slot = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, slot * (i + 1) - slot * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			return true;
		}
		// y = 105 on 520 px with 26 letters gives 5.25, the sixth letter; the int cast truncates
		// toward zero, so a touch slightly above the top still picks the first letter.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (index >= 0 && index < letters.length && listener != null) {
			// Fires on every down and move, even when the letter repeats, and the letter text is
			// shown only when a listener is set.
			listener.onTouchingLetterChanged(letters[index]);
			if (textView != null) {
				textView.setText(letters[index]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}
}
