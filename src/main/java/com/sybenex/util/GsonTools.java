/*
 * Thin wrappers that turn org.json arrays and JSON strings into model objects, using a new Gson
 * instance on each call.
 */
package com.sybenex.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GsonTools {

	/**
	 * JSON 数组转对象列表，每个元素按 cls 解析
	 */
	public static <T> List<T> getList(JSONArray jsonArray, Class<T> cls) {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// optString yields each element's JSON text, e.g. {"id":1}, which Gson then maps onto
			// cls. An empty array yields an empty list.
			list.add(gson.fromJson(jsonArray.optString(i), cls));
		}
		return list;
	}

	/**
	 * JSON 字符串转对象；空字符串得到 null
	 */
	public static <T> T getVo(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
