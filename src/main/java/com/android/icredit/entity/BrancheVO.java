/*
 * Read-only branch record: the capitalised fields Name, RegNo and BelongOrg have getters but no
 * setters.
 */
package com.android.icredit.entity;

public class BrancheVO {
	private String Name;
	private String RegNo;
	private String BelongOrg;
	public String getName() {
		return Name;
	}
	public String getRegNo() {
		return RegNo;
	}
	public String getBelongOrg() {
		return BelongOrg;
	}
}
