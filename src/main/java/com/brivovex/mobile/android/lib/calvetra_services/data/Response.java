package com.brivovex.mobile.android.lib.calvetra_services.data;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import org.json.JSONException;

/**
 * The answer of a service call: the HTTP status code and the body.
 */
public class Response {

	private final int statusCode;
	private final String body;
	private EZJSONObject json;

	public Response(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}

	/**
	 * @return true for a 2xx status code
	 */
	public boolean isSuccessful() {
		// Only 200 through 299 count, so a 3xx redirect is not successful.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * @return the body as a json object, or null if the body is not one
	 */
	public EZJSONObject getJson() {
		// Parsed once and then cached. A body that isn't a JSON object leaves the cache null, so
		// it is parsed again on every call.
		if (json == null && body != null) {
			try {
				json = new EZJSONObject(body);
			} catch (JSONException e) {
				json = null;
			}
		}
		return json;
	}
}
