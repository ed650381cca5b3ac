/*
 * One staff member of a company: name and job title, read-only.
 */
package com.android.icredit.entity;

public class EmployeeVO {
	private String Name;
	private String Job;
	public String getName() {
		return Name;
	}
	public String getJob() {
		return Job;
	}
}
