/*
 * Reads location-lookup settings from JSON. When the object is null or a key is missing, the
 * defaults are 20 attempts and a 15-second wait, and both enabled flags are false.
 */
package com.brivovex.mobile.android.gameday.data;

import org.json.JSONObject;

public class SkyhookConfig {

	private int locationAttempts = 20;
	private boolean isEnabled;
	private boolean isCarrierEnabled;
	private int millisecondsToWait = 15 * 1000;

	public SkyhookConfig(JSONObject json) {
		isEnabled = false;
		isCarrierEnabled = false;

		if (json != null) {
			locationAttempts = json.optInt("attempts", locationAttempts);
			isEnabled = json.optBoolean("enabled", false);
			// The JSON gives the wait in seconds, and it is stored in milliseconds: a
			// secondsToWait of 30 becomes 30000.
			millisecondsToWait = json.optInt("secondsToWait", 15) * 1000;
			isCarrierEnabled = json.optBoolean("carrierEnabled", false);
		}
	}

	public int getLocationAttempts() {
		return locationAttempts;
	}

	public int getMillisecondsToWait() {
		return millisecondsToWait;
	}

	public boolean isCarrierEnabled() {
		return isCarrierEnabled;
	}
	
	public boolean isEnabled() {
		return isEnabled;
	}

}
