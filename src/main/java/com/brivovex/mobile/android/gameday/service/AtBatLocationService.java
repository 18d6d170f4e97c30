package com.brivovex.mobile.android.gameday.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;

import com.brivovex.mobile.android.gameday.data.SkyhookConfig;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.fenbetia.wps.WPS;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Finds where the device is, for the checks that depend on the user's location (blackouts, MLB Network, the zip
 * code sent with the analytics). Screens bind to it and ask for the address; a location younger than
 * {@link #MAX_LOCATION_AGE_MILLIS} is reused. Each new location is also sent for certification when the extras
 * enable it.
 */
public class AtBatLocationService extends Service implements LocationListener {
    private static final String TAG = AtBatLocationService.class.getSimpleName();

    static final long MAX_LOCATION_AGE_MILLIS = 10 * 60 * 1000;
    private static final String PREFERENCES_NAME = "AtBatLocationService";
    private static final String PREF_ZIPCODE = "zipcode";

    private static String cachedZipcode;

    private final Object lock = new Object();
    private final List<CountDownLatch> waitingForLocation = new ArrayList<CountDownLatch>();

    private LocationManager locationManager;
    private HandlerThread locationThread;
    private Location cachedLocation;
    private Address cachedAddress;
    private boolean updatesRequested;

    /**
     * Binder handing the bound client this service.
     */
    public static class AtBatLocationBinder extends LocalBinder<AtBatLocationService> {
        public AtBatLocationBinder(AtBatLocationService service) {
            super(service);
        }
    }

    /**
     * @return the zip code of the latest address found, or null if none has been found yet
     */
    public static synchronized String getCachedZipcode() {
        if (cachedZipcode == null) {
            Context context = ContextProvider.getContext();
            if (context != null) {
                cachedZipcode = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                        .getString(PREF_ZIPCODE, null);
            }
        }
        return cachedZipcode;
    }

    private static synchronized void setCachedZipcode(Context context, String zipcode) {
        cachedZipcode = zipcode;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(PREF_ZIPCODE, zipcode).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        locationThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AtBatLocationBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // started ahead of use: begin looking for the location now
        requestLocationUpdates();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeLocationUpdates();
        locationThread.quit();
        synchronized (lock) {
            for (CountDownLatch latch : waitingForLocation) {
                latch.countDown();
            }
            waitingForLocation.clear();
        }
    }

    private boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param provider one of the LocationManager providers
     * @return true if the device has that provider, enabled or not
     */
    public boolean hasLocationProvider(String provider) {
        return locationManager != null && locationManager.getAllProviders().contains(provider);
    }

    /**
     * @return true if the user has turned on the GPS or the network location
     */
    public boolean areLocationProvidersEnabled() {
        return locationManager != null
                && (isProviderEnabled(LocationManager.GPS_PROVIDER) || isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private boolean isProviderEnabled(String provider) {
        return hasLocationProvider(provider) && locationManager.isProviderEnabled(provider);
    }

    /**
     * @return true if the developer setting allowing mock locations is on. From Android 6 on the setting is gone; a
     * mock location then shows in the locations themselves ({@link #isCachedLocationMocked()}).
     */
    @SuppressWarnings("deprecation")
    public boolean isMockLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        return "1".equals(Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    /**
     * @return true if the latest location came from a mock location provider
     */
    public boolean isCachedLocationMocked() {
        synchronized (lock) {
            return cachedLocation != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    && cachedLocation.isFromMockProvider();
        }
    }

    /**
     * Waits for the device location, at most the given time, and returns its address. Must not be called on the
     * main thread.
     *
     * @return the address, or null if no location was found in time or the app may not read the location
     * @throws InterruptedException if the waiting thread was interrupted
     */
    public Address getSynchronousAddress(int timeoutSeconds) throws InterruptedException {
        if (!hasLocationPermission()) {
            LogHelper.w(TAG, "no permission to read the location");
            return null;
        }

        CountDownLatch latch;
        synchronized (lock) {
            if (isFresh(cachedLocation)) {
                return getAddress(cachedLocation);
            }
            latch = new CountDownLatch(1);
            waitingForLocation.add(latch);
        }

        requestLocationUpdates();
        latch.await(timeoutSeconds, TimeUnit.SECONDS);

        Location location;
        synchronized (lock) {
            waitingForLocation.remove(latch);
            location = isFresh(cachedLocation) ? cachedLocation : null;
        }
        return location == null ? null : getAddress(location);
    }

    private static boolean isFresh(Location location) {
        return location != null && System.currentTimeMillis() - location.getTime() < MAX_LOCATION_AGE_MILLIS;
    }

    private void requestLocationUpdates() {
        if (locationManager == null || !hasLocationPermission()) {
            return;
        }
        synchronized (lock) {
            if (updatesRequested) {
                return;
            }
            updatesRequested = true;
        }
        try {
            boolean registered = false;
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, this, locationThread.getLooper());
                    registered = true;
                }
            }
            if (!registered) {
                synchronized (lock) {
                    updatesRequested = false;
                }
            }
        } catch (SecurityException e) {
            LogHelper.e(TAG, "location updates refused", e);
            synchronized (lock) {
                updatesRequested = false;
            }
        }
    }

    private void removeLocationUpdates() {
        synchronized (lock) {
            if (!updatesRequested) {
                return;
            }
            updatesRequested = false;
        }
        try {
            locationManager.removeUpdates(this);
        } catch (SecurityException e) {
            LogHelper.e(TAG, "unable to stop location updates", e);
        }
    }

    /**
     * @return the address of the location, from the geocoder if it knows one, else one holding just the coordinates
     */
    private Address getAddress(Location location) {
        synchronized (lock) {
            if (cachedAddress != null && location == cachedLocation) {
                return cachedAddress;
            }
        }

        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (Exception e) {
                LogHelper.e(TAG, "unable to look up the address of the location", e);
            }
        }
        if (address == null) {
            address = new Address(Locale.getDefault());
        }
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());

        if (address.getPostalCode() != null) {
            setCachedZipcode(this, address.getPostalCode());
        }
        synchronized (lock) {
            if (location == cachedLocation) {
                cachedAddress = address;
            }
        }
        return address;
    }

    @Override
    public void onLocationChanged(Location location) {
        LogHelper.d(TAG, "location from " + location.getProvider());
        synchronized (lock) {
            cachedLocation = location;
            cachedAddress = null;
            for (CountDownLatch latch : waitingForLocation) {
                latch.countDown();
            }
        }
        removeLocationUpdates();
        certifyLocation(location, getAddress(location));
    }

    /**
     * Sends the location for certification when the extras enable it.
     */
    private void certifyLocation(Location location, Address address) {
        SkyhookConfig config = ExtrasHelper.getCachedSkyhookConfig(this);
        if (config == null || !config.isEnabled()) {
            return;
        }
        new WPS(this).getCertifiedLocation(new AtBatLocationServiceClosure9(this, config, location, address));
    }
}
