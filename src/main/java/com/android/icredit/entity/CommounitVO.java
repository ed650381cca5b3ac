/*
 * The three counters have setters so callers can update them in place, while the other topic
 * fields can only be read.
 */
package com.android.icredit.entity;

import java.util.ArrayList;
import java.util.List;

/** One community topic (thread) with its replies. */
public class CommounitVO {
	private String id;
	private String name;
	private String photoUrl;
	private String createdDate;
	private String toptic;
	private int favoutCount;
	private int viewCount;
	/**
	 * Kept apart from replys.size() and not updated when the list changes.
	 */
	private int replysCount;
	/**
	 * Starts as an empty list rather than null, and getReplys returns this same list, so changes
	 * made through the returned list change the topic.
	 */
	private List<ReplyVO> replys = new ArrayList<ReplyVO>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getToptic() {
		return toptic;
	}

	public int getFavoutCount() {
		return favoutCount;
	}

	public void setFavoutCount(int favoutCount) {
		this.favoutCount = favoutCount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getReplysCount() {
		return replysCount;
	}

	public void setReplysCount(int replysCount) {
		this.replysCount = replysCount;
	}

	public List<ReplyVO> getReplys() {
		return replys;
	}
}
