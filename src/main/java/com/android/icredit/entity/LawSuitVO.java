/*
 * Abstract base for records shown as titled rows: subclasses supply the title list, per-title
 * content, and a detail-mode switch.
 */
package com.android.icredit.entity;

import java.io.Serializable;

public abstract class LawSuitVO implements Serializable {

	private static final long serialVersionUID = 1624543550803816802L;
	
	public abstract String getTitleByPosition(int position);
	public abstract String getContentByTitle(String title);
	public abstract int getAvailableCount();
	public abstract boolean isDishonest();
	public abstract  void setDetail(boolean isDetail);
	
}
