/*
 * Read-only record of one company's registration data: name, number, status, capital, operator,
 * kind, scope, address, term, check date and owning authority, all kept as strings, plus four
 * nested lists of partners, employees, branches and change records. Nothing in the class writes
 * the fields, and it has no constructor with arguments, so each getter returns null until
 * something outside fills the field. DetailListFragment shows its empty view for a null list, the
 * same as for an empty one.
 */
package com.android.icredit.entity;

import java.util.List;

public class CompanyVO {
	private String Name;
	private String No;
	private String UpdateTime;
	private String Status;
	private String StartDate;
	private String RegistCapi;
	private String OperName;
	private String EconKind;
	private String Scope;
	private String Address;
	private String TermStart;
	private String TeamEnd;
	private String CheckDate;
	private String BelongOrg;
	private List<PartnerVO> Partners;
	private List<EmployeeVO> Employees;
	private List<BrancheVO> Branches;
	private List<ChangeRecordsCVO> ChangeRecords;
	public String getName() {
		return Name;
	}
	public String getNo() {
		return No;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public String getStatus() {
		return Status;
	}
	public String getStartDate() {
		return StartDate;
	}
	public String getRegistCapi() {
		return RegistCapi;
	}
	public String getOperName() {
		return OperName;
	}
	public String getEconKind() {
		return EconKind;
	}
	public String getScope() {
		return Scope;
	}
	public String getAddress() {
		return Address;
	}
	public String getTermStart() {
		return TermStart;
	}
	public String getTeamEnd() {
		return TeamEnd;
	}
	public String getCheckDate() {
		return CheckDate;
	}
	public String getBelongOrg() {
		return BelongOrg;
	}
	public List<PartnerVO> getPartners() {
		return Partners;
	}
	public List<EmployeeVO> getEmployees() {
		return Employees;
	}
	public List<BrancheVO> getBranches() {
		return Branches;
	}
	public List<ChangeRecordsCVO> getChangeRecords() {
		return ChangeRecords;
	}
}
