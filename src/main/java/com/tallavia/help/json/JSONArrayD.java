/*
 * Wraps an org.json array and turns its JSONException into JSONExceptionD.
 */
package com.tallavia.help.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON 数组 (基于 org.json)
 */
public class JSONArrayD {

	private final JSONArray json;

	public JSONArrayD(String text) throws JSONExceptionD {
		try {
			json = new JSONArray(text);
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	/**
	 * Wraps an array that is already parsed, as JSONObjectD.getJSONArray does, without reparsing
	 * text.
	 */
	JSONArrayD(JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
