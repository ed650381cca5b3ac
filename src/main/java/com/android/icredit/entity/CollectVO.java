/*
 * Plain holder for one saved company, made up of string fields with no logic.
 */
package com.android.icredit.entity;

/**
 * 收藏的企业
 */
public class CollectVO {

	/**
	 * The underscore carries into the accessor names get_id and set_id.
	 */
	private String _id;
	private String name;
	/**
	 * Spelled provice, as are getProvice and setProvice; renaming it changes the accessor names
	 * callers use.
	 */
	private String provice;
	private String startDate;
	private String status;
	private String unique;
	/**
	 * Shown as the row date by CollectAdapter; it is kept as text and never parsed here.
	 */
	private String creDate;
	private String customerId;
	private String remarks1;
	private String remarks2;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}

	public String getCreDate() {
		return creDate;
	}

	public void setCreDate(String creDate) {
		this.creDate = creDate;
	}

	/**
	 * customerId, remarks1 and remarks2 can only be set through this class; there are no getters
	 * for them.
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setRemarks1(String remarks1) {
		this.remarks1 = remarks1;
	}

	public void setRemarks2(String remarks2) {
		this.remarks2 = remarks2;
	}

}
