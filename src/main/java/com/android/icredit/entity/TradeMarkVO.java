/*
 * Holds the summary form of a record as plain fields. It has no ApplyDate, ValidPeriod, Agent or
 * group items, which TradeMarkDetialVO carries.
 */
package com.android.icredit.entity;

public class TradeMarkVO {

	private String ID;
	private String Name;
	/**
	 * A String here, while TradeMarkDetialVO holds CategoryId as an int.
	 */
	private String CategoryId;
	private String Category;
	private String Person;
	/**
	 * A primitive boolean, so it reads false until setHasImage() is called.
	 */
	private boolean HasImage;
	private String ImageUrl;
	private String Flow;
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
	public String getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(String categoryId) {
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
