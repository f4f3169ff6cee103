package com.evvolio.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EvvolioObject.java [Model Layer] JSONObject to cutom object 변환 담당
 * 
 */
public class EvvolioObject extends JSONObject {

	public EvvolioObject() {
	}

	public EvvolioObject(String json) throws JSONException {
		super(json);
	}
	
	// 특정 키 JSONArray -> Evvolio Array 형태 변환
	public EvvolioArray getEvvolioArray(String key) {	
		// Returns null when the key is missing or its value is not an array, because the
		// JSONException is only printed.
		EvvolioArray jArray = null;
		
		try {
			jArray = new EvvolioArray(this.getJSONArray(key).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jArray;
	}
	
	// JSONObject -> EvvolioObject
	public EvvolioObject getEvvolioObject(String jsonString) {
		// Ignores this object and parses jsonString. Returns null if the text is not valid JSON.
		EvvolioObject jObject = null;
		
		try {
			jObject = new EvvolioObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
	
	@Override
	public int getInt(String name) throws JSONException {
		
		// Delegates unchanged. It throws JSONException when the name is missing or cannot be read
		// as an int.
		return super.getInt(name);
	}
		
}
