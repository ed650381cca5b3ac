/*
 * Holds one case record and shows it as titled rows. getAvailableCount() picks the title strings
 * that apply and stores them in a static list shared by every DishonestVO. getTitleByPosition()
 * reads a title back by index, and getContentByTitle() turns that title into a field value,
 * reformatting the two date fields. The detail flag from setDetail() decides whether the header
 * rows come first. So the flag must be set before the count is taken, and the count must be taken
 * before any title is read.
 */
package com.android.icredit.entity;

import android.text.TextUtils;

import com.android.icredit.util.AppConfig;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DishonestVO extends LawSuitVO implements Serializable {
	
	/**
	 * Each title constant is both the label shown and the key getContentByTitle() compares
	 * against. OPERATED, ORG_NO, EXECUTE_COURT, LIAN_DATE and LIAN_NO hold the same text as
	 * constants in OperatoredVO.
	 */
	public static final String OPERATED = "被执行人";
	public static final String SEXY = "性别";
	public static final String ORG_NO = "被执行人证号";
	
	public static final String LAW_YIWU = "生效法律文书确定的义务";
	public static final String EXECUTE_STATUS = "被执行人的履行情况";
	public static final String ACTION_REMARK = "失信被执行人行为具体情形";
	public static final String AGE = "年龄";
	public static final String PUBLIC_DATE = "发布时间";
	
	public static final String EXECUTE_COURT = "执行法院";
	public static final String EXECUTE_PROVICE = "省份";
	public static final String EXECUTE_NO = "执行依据文号";
	public static final String LIAN_DATE = "立案时间";
	public static final String LIAN_NO = "案号";
	public static final String EXECUTE_UNITE = "做出执行依据单位";

	/** Titles to show, rebuilt by getAvailableCount(). */
	public static List<String> list = new ArrayList<String>();
	
	/**
	 * Fixed so that serialized instances stay readable while the class shape matches. The static
	 * title list is not part of the serialized state.
	 */
	private static final long serialVersionUID = 173064823976548861L;

	private String Id;
	/**
	 * Sourceid and Follows are ints here, but Strings in OperatoredVO.
	 */
	private int Sourceid;
	private String Uniqueno;
	private String Name;
	private String Liandate;
	private String Anno;
	private String Orgno;
	private String Ownername;
	private String Executegov;
	private String Province;
	private String Executeunite;
	private String Yiwu;
	private String Executestatus;
	private String Actionremark;
	private String Publicdate;
	private int Follows;
	/**
	 * An age of 0 counts as absent, and getAvailableCount() then leaves out the AGE row.
	 */
	private int Age;
	/**
	 * A null or empty value leaves out the SEXY row.
	 */
	private String Sexy;
	private String Createdate;
	private String Updatedate;
	private String Executeno;
	private String Performedpart;
	private String Unperformpart;
	private int Isperson;

	/**
	 * Date rows go through AppConfig's parser and then its formatter. When parsing fails or the
	 * date is missing, the exception is printed and null is returned. Unmatched titles get the fixed placeholder
	 * string, not null.
	 */
	@Override
	public String getContentByTitle(String title) {
		String string = null;
		if (LAW_YIWU.equals(title)) {
			string = this.getYiwu();
		} else if (EXECUTE_STATUS.equals(title)) {
			string = this.getExecutestatus();
		} else if (ACTION_REMARK.equals(title)) {
			string = this.getActionremark();
		} else if (EXECUTE_COURT.equals(title)) {
			string = this.getExecutegov();
		} else if (EXECUTE_PROVICE.equals(title)) {
			string = this.getProvince();
		} else if (EXECUTE_NO.equals(title)) {
			string = this.getExecuteno();
		} else if (LIAN_DATE.equals(title)) {
			try {
				// Both date rows follow the same route: the raw string is parsed into a Date and
				// printed again with AppConfig.dateFormat, so the shown text can differ from the
				// stored one.
				string = AppConfig.dateFormat
						.format(AppConfig.dateParser.parse(this.getLiandate()));
			} catch (ParseException | NullPointerException e) {
				e.printStackTrace();
			}
		} else if (LIAN_NO.equals(title)) {
			string = this.getAnno();
		} else if (EXECUTE_UNITE.equals(title)) {
			string = this.getExecuteunite();
		} else if (PUBLIC_DATE.equals(title)) {
			try {
				string = AppConfig.dateFormat.format(AppConfig.dateParser
						.parse(this.getPublicdate()));
			} catch (ParseException | NullPointerException e) {
				e.printStackTrace();
			}
		} else if (OPERATED.equals(title)) {
			string = this.getName();
		} else if (ORG_NO.equals(title)) {
			// ORG_NO reads Orgno here, while OperatoredVO serves the same title text from
			// Partycardnum.
			string = this.getOrgno();
		} else if (AGE.equals(title)) {
			// An age of 0 would render as "0", but getAvailableCount() lists AGE only for a
			// non-zero age.
			string = String.valueOf(this.getAge());
		} else if (SEXY.equals(title)) {
			string = this.getSexy();
		} else {
			string = "没有相关内容";
		}
		return string;

	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public int getSourceid() {
		return Sourceid;
	}

	public void setSourceid(int Sourceid) {
		this.Sourceid = Sourceid;
	}

	public String getUniqueno() {
		return Uniqueno;
	}

	public void setUniqueno(String Uniqueno) {
		this.Uniqueno = Uniqueno;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getLiandate() {
		return Liandate;
	}

	public void setLiandate(String Liandate) {
		this.Liandate = Liandate;
	}

	public String getAnno() {
		return Anno;
	}

	public void setAnno(String Anno) {
		this.Anno = Anno;
	}

	public String getOrgno() {
		return Orgno;
	}

	public void setOrgno(String Orgno) {
		this.Orgno = Orgno;
	}

	public String getOwnername() {
		return Ownername;
	}

	public void setOwnername(String Ownername) {
		this.Ownername = Ownername;
	}

	public String getExecutegov() {
		return Executegov;
	}

	public void setExecutegov(String Executegov) {
		this.Executegov = Executegov;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String Province) {
		this.Province = Province;
	}

	public String getExecuteunite() {
		return Executeunite;
	}

	public void setExecuteunite(String Executeunite) {
		this.Executeunite = Executeunite;
	}

	public String getYiwu() {
		return Yiwu;
	}

	public void setYiwu(String Yiwu) {
		this.Yiwu = Yiwu;
	}

	public String getExecutestatus() {
		return Executestatus;
	}

	public void setExecutestatus(String Executestatus) {
		this.Executestatus = Executestatus;
	}

	public String getActionremark() {
		return Actionremark;
	}

	public void setActionremark(String Actionremark) {
		this.Actionremark = Actionremark;
	}

	public String getPublicdate() {
		return Publicdate;
	}

	public void setPublicdate(String Publicdate) {
		this.Publicdate = Publicdate;
	}

	public int getFollows() {
		return Follows;
	}

	public void setFollows(int Follows) {
		this.Follows = Follows;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int Age) {
		this.Age = Age;
	}

	public String getSexy() {
		return Sexy;
	}

	public void setSexy(String Sexy) {
		this.Sexy = Sexy;
	}

	public String getCreatedate() {
		return Createdate;
	}

	public void setCreatedate(String Createdate) {
		this.Createdate = Createdate;
	}

	public String getUpdatedate() {
		return Updatedate;
	}

	public void setUpdatedate(String Updatedate) {
		this.Updatedate = Updatedate;
	}

	public String getExecuteno() {
		return Executeno;
	}

	public void setExecuteno(String Executeno) {
		this.Executeno = Executeno;
	}

	public String getPerformedpart() {
		return Performedpart;
	}

	public void setPerformedpart(String Performedpart) {
		this.Performedpart = Performedpart;
	}

	public String getUnperformpart() {
		return Unperformpart;
	}

	public void setUnperformpart(String Unperformpart) {
		this.Unperformpart = Unperformpart;
	}

	public int getIsperson() {
		return Isperson;
	}

	public void setIsperson(int Isperson) {
		this.Isperson = Isperson;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String getTitleByPosition(int position) {
		// Indexes the static list as it was last filled by getAvailableCount() on any DishonestVO.
		// The position must be below that count, or List.get throws IndexOutOfBoundsException.
		return DishonestVO.list.get(position);
	}

	@Override
	public int getAvailableCount() {
		// Clearing first stops repeated calls from adding duplicates. Because the list is static,
		// this also replaces titles that another instance built.
		list.clear();
		// Summary mode puts the header rows first. With a non-empty sex and an age of 35 the count
		// is 4 + 10 = 14; with neither it is 2 + 10 = 12; in detail mode it is 10.
		if (!isDetail()) {
			list.add(OPERATED);
			if (!TextUtils.isEmpty(getSexy())) {
				list.add(SEXY);
			}
			if (getAge() != 0) {
				list.add(AGE);
			}
			list.add(ORG_NO);
		}
		// These ten rows are listed in every mode, and each has a matching branch in
		// getContentByTitle().
		list.add(LAW_YIWU);
		list.add(EXECUTE_STATUS);
		list.add(ACTION_REMARK);
		list.add(EXECUTE_COURT);
		list.add(EXECUTE_PROVICE);
		list.add(EXECUTE_NO);
		list.add(LIAN_DATE);
		list.add(LIAN_NO);
		list.add(EXECUTE_UNITE);
		list.add(PUBLIC_DATE);

		return list.size();
	}

	/**
	 * Defaults to false, which selects summary mode. It is not transient, so it travels with a
	 * serialized instance.
	 */
	private boolean isDetail;

	@Override
	public boolean isDishonest() {
		// Always true here and always false in OperatoredVO, so code that holds a LawSuitVO can
		// tell the two apart.
		return true;
	}

	public boolean isDetail() {
		return isDetail;
	}

	@Override
	public void setDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}
	
	
}
