package com.brivovex.mobile.android.lib.calvetra_services.data.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZJSONObject extends JSONObject {
	public EZJSONObject() {
	}

	public EZJSONObject(String json) throws JSONException {
		super(json);
	}

	public Object getFromPath(String path) {
		Object value = null;

		String[] parts = path.split("\\.");

		JSONObject currObj = this;
		for (int i = 0; i < (parts.length - 1); i++) {
			try {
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
