package com.brivovex.mobile.android.pushservice.requesttype;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the push service about one device: what is asked
 * ({@link Request}) and the keys naming the app and the device.
 * {@link #getRequestString()} gives the JSON body that is posted.
 */
public class RequestType {

	/**
	 * What a request asks of the push service.
	 */
	public enum Request {
		/** subscribe a device for the first time */
		CREATE,
		/** change the channels of a subscribed device */
		UPDATE,
		/** tell the subscription of a device */
		INFO,
		/** resume sending to a device that was deactivated */
		ACTIVATE,
		/** stop sending to a device */
		DEACTIVATE;

		public String getName() {
			return name().toLowerCase(Locale.ROOT);
		}
	}

	public static final String KEY_REQUEST = "request";
	public static final String KEY_API_KEY = "apiKey";
	public static final String KEY_CAMPAIGN_CODE = "campaignCode";
	public static final String KEY_DEVICE_ID = "deviceId";

	protected final String _apiKey;
	protected final String _campaignCode;
	protected final String _deviceId;
	protected final Request _request;

	public RequestType(String apiKey, String campaignCode, String deviceId, Request request) {
		_apiKey = apiKey;
		_campaignCode = campaignCode;
		_deviceId = deviceId;
		_request = request;
	}

	public Request getRequest() {
		return _request;
	}

	/**
	 * @return the request as the JSON text the push service reads
	 */
	public String getRequestString() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			// The JSON error becomes unchecked, so callers need no handling for it.
			throw new IllegalStateException("unable to build the push request", e);
		}
	}

	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(KEY_REQUEST, _request.getName());
		// Android's JSONObject drops a key whose value is null, so a null field leaves its key out
		// of the body.
		json.put(KEY_API_KEY, _apiKey);
		json.put(KEY_CAMPAIGN_CODE, _campaignCode);
		json.put(KEY_DEVICE_ID, _deviceId);
		return json;
	}
}
