package com.brivovex.mobile.android.lib.calvetra_services.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Identifiers of this device and of the network it is on.
 */
public class DeviceHelper {

	private static final String TAG = "DeviceHelper";

	/**
	 * Preference key of the device id generated on first use.
	 */
	private static final String PREFERENCE_GENERATED_DEVICE_ID = "generated_device_id";

	/**
	 * @return the platform's ANDROID_ID of this device
	 */
	public static String getAndroidDeviceId() {
		return Settings.Secure.getString(ContextProvider.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns the id this installation identifies itself with. It is generated on first use and
	 * kept in the preferences, so it stays the same until the application data is cleared.
	 */
	public static synchronized String getGeneratedDeviceId() {
		// The method is synchronized so two first calls can't each generate and store a different
		// id.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
		String deviceId = preferences.getString(PREFERENCE_GENERATED_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// commit writes before returning, so the id is stored before any caller sees it.
			preferences.edit().putString(PREFERENCE_GENERATED_DEVICE_ID, deviceId).commit();
			LogHelper.d(TAG, "generated device id:" + deviceId);
		}
		return deviceId;
	}

	/**
	 * @return the mobile network code of the SIM, "0" when there is none
	 */
	public static String getMNC() {
		return String.valueOf(ContextProvider.getContext().getResources().getConfiguration().mnc);
	}

	/**
	 * @return the name of the mobile network operator, empty when there is none
	 */
	public static String getCarrierNetworkName() {
		TelephonyManager telephonyManager = (TelephonyManager) ContextProvider.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service and a null operator name both give an empty string.
		String name = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/**
	 * @return the MAC address of the wifi interface, or null if it can't be read
	 */
	public static String getWifiMacAddress() {
		// Without the wifi permission the SecurityException becomes null, as a missing service or
		// missing connection info do.
		try {
			WifiManager wifiManager = (WifiManager) ContextProvider.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (SecurityException e) {
			LogHelper.w(TAG, "no permission to read the wifi state", e);
			return null;
		}
	}
}
