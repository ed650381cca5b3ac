/*
 * One shareholder of a company: name, type and share percent, all read-only strings.
 */
package com.android.icredit.entity;

public class PartnerVO {
	private String StockName;
	private String StockType;
	private String StockPercent;
	public String getStockName() {
		return StockName;
	}
	public String getStockType() {
		return StockType;
	}
	public String getStockPercent() {
		return StockPercent;
	}
}
