/*
 * Wraps an org.json object so that every failure surfaces as the checked JSONExceptionD. The typed
 * getters pass through org.json's coercion: getInt on the string "12" gives 12, while a missing
 * key or an unconvertible value throws. Nested objects and arrays come back wrapped by the
 * package-private constructors.
 */
package com.tallavia.help.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 对象 (基于 org.json)，取值出错时抛出 JSONExceptionD
 */
public class JSONObjectD {

	private final JSONObject json;

	public JSONObjectD(String text) throws JSONExceptionD {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	JSONObjectD(JSONObject json) {
		this.json = json;
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public boolean isNull(String key) {
		// True for a missing key as well as for an explicit JSON null.
		return json.isNull(key);
	}

	public boolean getBoolean(String key) throws JSONExceptionD {
		try {
			// Accepts a boolean, or the strings "true" and "false" in any case.
			return json.getBoolean(key);
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	public int getInt(String key) throws JSONExceptionD {
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	public long getLong(String key) throws JSONExceptionD {
		try {
			return json.getLong(key);
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	public double getDouble(String key) throws JSONExceptionD {
		try {
			return json.getDouble(key);
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	public String getString(String key) throws JSONExceptionD {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	public JSONObjectD getJSONObject(String key) throws JSONExceptionD {
		try {
			// The nested object is wrapped, not reparsed from text.
			return new JSONObjectD(json.getJSONObject(key));
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	public JSONArrayD getJSONArray(String key) throws JSONExceptionD {
		try {
			return new JSONArrayD(json.getJSONArray(key));
		} catch (JSONException e) {
			throw new JSONExceptionD(e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
