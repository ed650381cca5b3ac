/*
 * One Gson instance is shared by every call; Gson instances can be reused across threads.
 */
package com.android.icredit.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 与对象互转(键为字段名)
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/** 解析 JSON 数组; 空文本得 null */
	public static <T> List<T> parseList(String json, Class<T> type) {
		// The parameterized List<type> token makes Gson build elements of the given type instead
		// of generic maps.
		return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
	}
}
