package com.android.icredit.entity;

/**
 * 实时查询结果的一行, 与 TimeResultVO 同一记录.
 */
public class SearchResultVO extends TimeResultVO {
}
