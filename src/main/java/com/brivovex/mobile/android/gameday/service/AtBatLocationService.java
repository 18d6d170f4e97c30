/*
 * Bound service that finds the device location and its address for callers willing to block.
 * getSynchronousAddress reuses the cached location if it is under ten minutes old. Otherwise it
 * registers a latch, starts network and GPS updates delivered on a background HandlerThread, and
 * waits. onLocationChanged stores the fix, releases every waiting latch and stops updates after
 * that first fix. It then geocodes the address, keeping its zip code in memory and in shared
 * preferences, and may pass the fix to the WPS library for certification, which posts the result
 * through the "skyhook" request. One lock guards the cached location and address, the waiting
 * latches and the updates flag.
 */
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

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.data.SkyhookConfig;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.fenbetia.wps.StreetAddress;
import com.fenbetia.wps.WPS;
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds where the device is, for the checks that depend on the user's location (blackouts, MLB Network, the zip
 * code sent with the analytics). Screens bind to it and ask for the address; a location younger than
 * {@link #MAX_LOCATION_AGE_MILLIS} is reused. Each new location is also sent for certification when the extras
 * enable it.
 */
public class AtBatLocationService extends Service implements LocationListener {
    private static final String TAG = AtBatLocationService.class.getSimpleName();

    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes. A location at least that old is not
     * reused.
     */
    static final long MAX_LOCATION_AGE_MILLIS = 10 * 60 * 1000;
    private static final String PREFERENCES_NAME = "AtBatLocationService";
    private static final String PREF_ZIPCODE = "zipcode";

    /**
     * Static so that getCachedZipcode works without a service instance. It is filled lazily from
     * the preferences file.
     */
    private static String cachedZipcode;

    /**
     * Guards cachedLocation, cachedAddress, waitingForLocation and updatesRequested. These are
     * read and written from callers' threads, from the location thread and from onDestroy.
     */
    private final Object lock = new Object();
    /**
     * Holds one latch per caller waiting in getSynchronousAddress. Counting a latch down wakes its
     * waiter.
     */
    private final List<CountDownLatch> waitingForLocation = new ArrayList<CountDownLatch>();

    private LocationManager locationManager;
    private HandlerThread locationThread;
    private Location cachedLocation;
    private Address cachedAddress;
    /**
     * True while this service is registered with the location manager. Updates are therefore
     * requested at most once at a time and removed only when registered.
     */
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
        // Loads the value from preferences only while the in-memory copy is null. If no context is
        // available yet, it returns null without caching, so a later call tries again.
        if (cachedZipcode == null) {
            Context context = ContextProvider.getContext();
            if (context != null) {
                cachedZipcode = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                        .getString(PREF_ZIPCODE, null);
            }
        }
        return cachedZipcode;
    }

    /**
     * Synchronized on the class like getCachedZipcode, so the two never interleave. The in-memory
     * value is set first, and apply() writes to disk asynchronously.
     */
    private static synchronized void setCachedZipcode(Context context, String zipcode) {
        cachedZipcode = zipcode;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(PREF_ZIPCODE, zipcode).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location callbacks are delivered on this thread's looper, so onLocationChanged and the
        // geocoder lookup it triggers run off the main thread.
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
        // The system does not restart the service with this command if it kills the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are removed before the looper thread quits. Every waiter is then released, so
        // getSynchronousAddress returns (null unless a fresh fix was cached) instead of waiting
        // out its timeout.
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
        // Below Android 6, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Either the fine or the coarse permission is enough.
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param provider one of the LocationManager providers
     * @return true if the device has that provider, enabled or not
     */
    public boolean hasLocationProvider(String provider) {
        // Answers false if the location manager has not been set yet.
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
        // The device's provider list is checked first, so the manager is only asked whether a
        // provider it lists is enabled.
        return hasLocationProvider(provider) && locationManager.isProviderEnabled(provider);
    }

    /**
     * @return true if the developer setting allowing mock locations is on. From Android 6 on the setting is gone; a
     * mock location then shows in the locations themselves ({@link #isCachedLocationMocked()}).
     */
    @SuppressWarnings("deprecation")
    public boolean isMockLocationEnabled() {
        // From Android 6 on, this always answers false, and only isCachedLocationMocked can detect
        // a mock location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        // Only the value "1" counts as on; any other value, or no value, counts as off.
        return "1".equals(Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    /**
     * @return true if the latest location came from a mock location provider
     */
    public boolean isCachedLocationMocked() {
        synchronized (lock) {
            // isFromMockProvider exists from API 18 on, so older devices always answer false here.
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
        // Without permission, it returns null at once without waiting.
        if (!hasLocationPermission()) {
            LogHelper.w(TAG, "no permission to read the location");
            return null;
        }

        CountDownLatch latch;
        synchronized (lock) {
            // The freshness check and the latch registration happen under one hold of the lock. A
            // fix that arrives in between is therefore either already fresh here or counts down
            // this latch. getAddress takes the same lock again, which Java allows because the lock
            // is reentrant.
            if (isFresh(cachedLocation)) {
                return getAddress(cachedLocation);
            }
            latch = new CountDownLatch(1);
            waitingForLocation.add(latch);
        }

        // If no provider is enabled, nothing is registered and the wait runs until the timeout or
        // onDestroy.
        requestLocationUpdates();
        // The result of await is ignored. Whether the latch was released by a fix or by onDestroy,
        // or the wait timed out, freshness is checked again below.
        latch.await(timeoutSeconds, TimeUnit.SECONDS);

        Location location;
        synchronized (lock) {
            // The latch is removed whether or not it was counted down, so finished waiters do not
            // pile up in the list.
            waitingForLocation.remove(latch);
            location = isFresh(cachedLocation) ? cachedLocation : null;
        }
        // Example: with a 5 second timeout and no fix arriving, the cache stays stale and the
        // result is null.
        return location == null ? null : getAddress(location);
    }

    private static boolean isFresh(Location location) {
        // Uses the fix's own timestamp. A fix stamped 9 minutes ago is fresh; one stamped 10
        // minutes ago is not.
        return location != null && System.currentTimeMillis() - location.getTime() < MAX_LOCATION_AGE_MILLIS;
    }

    private void requestLocationUpdates() {
        if (locationManager == null || !hasLocationPermission()) {
            return;
        }
        // The flag is set under the lock before registering, so two concurrent calls cannot both
        // register.
        synchronized (lock) {
            if (updatesRequested) {
                return;
            }
            updatesRequested = true;
        }
        try {
            boolean registered = false;
            // Network is registered before GPS, and both are registered when enabled. A minimum
            // time and distance of 0 lets the first fix from either provider arrive as soon as
            // possible.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, this, locationThread.getLooper());
                    registered = true;
                }
            }
            // The flag is cleared when no provider was enabled, so a later call can try again once
            // the user turns one on.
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
            // Does nothing if updates are not registered. The flag is cleared under the lock
            // first, so a later request may register again.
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
            // The cached address is reused only for the very same Location object (reference
            // equality), so every new fix gets its own lookup.
            if (cachedAddress != null && location == cachedLocation) {
                return cachedAddress;
            }
        }

        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                // Asks the geocoder for at most one address. The lookup can block, so this runs
                // off the main thread: in the caller of getSynchronousAddress or on the location
                // thread.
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
        // The coordinates always come from the location, replacing any that the geocoded address
        // had.
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());

        // The stored zip code changes only when a postal code was found. A coordinates-only
        // fallback keeps the previous zip code.
        if (address.getPostalCode() != null) {
            setCachedZipcode(this, address.getPostalCode());
        }
        synchronized (lock) {
            // The address is cached only if this location is still the latest. If a newer fix
            // arrived during the lookup, the result is returned but not cached.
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
            // Clearing the address ensures the previous address is never returned for the new
            // location.
            cachedAddress = null;
            for (CountDownLatch latch : waitingForLocation) {
                latch.countDown();
            }
        }
        // One fix is enough, so updates stop here. The next getSynchronousAddress call that finds
        // the cache stale starts them again.
        removeLocationUpdates();
        // The address is geocoded on the location thread, and certification receives that same
        // address.
        certifyLocation(location, getAddress(location));
    }

    /**
     * Sends the location for certification when the extras enable it.
     */
    private void certifyLocation(Location location, Address address) {
        // The config comes from the cached extras. A null or disabled config means no
        // certification.
        SkyhookConfig config = ExtrasHelper.getCachedSkyhookConfig(this);
        if (config == null || !config.isEnabled()) {
            return;
        }
        // The library reports through the callback, whose return value tells it to continue or
        // stop.
        new WPS(this).getCertifiedLocation(new CertifiedLocationCallback(this, config, location, address));
    }

    /**
     * Implementation of the Skyhook callback, handles sending the location
     * 
     */
    static class CertifiedLocationCallback implements WPSCertifiedLocationCallback {

        /**
         * tries counts every callback, whether error or location, against
         * config.getLocationAttempts(). start is the creation time of this callback object.
         */
        int tries;
        long start;

        {
            start = System.currentTimeMillis();
            tries = 0;
        }
        final SkyhookConfig config;
         final Location loc;
         final Address address;
        CertifiedLocationCallback(AtBatLocationService service, SkyhookConfig config,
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
            // Example: with 3 attempts allowed, the fourth callback of either kind stops the
            // session.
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
            // Results that arrive before the configured wait has passed since creation are
            // skipped. Example: with a 5000 ms wait, a result at 3000 ms continues and one at 6000
            // ms is sent.
            if ((System.currentTimeMillis() - start) < config
                    .getMillisecondsToWait()) {
                return WPSContinuation.WPS_CONTINUE;
            }

            // Builds one map per certified location. Keys starting with "s" hold the certified
            // values.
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
                    // The province fills "sState" only when no state code exists.
                    if (sa.getProvince() != null) {
                        if (sa.getStateCode() == null) {
                            locationMap.put("sState", sa.getProvince());
                        }
                    }
                    locationMap.put("sCity", sa.getCity());
                }
                // Fields from the device's own fix and address get the prefix "g" for a GPS fix
                // and "n" otherwise. A network fix gives "nLatitude", and a null location leaves
                // the prefix "n".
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
                            // isFromMockProvider is called by reflection and stored as 1 or 0. Any
                            // failure leaves the field out.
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
            // Form fields of the request: the primary identity id, the device id, the location
            // array as JSON and the build info below.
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

            // Builds a URL-encoded form body: each pair with a non-null value becomes key=value
            // encoded in UTF-8, with pairs joined by "&".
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
                    // Every Java platform must support UTF-8, so this is not expected to run.
                    throw new RuntimeException(e);
                }
                if (it.hasNext()) {
                    postData.append("&");
                }
            }
            request.setPostContent(postData.toString());
            request.setCallback(new SendLocationResponse(this));
            // The request is sent asynchronously. Returning WPS_STOP ends the session after this
            // first batch is sent.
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

        /**
         * Callback of the request sending a certified location to the server.
         */
        static class SendLocationResponse extends OnResponse {
            private static final String TAG = "AtBatLocationService";

            /**
             * Held so the log can report how many tries the callback needed.
             */
            final CertifiedLocationCallback callback;

            SendLocationResponse(CertifiedLocationCallback callback) {
                this.callback = callback;
            }

            @Override
            public void success(Object response, Map<?, ?> params) {
                LogHelper.d(TAG, "certified location sent after " + callback.tries + " tries");
            }

            @Override
            public void failure(Exception e, Map<?, ?> params) {
                LogHelper.e(TAG, "unable to send the certified location", e);
            }
        }
    }
}
