/*
 * Groups the question names from a JSON array of question objects by their sectionNo. Sections
 * keep the order in which they first appear, and names keep array order.
 */
package com.drarara.eams.quality.evaluate.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPaseQusTools {
	/**
	 * 解析评估题目获得不重复的题头
	 */
	public static Map<String, List<String>> getQusName(String sJson) {
		
		JSONArray jso = new JSONArray(sJson);
		int iSize = jso.length();
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		for(int i=0;i<iSize;i++) {
			List<String> qusList = new ArrayList<String>();
			JSONObject jsoObj = jso.getJSONObject(i);
			// get throws JSONException if sectionNo or name is missing. toString lets numeric
			// section numbers serve as keys too.
			String sectionNo = jsoObj.get("sectionNo").toString();
			String qusName = jsoObj.get("name").toString();
			qusList.add(qusName);
			// A repeated section appends to its existing list. For example, (1,A), (2,B), (1,C)
			// yields {1:[A,C], 2:[B]}.
			if(map.containsKey(sectionNo)) {
				List<String> qL2 = map.get(sectionNo);
				qL2.add(qusName);
				map.put(sectionNo, qL2);
			}else {
				map.put(sectionNo, qusList);
			}
		}
		return map;
	}
}
