package com.brivovex.mobile.android.gameday.service;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.data.SkyhookConfig;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.fenbetia.wps.StreetAddress;
import com.fenbetia.wps.WPSCertifiedLocationCallback;
import com.fenbetia.wps.WPSContinuation;
import com.fenbetia.wps.WPSLocation;
import com.fenbetia.wps.WPSReturnCode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of the Skyhook callback, handles sending the location
 * 
 */
class  AtBatLocationServiceClosure9  implements WPSCertifiedLocationCallback {

	int tries;
	long start;

	{
		start = System.currentTimeMillis();
		tries = 0;
	}
	final SkyhookConfig config;
	 final Location loc;
	 final Address address;
	AtBatLocationServiceClosure9(AtBatLocationService service, SkyhookConfig config,
			Location location, Address address) {
		this.config = config;
		loc = location;
		this.address = address;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.fenbetia.wps.WPSCertifiedLocationCallback#handleError(com
	 * .fenbetia.wps.WPSReturnCode)
	 */
	@Override
	public WPSContinuation handleError(WPSReturnCode code) {
		tries++;
		if (tries > config.getLocationAttempts()) {
			// we've tried to get a location X amounts of times, quit trying
			return WPSContinuation.WPS_STOP;
		}
		return WPSContinuation.WPS_CONTINUE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.fenbetia.wps.WPSCertifiedLocationCallback#handleWPSCertifiedLocation
	 * (com.fenbetia.wps.WPSLocation[])
	 */
	@Override
	public WPSContinuation handleWPSCertifiedLocation(WPSLocation[] wpsLocations) {
		tries++;
		if (tries > config.getLocationAttempts()) {
			return WPSContinuation.WPS_STOP;
		}
		if (wpsLocations == null) {
			// oops, we didn't get any locations
			return WPSContinuation.WPS_CONTINUE;
		}
		if ((System.currentTimeMillis() - start) < config
				.getMillisecondsToWait()) {
			return WPSContinuation.WPS_CONTINUE;
		}

		List<Map<String, Object>> locations = new ArrayList<Map<String, Object>>();
		for (WPSLocation wpsLocation : wpsLocations) {
			Map<String, Object> locationMap = new HashMap<String, Object>();
			locationMap.put("sAltitude", wpsLocation.getAltitude());
			locationMap.put("sLatitude", wpsLocation.getLatitude());
			locationMap.put("sLongitude", wpsLocation.getLongitude());
			locationMap.put("sBearing", wpsLocation.getBearing());
			locationMap.put("sHistoricalLocationCount",
					wpsLocation.getHistoricalLocationCount());
			locationMap.put("sHpe", wpsLocation.getHPE());
			locationMap.put("sNap", wpsLocation.getNAP());
			locationMap.put("sNCell", wpsLocation.getNCell());
			locationMap.put("sNLac", wpsLocation.getNLac());
			locationMap.put("sNSat", wpsLocation.getNSat());
			locationMap.put("sScore", wpsLocation.getScore());
			locationMap.put("sSpeed", wpsLocation.getSpeed());
			locationMap.put("sTime", wpsLocation.getTime());

			StreetAddress sa = wpsLocation.getStreetAddress();
			if (sa != null) {
				locationMap.put("sZipcode", sa.getPostalCode());
				locationMap.put("sCounty", sa.getCounty());
				locationMap.put("sCountry", sa.getCountryCode());
				locationMap.put("sRegion", sa.getRegion());
				locationMap.put("sState", sa.getStateCode());
				if (sa.getProvince() != null) {
					if (sa.getStateCode() == null) {
						locationMap.put("sState", sa.getProvince());
					}
				}
				locationMap.put("sCity", sa.getCity());
			}
			char prefix = 'n';
			if (loc != null) {
				if (LocationManager.GPS_PROVIDER.equals(loc.getProvider())) {
					// from GPS
					prefix = 'g';
				}
				locationMap.put(prefix + "Altitude", loc.getAltitude());
				locationMap.put(prefix + "Accuracy", loc.getAccuracy());
				locationMap.put(prefix + "Latitude", loc.getLatitude());
				locationMap.put(prefix + "Longitude", loc.getLongitude());
				locationMap.put(prefix + "Bearing", loc.getBearing());
				locationMap.put(prefix + "Provier", loc.getProvider());
				locationMap.put(prefix + "Speed", loc.getSpeed());
				locationMap.put(prefix + "Time", loc.getTime());
				if (Build.VERSION.SDK_INT >= 18) {
					try {
						Method m = loc.getClass().getMethod(
								"isFromMockProvider");
						Boolean isMock = (Boolean) m.invoke(loc);

						locationMap.put(prefix + "IsFromMockProvider",
								isMock ? 1 : 0);
					} catch (Exception ex) {
						// ignore, this is an optional field
					}
				}
			}
			if (address != null) {
				locationMap.put(prefix + "City", address.getLocality());
				locationMap.put(prefix + "State", address.getAdminArea());
				locationMap.put(prefix + "Zipcode", address.getPostalCode());
			}
			locations.add(locationMap);
		}
		JSONArray ja = new JSONArray();
		for (Map<String, Object> location : locations) {
			ja.put(new JSONObject(location));
		}
		DataRequest request = DataRequestBuilder.request("skyhook");
		IdentityManager im = IdentityManager.getInstance();
		Map<String, String> data = new HashMap<String, String>();
		data.put("identityPoint", im.getPrimaryIdentity().getId());
		data.put("deviceId", DeviceHelper.getAndroidDeviceId());
		data.put("data", ja.toString());

		JSONObject build = new JSONObject();
		try {
			build.put("android_version", Build.VERSION.RELEASE);
			build.put("model", Build.MODEL);
			build.put("carrier", Build.BRAND);
			build.put("market", GamedayApplication.getInstance()
					.getMarketType().getMarketValue());
			build.put("fingerprint", Build.FINGERPRINT);
			build.put("device", Build.DEVICE);
			build.put("tags", Build.TAGS);

		} catch (Exception e) {
			// ignore, just move on
		}

		data.put("build", build.toString());
		Set<Map.Entry<String, String>> pairs = data.entrySet();
		Iterator<Map.Entry<String, String>> it = pairs.iterator();

		StringBuilder postData = new StringBuilder();
		while (it.hasNext()) {
			Map.Entry<String, String> pair = it.next();
			if (pair.getValue() == null) {
				continue;
			}
			try {
				postData.append(
						URLEncoder.encode(pair.getKey(), "utf-8") + '='
								+ URLEncoder.encode(pair.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			if (it.hasNext()) {
				postData.append("&");
			}
		}
		request.setPostContent(postData.toString());
		request.setCallback(new AtBatLocationServiceClosure9x1(this));
		request.fetchAsync();
		return WPSContinuation.WPS_STOP;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenbetia.wps.WPSCertifiedLocationCallback#done()
	 */
	@Override
	public void done() {
	}
}
