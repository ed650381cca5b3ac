/*
 * Holds one history entry made of a search key, a province name, a first letter and a creation
 * date, all as plain strings.
 */
package com.android.icredit.entity;

public class ScanHistoryVO {

	private String searchKey;
	public String getCreDate() {
		return creDate;
	}

	public void setCreDate(String creDate) {
		this.creDate = creDate;
	}

	private String creDate;
	private String provinceName;
	private String firstLetter;

	
	public ScanHistoryVO() {
	
	}

	/**
	 * Fills three of the four fields. creDate stays null until setCreDate() is called.
	 */
	public ScanHistoryVO(String searchKey, String provinceName,
			String firstLetter) {
		super();
		this.searchKey = searchKey;
		this.provinceName = provinceName;
		this.firstLetter = firstLetter;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	

}
