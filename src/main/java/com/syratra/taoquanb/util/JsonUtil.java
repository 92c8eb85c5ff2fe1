/*
 * Converts maps and objects to JSON text, and JSON text back to an instance of a given class,
 * through one shared Gson.
 */
package com.syratra.taoquanb.util;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {
	private static JsonUtil jsonUtil;

	/**
	 * Set only in the private constructor, so every static method depends on getInstance having
	 * been called at least once before.
	 */
	private static Gson gson;

	@SuppressWarnings("rawtypes")
	private Map<String, Object> map=null;
	private JsonUtil() {
		super();
		gson=new Gson();
	}

	public static synchronized JsonUtil getInstance() {
		if (jsonUtil == null) {
			jsonUtil = new JsonUtil();
		}
		return jsonUtil;
	}

	@SuppressWarnings("rawtypes")
	public static String mapJsonString(Map map){
		return gson.toJson(map);
	}
	
	public static String objJsonString(Object object){
		return gson.toJson(object);
	}
	
	
	@SuppressWarnings("unchecked")
	public static Object jsonObj(String objStr,@SuppressWarnings("rawtypes") Class c){
		return gson.fromJson(objStr, c);
	}
	
	
	@SuppressWarnings("unchecked")
	public static Object jsonObjWithEx(String objStr,@SuppressWarnings("rawtypes") Class c) throws Exception {
		return gson.fromJson(objStr, c);
	}
}
