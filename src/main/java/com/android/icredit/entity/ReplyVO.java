/*
 * Read-only strings for the reply's id, author name, author photo URL, creation date and text; the
 * date is kept as text and not parsed.
 */
package com.android.icredit.entity;

/** One reply to a community topic. */
public class ReplyVO {
	private String id;
	private String name;
	private String photoUrl;
	private String createdDate;
	private String content;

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

	public String getContent() {
		return content;
	}
}
