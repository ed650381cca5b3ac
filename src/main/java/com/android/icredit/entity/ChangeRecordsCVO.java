/*
 * Read-only change record: the capitalised fields ProjectName, ChangeDate, BeforeContent and
 * AfterContent have getters only.
 */
package com.android.icredit.entity;

public class ChangeRecordsCVO {
	private String ProjectName;
	private String ChangeDate;
	private String BeforeContent;
	private String AfterContent;
	public String getProjectName() {
		return ProjectName;
	}
	public String getChangeDate() {
		return ChangeDate;
	}
	public String getBeforeContent() {
		return BeforeContent;
	}
	public String getAfterContent() {
		return AfterContent;
	}
}
