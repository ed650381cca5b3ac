/*
 * Holds the detail view of one record. It has the fields of TradeMarkVO plus ApplyDate,
 * ValidPeriod, Agent and a list of group items.
 */
package com.android.icredit.entity;

import java.util.List;

public class TradeMarkDetialVO {
	private String ID;
	private String Name;
	/**
	 * An int here, while TradeMarkVO stores CategoryId as a String.
	 */
	private int CategoryId;
	private String Category;
	private String Person;
	/**
	 * A primitive boolean, so it reads false when never set.
	 */
	private boolean HasImage;
	private String ImageUrl;
	private String Flow;
	private String ApplyDate;
	private String ValidPeriod;
	private List<String> ListGroupItems;
	private String Agent;
	
	public String getAgent() {
		return Agent;
	}
	public void setAgent(String agent) {
		Agent = agent;
	}
	public String getValidPeriod() {
		return ValidPeriod;
	}
	public void setValidPeriod(String validPeriod) {
		ValidPeriod = validPeriod;
	}
	public List<String> getListGroupItems() {
		return ListGroupItems;
	}
	/**
	 * Stores the caller's list reference as is, so later changes to that list show up through
	 * getListGroupItems().
	 */
	public void setListGroupItems(List<String> listGroupItems) {
		ListGroupItems = listGroupItems;
	}
	public String getApplyDate() {
		return ApplyDate;
	}
	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getPerson() {
		return Person;
	}
	public void setPerson(String person) {
		Person = person;
	}
	public boolean isHasImage() {
		return HasImage;
	}
	public void setHasImage(boolean hasImage) {
		HasImage = hasImage;
	}
	public String getFlow() {
		return Flow;
	}
	public void setFlow(String flow) {
		Flow = flow;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
}
