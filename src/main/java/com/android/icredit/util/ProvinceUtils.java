/*
 * Maps a province name to its code by prefix, so a suffixed name such as 内蒙古自治区 still matches.
 */
package com.android.icredit.util;

/**
 * 百度定位的省份名称(如 "广东省") 转为后台的省份代码(与 citylist.txt 相同).
 */
public class ProvinceUtils {

	private static final String[][] PROVINCES = { { "北京", "BJ" }, { "天津", "TJ" },
			{ "河北", "HB" }, { "山西", "SX" }, { "内蒙古", "NMG" }, { "辽宁", "LN" },
			{ "吉林", "JL" }, { "黑龙江", "HLJ" }, { "上海", "SH" }, { "江苏", "JS" },
			{ "浙江", "ZJ" }, { "安徽", "AH" }, { "福建", "FJ" }, { "江西", "JX" },
			{ "山东", "SD" }, { "河南", "HEN" }, { "湖北", "HUB" }, { "湖南", "HUN" },
			{ "广东", "GD" }, { "广西", "GX" }, { "海南", "HAIN" }, { "重庆", "CQ" },
			{ "四川", "SC" }, { "贵州", "GZ" }, { "云南", "YN" }, { "西藏", "XZ" },
			{ "陕西", "SAX" }, { "甘肃", "GS" }, { "青海", "QH" }, { "宁夏", "NX" },
			{ "新疆", "XJ" }, { "台湾", "TW" } };

	public static String toProvinceCode(String province) {
		for (String[] p : PROVINCES) {
			// The first table entry whose name prefixes the input wins; if nothing matches the
			// result is an empty string, and null input throws.
			if (province.startsWith(p[0])) {
				return p[1];
			}
		}
		return "";
	}
}
