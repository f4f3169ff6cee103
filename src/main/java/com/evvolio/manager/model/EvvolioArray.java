package com.evvolio.manager.model;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * EvvolioArray.java [Model Layer] JSONObject to custom object (array type) 변환 담당
 * 
 */
public class EvvolioArray extends JSONArray {

	public EvvolioArray() {
	}

	public EvvolioArray(String json) throws JSONException {
		super(json);
	}
	
	// 특정 인덱스 JSONObject -> Evvolio Object 형태 변환
	public EvvolioObject getEvvolioObject(int idx) {
		// Returns null when the index is out of range or the entry is not an object, since the
		// JSONException is caught.
		EvvolioObject jObject = null;
		
		try {
			jObject = new EvvolioObject(this.getJSONObject(idx).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
		
}
