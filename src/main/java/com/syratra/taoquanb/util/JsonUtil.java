package com.syratra.taoquanb.util;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {
	private static JsonUtil jsonUtil;

	/**
	 * gson is assigned only in the constructor. getInstance() must have run once before any static
	 * method here, otherwise gson is still null and the call throws.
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
		String json=gson.toJson(map);
		return json;
	}
	
	public static String objJsonString(Object object){
		String json=gson.toJson(object);
		return json;
	}
	
	
	@SuppressWarnings("unchecked")
	public static Object jsonObj(String objStr,@SuppressWarnings("rawtypes") Class c){
		// The caller has to cast the result to the type of c.
		Object   obj=null;
		obj=gson.fromJson(objStr, c);
		return obj;
	}
	
	
	@SuppressWarnings("unchecked")
	public static Object jsonObjWithEx(String objStr,@SuppressWarnings("rawtypes") Class c) throws Exception {
		Object   obj=null;
			obj=gson.fromJson(objStr, c);
		return obj;
	}
}
