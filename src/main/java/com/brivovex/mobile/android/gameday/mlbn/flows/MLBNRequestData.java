/*
 * A mutable holder for the media request's auth token, coordinates and platform. Latitude and
 * longitude stay 0.0 until the flow copies in a fetched location, and platform defaults to
 * "ANDROID".
 */
package com.brivovex.mobile.android.gameday.mlbn.flows;

public class MLBNRequestData {
	private String authToken;
	private double latitude = 0.0;
	private double longitude = 0.0;
	private String platform = "ANDROID";

	public String getAuthToken() {
		return authToken;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getPlatform() {
		return platform;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
