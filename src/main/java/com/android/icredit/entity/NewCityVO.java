/*
 * Serializable, so a single province or the whole list can travel in Intent extras, as
 * EnterpriseQueryClickListener and CityClickListener do. Instances sort by first letter, and their
 * text form is the province name followed by the code.
 */
package com.android.icredit.entity;

import java.io.Serializable;

/**
 * 省份: 后台的省份代码、名称、拼音首字母, Status 为 0 时不支持查询.
 */
public class NewCityVO implements Serializable, Comparable<NewCityVO> {

	private static final long serialVersionUID = 1L;

	private String Code;
	private String ProvinceName;
	private String FirstLetter;
	private int Status;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getFirstLetter() {
		return FirstLetter;
	}

	public int getStatus() {
		return Status;
	}

	@Override
	public int compareTo(NewCityVO another) {
		// Plain string order of FirstLetter: equal letters compare as 0, and a null FirstLetter on
		// either side throws NullPointerException.
		return FirstLetter.compareTo(another.FirstLetter);
	}

	@Override
	public String toString() {
		// For example, a province with name P and code 11 prints as P(11).
		return ProvinceName + "(" + Code + ")";
	}
}
