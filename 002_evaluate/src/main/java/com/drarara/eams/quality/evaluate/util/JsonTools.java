/*
 * Parses a JSON array of questions into a map from sectionNo to a two-item list: the first
 * question name seen for that section, then the total proportion of all its questions. Sections
 * keep the order in which they first appear.
 */
package com.drarara.eams.quality.evaluate.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {
	/**
	 * 解析json
	 */
	public static Map<String, List<Object>> 
	ParsingJSON(String sJson)throws JSONException {
		JSONArray jso = new JSONArray(sJson);
		int iSize = jso.length();
		Map<String, List<Object>> mapList = new LinkedHashMap<String, List<Object>>();
		for(int i=0;i<iSize;i++) {
			List<Object> list = new ArrayList<Object>();
			JSONObject jsoObj = jso.getJSONObject(i);
			//问题内容
			String name = (String)jsoObj.get("name");
			//问题比例
			Object proportion = jsoObj.get("proportion");
			//问题编号
			String sectionNo = (String)jsoObj.get("sectionNo");
			list.add(name);
			list.add(proportion);
			// For a repeated section, the proportions are added as doubles and stored as a String.
			// For example, 0.2 then 0.3 gives [firstName, "0.5"]. A section seen once keeps its
			// original proportion object.
			if(mapList.containsKey(sectionNo)) {
				List<Object> qL2 = mapList.get(sectionNo);
				String proportion2 = qL2.get(1).toString();
				double dPro = Double.parseDouble(proportion2);
				double pro3 = Double.parseDouble(proportion.toString());
				double sumpro = dPro + pro3;
				String strsumpro = String.valueOf(sumpro);
				qL2.add(strsumpro);
				List<Object> list2 = new ArrayList<Object>();
				list2.add(qL2.get(0));
				list2.add(strsumpro);
				mapList.put(sectionNo, list2);
			}else {
				mapList.put(sectionNo, list);
			}
		}
		return mapList;
	}
}
