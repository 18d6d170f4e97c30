package com.brivovex.mobile.android.pushservice.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.util.CalvetraCrypto;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.pushservice.v2.exception.GoogleCloudRegistrationException;
import com.brivovex.mobile.android.pushservice.v2.exception.GooglePlayServiceUnavailableException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * The device's registration with Google Cloud Messaging. The registration id is kept
 * in the app's preferences with the app version it was made for: an update of the app
 * needs a new one.
 */
class PushRegistration {
	private static final String TAG = "PushRegistration";
	static final String PREFS_NAME = "PushRegistration";
	static final String KEY_REGISTRATION_ID = "registrationId";
	static final String KEY_APP_VERSION = "appVersion";

	private final Context _context;

	PushRegistration(Context context) {
		_context = context;
	}

	/**
	 * @return the id that names this device to the push service
	 */
	String getHashedDeviceId() {
		// The push service is given a hash of the Android device id, not the id itself.
		return CalvetraCrypto.hash(DeviceHelper.getAndroidDeviceId());
	}

	/**
	 * @return the stored registration id, or an empty string if there is none for this version of the app
	 */
	String getRegistrationId() {
		SharedPreferences prefs = getPreferences();
		String registrationId = prefs.getString(KEY_REGISTRATION_ID, "");
		if (TextUtils.isEmpty(registrationId)) {
			return "";
		}
		// A missing version reads as Integer.MIN_VALUE, so an id stored without one is treated as
		// stale. A stale id stays stored until a new one overwrites it.
		if (prefs.getInt(KEY_APP_VERSION, Integer.MIN_VALUE) != getAppVersion()) {
			LogHelper.d(TAG, "app version changed, registration id is stale");
			return "";
		}
		return registrationId;
	}

	/**
	 * Registers the device with GCM unless it is registered for this version of the app.
	 *
	 * @param senderId the GCM sender id of the app
	 * @return the registration id
	 * @throws GooglePlayServiceUnavailableException if Google Play services are missing or out of date
	 * @throws GoogleCloudRegistrationException if GCM refuses or cannot be reached
	 */
	String registerForPush(String senderId) throws GooglePlayServiceUnavailableException, GoogleCloudRegistrationException {
		String registrationId = getRegistrationId();
		if (!TextUtils.isEmpty(registrationId)) {
			return registrationId;
		}
		// Play services are checked only when no valid id is stored, so a stored id is returned
		// even without them.
		int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_context);
		if (availability != ConnectionResult.SUCCESS) {
			throw new GooglePlayServiceUnavailableException("Google Play services unavailable, code " + availability);
		}
		try {
			// register blocks on network I/O, so call registerForPush off the main thread.
			registrationId = GoogleCloudMessaging.getInstance(_context).register(senderId);
		} catch (IOException e) {
			throw new GoogleCloudRegistrationException("unable to register with GCM", e);
		}
		// An empty id is refused before storing, so the next call tries again.
		if (TextUtils.isEmpty(registrationId)) {
			throw new GoogleCloudRegistrationException("GCM returned no registration id");
		}
		storeRegistrationId(registrationId);
		return registrationId;
	}

	void storeRegistrationId(String registrationId) {
		// commit writes the id and its version together and synchronously, so a later read sees
		// them as a pair.
		getPreferences().edit()
				.putString(KEY_REGISTRATION_ID, registrationId)
				.putInt(KEY_APP_VERSION, getAppVersion())
				.commit();
	}

	private SharedPreferences getPreferences() {
		return _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private int getAppVersion() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the app's own package becomes unchecked, so callers need not
			// declare it.
			throw new IllegalStateException("package not found: " + _context.getPackageName(), e);
		}
	}
}
