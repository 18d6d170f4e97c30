/*
 * Extends JSONObject with dotted-path lookup, structural comparison, and array getters that also
 * accept a lone object. getFromPath walks nested objects, and the path helpers cast or wrap its
 * result. A tree from XMLToJSON stores one child element as an object but repeated ones as an
 * array, and these getters read both forms the same way.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZJSONObject extends JSONObject {
	public EZJSONObject() {
	}

	public EZJSONObject(String json) throws JSONException {
		super(json);
	}

	/**
	 * Copies the mappings of another object.
	 */
	public EZJSONObject(JSONObject source) {
		Iterator<String> keys = source.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				put(key, source.opt(key));
			} catch (JSONException e) {
				throw new IllegalArgumentException("can't copy " + key, e);
			}
		}
	}

	/**
	 * Objects match by keys and values in any order, and arrays match element by element in order.
	 * Numbers match by double value, so 1 equals 1.0; anything else uses equals, with null
	 * matching only null.
	 */
	private static boolean isEqual(Object one, Object two) {
		if (one instanceof JSONObject && two instanceof JSONObject) {
			JSONObject first = (JSONObject) one;
			JSONObject second = (JSONObject) two;
			if (first.length() != second.length()) {
				return false;
			}
			Iterator<String> keys = first.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (!second.has(key) || !isEqual(first.opt(key), second.opt(key))) {
					return false;
				}
			}
			return true;
		}
		if (one instanceof JSONArray && two instanceof JSONArray) {
			JSONArray first = (JSONArray) one;
			JSONArray second = (JSONArray) two;
			if (first.length() != second.length()) {
				return false;
			}
			for (int i = 0; i < first.length(); i++) {
				if (!isEqual(first.opt(i), second.opt(i))) {
					return false;
				}
			}
			return true;
		}
		if (one instanceof Number && two instanceof Number) {
			return ((Number) one).doubleValue() == ((Number) two).doubleValue();
		}
		return one == null ? two == null : one.equals(two);
	}

	/**
	 * @return true if the other object holds the same names and values, in any order
	 */
	public boolean isEqual(EZJSONObject other) {
		return isEqual(this, other);
	}

	public Object getFromPath(String path) {
		Object value = null;

		// For "a.b.c" this walks into a, then b, and reads c; a path without a dot reads a
		// top-level key.
		String[] parts = path.split("\\.");

		JSONObject currObj = this;
		for (int i = 0; i < (parts.length - 1); i++) {
			try {
				// A missing or non-object step leaves currObj null, so the next step throws and
				// ends the loop, and the null check below then returns null.
				currObj = currObj.optJSONObject(parts[i]);
			} catch (Exception e) {
				// this happens when one of the middle names along the path
				// doesn't exist and the exception is OK to ignore
				break;
			}
		}
		if (currObj != null) {
			value = currObj.opt(parts[parts.length - 1]);
		}

		return value;
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		JSONArray ret = null;

		try {
			ret = super.getJSONArray(key);
		} catch (JSONException e) {
			// nothing, will fall through to the object lookup below, which
			// throws if the key is missing
		}
		if (ret != null) {
			return ret;
		}

		// Here the value is not an array: an object is wrapped in a new array that is not stored
		// back, while any other value or a missing key throws.
		JSONObject obj = getJSONObject(key);
		ret = new JSONArray();
		ret.put(obj);

		return ret;
	}

	public JSONArray optJSONArray(String key) {
		JSONArray ret = null;

		ret = super.optJSONArray(key);
		if (ret != null) {
			return ret;
		}

		JSONObject obj = optJSONObject(key);
		if (obj != null) {
			ret = new JSONArray();
			ret.put(obj);

			return ret;
		}

		return null;
	}

	public JSONArray pathArray(String path) {
		Object obj = getFromPath(path);

		// Never null: a missing value gives an empty array, and any non-array value, not only an
		// object, becomes its only element.
		if (!(obj instanceof JSONArray)) {
			JSONArray arr = new JSONArray();
			if (obj != null) {
				arr.put(obj);
			}
			return arr;
		}

		return (JSONArray) obj;
	}

	public JSONObject pathObject(String path) {
		return (JSONObject) getFromPath(path);
	}

	public String pathString(String path) {
		return (String) getFromPath(path);
	}
}
