/*
 * Mutable pair of an int resource id and a label text, each with a getter and setter.
 */
package com.android.icredit.entity;

/**
 * 菜单项: 图标与文字
 */
public class MenuVO {
	private int resId;
	private String resText;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getResText() {
		return resText;
	}

	public void setResText(String resText) {
		this.resText = resText;
	}
}
