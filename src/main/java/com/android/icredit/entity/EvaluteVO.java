/*
 * Mutable holder for one of the user's reviews: record id, review text, date, and the name and
 * unique key of the reviewed enterprise. Each field has a plain getter and setter, the date is a
 * string, and the id accessors keep the leading underscore as get_id and set_id.
 */
package com.android.icredit.entity;

/**
 * 我的评价
 */
public class EvaluteVO {

	private String _id;
	private String content;
	private String date;
	private String enterpriseName;
	private String enterpriseUnique;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getEnterpriseUnique() {
		return enterpriseUnique;
	}

	public void setEnterpriseUnique(String enterpriseUnique) {
		this.enterpriseUnique = enterpriseUnique;
	}

}
