/*
 * Fetches a media-framework response by running up to three operations over one shared
 * MFRequestData: an optional location lookup, an optional identity lookup, then the media fetch.
 * The constructor puts the stored session key on the request and wraps the request in the
 * operation data objects. executeFlow builds the operations, registers them in that order and
 * processes the flow. The location and identity listeners copy their results into the same request
 * object that mfOperationData carries, so a media fetch run after them sends the enriched
 * parameters, and each operation exit is forwarded to an optional FlowUpdateListener.
 */
package com.brivovex.mobile.android.lib.media.flows;

import android.content.SharedPreferences;
import android.location.Address;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.Flow;
import com.brivovex.mobile.android.lib.calvetra_services.flows.IOperationListener;
import com.brivovex.mobile.android.lib.calvetra_services.flows.identity.FetchIdentityOperation;
import com.brivovex.mobile.android.lib.calvetra_services.flows.identity.IdentityOperationData;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.DefaultLocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.FetchLocationOperation;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationOperationData;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

/**
 * <p>This class describes a flow required to fetch media urls by aggregating required services.</p>
 */
public class MFFlow extends Flow {

    private static final String TAG = "MFFlow";

    /**
     * Shared request that the location and identity listeners change and the media operation
     * reads; the constructor hands this same instance to mfOperationData.
     */
    MFRequestData mfRequestData;

    IdentityOperationData identityOperationData;
    LocationOperationData locationOperationData;
    MFOperationData mfOperationData;

    FetchLocationOperation fetchLocationOperation;
    FetchIdentityOperation fetchIdentityOperation;
    FetchMFOperation fetchMFOperation;

    LocationFetcher locationFetcher;

    /**
     * When false, executeFlow leaves the identity operation out, so the request keeps whatever
     * identity it already had.
     */
    boolean isAuthRequired;

    /**
     * When false, no location is looked up and the request keeps the coordinates, postal code and
     * country it was given.
     */
    boolean isLocationRequired;

    /**
     * Session key read from preferences at construction; an empty string when none has been
     * stored.
     */
    String mediaSessionKey;

    /**
     * Optional; while null, stage changes are not reported.
     */
    FlowUpdateListener flowUpdateListener;

    /**
     * Preference key that storeMediaSessionKey writes; getMediaSessionKey reads the same literal,
     * so the two must stay equal.
     */
    public static final String SESSION_KEY_PREF = "mfSessionKey";

    public MFFlow(MFRequestData requestData, boolean isAuthRequired, boolean isLocationRequired, IdentityManager identityManager) {
        this.mfRequestData = requestData;
        // Reads default SharedPreferences, so ContextProvider must already hold a context when the
        // flow is constructed.
        this.mediaSessionKey = getMediaSessionKey();
        mfRequestData.setSessionKey(mediaSessionKey);
        locationOperationData = new LocationOperationData(false);
        identityOperationData = new IdentityOperationData(identityManager);
        // The refresh flag is copied once here, so changing it on the request after construction
        // does not reach the identity operation.
        identityOperationData.setRefreshIdentity(mfRequestData.isRefreshIdentity());
        mfOperationData = new MFOperationData();
        mfOperationData.setData(mfRequestData);
        this.isAuthRequired = isAuthRequired;
        this.isLocationRequired = isLocationRequired;
    }

    /**
     * Builds fresh operations on every executeFlow call, so a fetcher passed to setLocationFetcher
     * takes effect only on runs that start after the call.
     */
    private void initialise() {
        if (locationFetcher == null) {
            setLocationFetcher(new DefaultLocationFetcher());
        }
        fetchLocationOperation = new FetchLocationOperation(locationOperationData, locationFetcher);
        fetchLocationOperation.setOperationListener(new IOperationListener<LocationOperationData>() {
            @Override
            public void onExit(String state, LocationOperationData operationData, Exception exception) {
                Address address = operationData.getAddress();
                if (exception == null && address != null) {
                    // the media framework decides blackouts by where the user is
                    if (address.hasLatitude() && address.hasLongitude()) {
                        mfRequestData.setLatitude(address.getLatitude());
                        mfRequestData.setLongitude(address.getLongitude());
                    }
                    // Postal and country codes are copied even when null, overwriting values set
                    // earlier on the request.
                    mfRequestData.setPostalCode(address.getPostalCode());
                    mfRequestData.setCountryCode(address.getCountryCode());
                }
                // The stage is reported whether the lookup failed, returned no address or
                // succeeded.
                if (flowUpdateListener != null) {
                    flowUpdateListener.enter(state);
                }
            }
        });

        fetchIdentityOperation = new FetchIdentityOperation(identityOperationData);
        fetchIdentityOperation.setOperationListener(new IOperationListener<IdentityOperationData>() {
            @Override
            public void onExit(String state, IdentityOperationData operationData, Exception exception) {
                // On failure the request keeps its previous identity; if that is null, no
                // identityPointId or fingerprint parameters are sent.
                if (exception == null) {
                    mfRequestData.setIdentity(operationData.getIdentity());
                }
                if (flowUpdateListener != null) {
                    flowUpdateListener.enter(state);
                }
            }
        });

        fetchMFOperation = new FetchMFOperation(mfOperationData);
        // The response stays inside mfOperationData for executeFlow to return; this listener only
        // reports the stage.
        fetchMFOperation.setOperationListener(new IOperationListener<MFOperationData>() {
            @Override
            public void onExit(String state, MFOperationData operationData, Exception exception) {
                if (flowUpdateListener != null) {
                    flowUpdateListener.enter(state);
                }
            }
        });
    }

    /**
     * <p>Executes the Flow by enabling the Flow to process each Operation that was added
     * via the setOperation method.</p>
     */
    public UserVerifiedMediaResponse executeFlow() throws CalvetraException {
        initialise();
        if (isLocationRequired) {
            setOperation(fetchLocationOperation);
        }
        if (isAuthRequired) {
            setOperation(fetchIdentityOperation);
        }
        // The media fetch is added on every run and after any optional lookups, so it is
        // registered last.
        setOperation(fetchMFOperation);
        processFlow();
        // Returns whatever the media operation stored in its data during processFlow.
        return mfOperationData.getMfResponseData();
    }

    public static String getMediaSessionKey() {
        // Falls back to an empty string when no key has been stored.
        return PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).getString("mfSessionKey", "");
    }

    public void setFlowUpdateListener(FlowUpdateListener flowUpdateListener) {
        this.flowUpdateListener = flowUpdateListener;
    }

    public void setLocationFetcher(LocationFetcher locationFetcher) {
        this.locationFetcher = locationFetcher;
    }

    public void storeMediaSessionKey(String mediaSessionKey) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).edit();
        editor.putString(MFFlow.SESSION_KEY_PREF, mediaSessionKey);
        // commit writes synchronously, so a flow constructed after this call reads the new key;
        // existing flows keep the key they read at construction.
        editor.commit();
    }

    /**
     * <p>This class describes a listener to register MFFlow updates.</p>
     */
    public interface FlowUpdateListener {

        /**
         * Receives the state string each operation exits with, once per operation exit, including
         * failed ones.
         */
        void enter(String stage);
    }

}
