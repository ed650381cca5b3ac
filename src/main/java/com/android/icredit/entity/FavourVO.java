/*
 * Holds only the unique key of one favourite enterprise, with getter and setter.
 */
package com.android.icredit.entity;

public class FavourVO {
	private String unique;
	public String getUnique() {
		return unique;
	}
	public void setUnique(String unique) {
		this.unique = unique;
	}
}
