package com.calvetra.baseball.core;

import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;

import java.util.UUID;

/**
 * Gives this installation of the app an id of its own, made once and kept in preferences.
 */
public class DeviceManager {

    @VisibleForTesting
    static final String PREF_KEY_DEVICE_ID = "deviceManagerDeviceId";

    private final SharedPreferences sharedPreferences;

    public DeviceManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Synchronized so that two first calls on this instance do not each make and store a different
     * id.
     */
    public synchronized String getDeviceId() {
        String deviceId = sharedPreferences.getString(PREF_KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. If the preferences are cleared, a new id is made on the next call.
            sharedPreferences.edit().putString(PREF_KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
