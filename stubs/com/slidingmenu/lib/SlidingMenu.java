// Stand-in for the SlidingMenu library's SlidingMenu: a content layer over a menu (behind) layer; showing
// the menu slides the content aside, leaving the behind offset of it in view. Shadow and fade are not drawn.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int offset;
	private int touchMode = TOUCHMODE_FULLSCREEN;
	private boolean showing;
	private float downX;
	private float downY;
	private final int slop;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		above.setBackgroundColor(Color.WHITE);
		addView(behind);
		addView(above);
		behind.setVisibility(INVISIBLE);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Fills the content layer with a layout. */
	public void setContent(int layoutResID) {
		above.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, above, true);
	}

	/** Fills the menu (behind) layer with a layout. */
	public void setMenu(int layoutResID) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, behind, true);
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutBehind();
	}

	public void setBehindOffset(int offset) {
		this.offset = offset;
		layoutBehind();
	}

	private void layoutBehind() {
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.leftMargin = mode == RIGHT ? offset : 0;
		lp.rightMargin = mode == LEFT ? offset : 0;
		behind.setLayoutParams(lp);
	}

	/**
	 * Only fullscreen is told apart here, and every other mode acts as none when the menu is
	 * closed, whereas the SlidingMenu library also has a margin mode that lets a drag start near
	 * the content's edge.
	 */
	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setFadeDegree(float degree) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setShadowWidth(int width) {
	}

	/** Whether the menu is showing. */
	public boolean isMenuShowing() {
		return showing;
	}

	/** Toggles between menu and content. */
	public void toggle() {
		show(!showing);
	}

	public void showContent() {
		show(false);
	}

	/**
	 * The content layer jumps to its new place at once, whereas toggle() in the SlidingMenu
	 * library slides it across with an animation.
	 */
	private void show(boolean menu) {
		showing = menu;
		behind.setVisibility(menu ? VISIBLE : INVISIBLE);
		above.setTranslationX(menu ? (mode == LEFT ? 1 : -1) * (getWidth() - offset) : 0);
	}

	private boolean onContent(float x) {
		return !showing || (mode == LEFT ? x >= getWidth() - offset : x <= offset);
	}

	private boolean canSwipe() {
		return showing || touchMode == TOUCHMODE_FULLSCREEN;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			return showing && onContent(downX);
		}
		float dx = ev.getX() - downX;
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canSwipe() && onContent(downX)
				&& Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > slop && canSwipe()) {
				show((dx > 0) == (mode == LEFT));
			} else if (showing && onContent(downX)) {
				showContent();
			}
		}
		return canSwipe();
	}
}
