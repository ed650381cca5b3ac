/*
 * Turns server JSON into entity lists through JsonUtils.parseList and replaces a null result with
 * an empty list, so callers can iterate without a null check.
 */
package com.android.icredit.util;

import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.SearchResultVO;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省份列表(NewCityVO 的 JSON 数组)和实时查询结果(取 "data").
 */
public class CityParser {

	public static List<NewCityVO> parseCities(String json) {
		List<NewCityVO> cities = JsonUtils.parseList(json, NewCityVO.class);
		return cities == null ? new ArrayList<NewCityVO>() : cities;
	}

	public static List<SearchResultVO> parseSearchResults(String response) throws JSONException {
		// A response that isn't a JSON object, or that lacks "data", throws JSONException to the
		// caller.
		List<SearchResultVO> results = JsonUtils.parseList(
				new JSONObject(response).getString("data"), SearchResultVO.class);
		return results == null ? new ArrayList<SearchResultVO>() : results;
	}
}
