/*
 * Holds one result row. The four-argument constructor fills Unique, Name, OperName and Status.
 */
package com.android.icredit.entity;

public class TimeResultVO {

	private String Unique;
	private String Name;
	private String OperName;
	private String Status;
	/**
	 * Estiblish, Finanacializs, State and Address have getters but nothing in this class assigns
	 * them. They keep their defaults, null or 0, unless set from outside the constructors and
	 * setters.
	 */
	private String Estiblish;
	private int Finanacializs;
	private String State;
	private String Address;
	public TimeResultVO() {
		super();
	}
	

	public TimeResultVO(String unique, String name, String operName,
			String status) {
		super();
		Unique = unique;
		Name = name;
		OperName = operName;
		Status = status;
	}


	public String getUnique() {
		return Unique;
	}
	public void setUnique(String unique) {
		Unique = unique;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getOperName() {
		return OperName;
	}
	public void setOperName(String operName) {
		OperName = operName;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	

	public String getEstiblish() {
		return Estiblish;
	}
	public int getFinanacializs() {
		return Finanacializs;
	}
	public String getState() {
		return State;
	}
	public String getAddress() {
		return Address;
	}

}
