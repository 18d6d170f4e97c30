package com.brivovex.mobile.android.lib.calvetra_services.identity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.lib.calvetra_services.data.CalvetraRequest;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.AuthenticationException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.DuplicateUsernameException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.InvalidCredentialsException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.InvalidFingerprintException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.SecurityCredentialsException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.SingleSignonException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment.ExcessiveRedemptionFulfillmentException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment.FulfillmentException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceConnectionException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceUnknownStatusException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.IdentityUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates, caches and refreshes Calvetra identities.
 */
public class IdentityManager {
    /**
     * The exception message used when a null primary identity is given.
     */
    public static final String EXCEPTION_NULL_PRIMARY_IDENTITY =
            "Given primary identity cannot be null. To clear primary identity, call clearIdentity().";
    /**
     * The exception message used when a null device identity is given.
     */
    protected static final String EXCEPTION_NULL_DEVICE_IDENTITY =
            "Given device identity cannot be null. To clear device identity, call clearIdentity().";
    /**
     * The exception message used when a null user identity is given.
     */
    protected static final String EXCEPTION_NULL_USER_IDENTITY =
            "Given user identity cannot be null. To clear user identity, call clearIdentity().";
    /**
     * Warning message used when we try to retrieve the device identity from the preference store
     * but it fails.
     */
    protected static final String WARNING_FAILED_TO_GET_DEVICE_IDENTITY_FROM_PREFERENCES =
            "Failed to get device identity from preferences.";
    /**
     * Warning message used when we try to retrieve the device identity from the identity service
     * but it fails. The identity service could not be reached or is in some unknown state.
     */
    protected static final String WARNING_FAILED_TO_GET_DEVICE_IDENTITY_FROM_SERVICE =
            "Failed to get device identity via identity service.";
    /**
     * Warning message used when we try to retrieve the primary identity from the preference store but
     * it fails.
     */
    protected static final String WARNING_FAILED_TO_GET_PRIMARY_IDENTITY_FROM_PREFERENCES =
            "Failed to get primary identity from preferences.";
    /**
     * Warning message used when we try to retrieve the user identity from the preference store but
     * it fails.
     */
    protected static final String WARNING_FAILED_TO_GET_USER_IDENTITY_FROM_PREFERENCES =
            "Failed to get user identity from preferences.";
    /**
     * Warning message used when we try to retrieve the user identity from the identity service but
     * it fails. The identity service could not be reached or is in some unknown state.
     */
    protected static final String WARNING_FAILED_TO_GET_USER_IDENTITY_FROM_SERVICE =
            "Failed to get user identity via identity service.";
    /**
     * Warning message used when we try to use credentials that are null or invalid for
     * authentication.
     */
    protected static final String WARNING_INVALID_USER_CREDENTIALS =
            "The given user credentials cannot be null and must have an email address and password.";
    /**
     * Warning message used when we fetch a user identity, but the "id" or "fingerprint" property is
     * null or invalid
     */
    public static final String WARNING_INVALID_IDENTITY_RETRIEVED = "The retrieved identity does not contain a valid ID and/or fingerprint.";
    /**
     * The tag used by this class in log messages.
     */
    private final static String TAG = "IdentityManager";
    /**
     * The key that is used to store the Primary Identity into the preference store.
     */
    private final static String PREFERENCE_IDENTITY_PRIMARY =
            "identity_primary_key";
    /**
     * The key that is used to store the Device Identity into the preference store.
     */
    private final static String PREFERENCE_IDENTITY_DEVICE =
            "identity_device_key";
    /**
     * The key that is used to store the User Identity into the preference store.
     */
    private final static String PREFERENCE_IDENTITY_USER =
            "identity_user_key";
    /**
     * Holds the singleton instance of this class.
     */
    private static IdentityManager _instance = new IdentityManager();
    /**
     * Holds the user's identity after logging in.
     */
    private UserIdentity _userIdentity;
    /**
     * Holds the cached device identity for this mobile device.
     */
    private DeviceIdentity _deviceIdentity;

    /**
     * Holds the cached primary identity.
     */
    private Identity _primaryIdentity;

    public int _retryCount = 3;

    /**
     * Links the given identity with the current primary identity and stores the resulting
     * primary identity.
     *
     * @param identity the identity object.
     */
    public void linkIdentityToPrimary(final Identity identity) throws ServiceException {
        final Identity primaryIdentity = getPrimaryIdentity();
        final ArrayList<Identity> identities = new ArrayList<Identity>();
        // The current primary identity goes first in the list sent for linking, the given one
        // second.
        identities.add(primaryIdentity);
        identities.add(identity);

        linkIdentitiesAndSetPrimary(identities);
    }

    /**
     * Adds the current primary identity to the given identities, links them and stores the
     * resulting primary identity.
     *
     * @param identities the list of identity.
     */

    public void linkIdentitiesToPrimary(final List<Identity> identities) throws ServiceException {
        final Identity primaryIdentity = getPrimaryIdentity();

        // The caller's list is changed: the primary identity is appended at its end, so the list
        // must accept add(). With an empty list the primary identity is the only element, and it
        // is stored again without a service call.
        identities.add(primaryIdentity);
        linkIdentitiesAndSetPrimary(identities);
    }

    /**
     * Links the given identities with the identity service and stores the primary identity
     * returned by it. A single identity is stored as primary identity without a service call.
     *
     * @param identities the list of identity.
     */
    public void linkIdentitiesAndSetPrimary(final List<Identity> identities) throws ServiceException {
        final JSONArray links = new JSONArray();
        // Null or empty input leaves the primary identity unchanged.
        if (identities == null || identities.size() == 0) {
            return;
        }
        // One identity needs no linking, so it becomes primary without contacting the service.
        if (identities.size() == 1) {
            setPrimaryIdentity(identities.get(0));
            return;
        }
        for (int i = 0; i < identities.size(); i++) {
            links.put(identities.get(i).getLinkData());
        }
        LogHelper.d(TAG, "JSONArray Request: " + links.toString());
        final JSONObject response = CalvetraRequest.getInstance().linkIdentityPointsAndGetPrimary(links);
        LogHelper.d(TAG, "JSONObject Response: " + response.toString());

        if (response != null) {
            Identity identity = getIdentityBasedOnType(response);
            // The service's reply is parsed by its "type" field and passed with the local list to
            // IdentityUtil.getLocalIdentity before storing. If that yields null,
            // setPrimaryIdentity throws IllegalArgumentException to the caller.
            Identity result = IdentityUtil.getLocalIdentity(identities, identity);
            setPrimaryIdentity(result);
        }

    }



    /**
     * The constructor protected so that users must use the {@code getInstance()} function to
     * retrieve an instance of the identity manager.
     */
    protected IdentityManager() {
        super();
    }

    /**
     * Retrieves a reference to the single instance of the identity manager.
     *
     * @return A reference to the identity manager.
     */
    public static IdentityManager getInstance() {
        // The instance is built eagerly when the class loads. The constructor does not touch
        // preferences, so ContextProvider is first needed by the getters and setters.
        return _instance;
    }

    /**
     * Sets the primary identity associated with this mobile device.
     *
     * @param identity the primary identity.
     */
    public void setPrimaryIdentity(Identity identity) {
        // Null is rejected; clearing goes through clearIdentity. The cache is updated before the
        // write, and commit() blocks until the preference write finishes.
        if (identity != null) {
            _primaryIdentity = identity;

            // write value to java preferences
            final SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
            final SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putString(PREFERENCE_IDENTITY_PRIMARY, identity.toJson().toString());
            prefsEditor.commit();
        } else {
            throw new IllegalArgumentException(EXCEPTION_NULL_PRIMARY_IDENTITY);
        }
    }

    /**
     * Sets the local instance of the device identity for this mobile device and then
     * writes it to the local preference store.
     *
     * @param identity The identity object to store as the cached local device identity for this
     *                 mobile device.
     */
    private void setDeviceIdentity(final DeviceIdentity identity) {
        if (identity != null) {
            _deviceIdentity = identity;

            // write value to java preferences
            final SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
            final SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putString(PREFERENCE_IDENTITY_DEVICE, identity.toJson().toString());
            prefsEditor.commit();
        } else {
            throw new IllegalArgumentException(EXCEPTION_NULL_DEVICE_IDENTITY);
        }
    }

    /**
     * Sets the local instance of the user identity for this mobile device and then
     * writes it to the local preference store.
     *
     * @param identity The user identity to store as the cached local reference for a logged in
     *                 user.
     */
    private void setUserIdentity(final UserIdentity identity) {
        if (identity != null) {
            _userIdentity = identity;

            // write value to java preferences
            final SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
            final SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putString(PREFERENCE_IDENTITY_USER, identity.toJson().toString());
            prefsEditor.commit();
        } else {
            throw new IllegalArgumentException(EXCEPTION_NULL_USER_IDENTITY);
        }
    }

    /**
     * Retrieves the primary identity for this mobile device.
     * <p/>
     * The order in which this method attempts to return an identity is as follows;
     * IdentityManager._primaryIdentity,
     * Preferences.PREFERENCE_IDENTITY_PRIMARY
     *
     * @return A reference to the primary {@code Identity}, or null if none is available.
     */
    public Identity getPrimaryIdentity() {
        Identity identity = null;

        if (_primaryIdentity == null) {
            // the instance of the primary identity is not set, so first lookup the value in the
            // preference store and try to build the identity
            final SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
            if (preferences.contains(PREFERENCE_IDENTITY_PRIMARY)) {
                try {
                    identity = getIdentityBasedOnType(
                            new JSONObject(preferences.getString(PREFERENCE_IDENTITY_PRIMARY, "")));
                        // Writing the parsed value back also fills the cache. When the stored type
                        // is unknown, getIdentityBasedOnType returns null and setPrimaryIdentity
                        // throws IllegalArgumentException. The catch below logs that, null is
                        // returned, and the next call parses the entry again.
                        setPrimaryIdentity(identity);
                } catch (Exception e) {
                    LogHelper.w(TAG, WARNING_FAILED_TO_GET_PRIMARY_IDENTITY_FROM_PREFERENCES, e);
                }
            }
        }
        else{
            identity = _primaryIdentity;
        }

        return identity;
    }

    /**
     * Retrieves the device identity for this mobile device if one exists.
     * If an existing device identity does not exist, then this method will attempt to create one.
     * If successful in creating an identity, then the identity with its fingerprint will be
     * returned.
     *
     * @return Returns the device identity if successful, otherwise null.
     */
    public DeviceIdentity getDeviceIdentity() {
        DeviceIdentity deviceIdentity = null;

        // first try to get the value of the device identity from the local device identity cache
        if (_deviceIdentity != null) {
            deviceIdentity = _deviceIdentity;
        } // otherwise, attempt to get the device identity from the local preference store
        else {
            final SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
            // Lookup order is memory, then preferences, then the service. The service is tried
            // only when the key is absent. A stored entry that fails to parse yields null without
            // a service call.
            if (preferences.contains(PREFERENCE_IDENTITY_DEVICE)) {
                try {
                    deviceIdentity = new DeviceIdentity(
                            new JSONObject(preferences.getString(PREFERENCE_IDENTITY_DEVICE, "")));

                    setDeviceIdentity(deviceIdentity);
                } catch (Exception e) {
                    LogHelper.w(TAG, WARNING_FAILED_TO_GET_DEVICE_IDENTITY_FROM_PREFERENCES, e);
                }
            } else {
                try{
                    // lookup and store the device identity remotely using the service
                    deviceIdentity = getDeviceIdentityFromService();
                }
                catch (Exception e){
                    LogHelper.w(TAG, "Failed to get device identity from service. Will return null.");
                    deviceIdentity = null;
                }
            }
        }

        return deviceIdentity;
    }

    /**
     * Retrieve user identity from user credentials. If present in cache return that one.
     * @param credentials The user's credentials, used only when no identity is stored; may be null.
     * @return The user identity, or null if none could be retrieved.
     */
    public UserIdentity getUserIdentity(final UserCredentials credentials) {
        UserIdentity userIdentity = null;

        // first try to get the value of the user identity from the local user identity cache
        if (_userIdentity != null) {
            userIdentity = _userIdentity;
        }
        // otherwise, attempt to get the user identity from the local preference store
        else {
            final SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
            // A stored user identity wins over the given credentials. Credentials reach the
            // service only when nothing is cached or stored, and null credentials then give null.
            if (preferences.contains(PREFERENCE_IDENTITY_USER)) {
                try {
                    final JSONObject userIdentityJson =
                            new JSONObject(preferences.getString(PREFERENCE_IDENTITY_USER, ""));
                    LogHelper.d(TAG, "User identity JSON loaded from preferences.");

                    userIdentity = new UserIdentity(userIdentityJson);
                    // Only the in-memory cache is set here. Unlike the device branch, the
                    // preference entry is not rewritten.
                    _userIdentity = userIdentity;
                } catch (Exception e) {
                    LogHelper.w(TAG, WARNING_FAILED_TO_GET_USER_IDENTITY_FROM_PREFERENCES, e);
                }
            }  else if (credentials != null) {
                try{
                    // lookup and store the user identity remotely using the service
                    userIdentity= getUserIdentityFromService(credentials);
                }
                catch (Exception e){
                    LogHelper.w(TAG, "Failed to get user identity from service. Will return null.");
                    userIdentity = null;
                }
            }
        }

        return userIdentity;
    }

    /**
     * Registers the mobile device with the component service to
     * retrieve/create its unique identity for this mobile device, and stores the
     * identity in a local reference as well as a preferences file.
     *
     * @return Returns the device identity with its 'id' and 'fingerprint'.
     */
    public DeviceIdentity getDeviceIdentityFromService() throws AuthenticationException,
            ServiceException {

        return getDeviceIdentityFromService(DeviceHelper.getGeneratedDeviceId());
    }

    /**
     * Retrieves the user identity for the given credentials from the identity service and stores it.
     * The stored user identity is cleared when the service rejects the identity.
     */
    public UserIdentity getUserIdentityFromService(final UserCredentials credentials) throws IdentityNotFoundException, SingleSignonException, ServiceException, InvalidCredentialsException {
        UserIdentity userIdentity = null;
        try {
            // Assert.assertTrue throws AssertionFailedError, which is an Error, not an Exception.
            // It therefore passes the catch (Exception) in getUserIdentity and reaches that
            // method's caller. An empty email or password fails the same way as a null one.
            Assert.assertTrue(credentials != null
                    && credentials.getEmailAddress() != null
                    && credentials.getEmailAddress().length() > 0
                    && credentials.getPassword() != null
                    && credentials.getPassword().length() > 0);

            userIdentity = new UserIdentity(credentials);


            final String[] response = CalvetraRequest.getInstance().getIdentityFromService(userIdentity);
            // Index 0 of the service response is the id and index 1 the fingerprint. Both are set
            // before storing, so the saved JSON carries them.
            userIdentity.setId(response[0]);
            userIdentity.setFingerprint(response[1]);


            setUserIdentity(userIdentity);
        } catch (IdentityNotFoundException e) {
            LogHelper.d(TAG,"Clear the user identity as this user does not have a valid credentails");
            clearIdentity(BasicIdentityType.USER);
            throw new InvalidCredentialsException("invalid credentials");
        } catch (InvalidFingerprintException e) {
            LogHelper.d(TAG,"Clear the user identity as this user has invalid fingerprint");
            clearIdentity(BasicIdentityType.USER);
            throw new InvalidCredentialsException("Fingerprint expired?? this can never happen?? freakout if you see this..");
        }
        return userIdentity;
    }

    /**
     * Retrieves the identity for the given device id from the component service, registering it
     * when it does not exist yet, and stores the identity in a local reference as well as a
     * preferences file.
     *
     * @return Returns the device identity with its 'id' and 'fingerprint'.
     */
    public DeviceIdentity getDeviceIdentityFromService(final String deviceId) throws AuthenticationException,
            ServiceException {
        final DeviceIdentity deviceIdentity = new DeviceIdentity(deviceId);
        // The device is registered only when the lookup reports IdentityNotFoundException. Any
        // other failure propagates, and nothing is stored or cached.
        try {
            final String[] response = CalvetraRequest.getInstance().getIdentityFromService(deviceIdentity);
            deviceIdentity.setId(response[0]);
            deviceIdentity.setFingerprint(response[1]);
        } catch (IdentityNotFoundException e) {
            final String[] response = CalvetraRequest.getInstance().registerIdentity(deviceIdentity);
            deviceIdentity.setId(response[0]);
            deviceIdentity.setFingerprint(response[1]);
        }


        // Stored only after id and fingerprint are set, so this path does not persist a device
        // identity without them.
        setDeviceIdentity(deviceIdentity);

        return deviceIdentity;
    }

    /**
     * Registers the user with the component service, and stores the
     * identity in a local reference as well as a preferences file.
     *
     * @param credentials The user's credentials.
     * @return Returns the {@link UserIdentity} related to the given {@code credentials}.
     * @throws AssertionFailedError if the credentials are null or lack an email address or password.
     */
    public UserIdentity registerUser(final UserCredentials credentials) throws ServiceException, DuplicateUsernameException {
        UserIdentity userIdentity;

        try {
            Assert.assertTrue(credentials != null
                    && credentials.getEmailAddress() != null
                    && credentials.getEmailAddress().length() > 0
                    && credentials.getPassword() != null
                    && credentials.getPassword().length() > 0);
            userIdentity = registerUser(new UserIdentity(credentials));
        } catch (AssertionFailedError e) {
            LogHelper.w(TAG, WARNING_INVALID_USER_CREDENTIALS, e);
            throw e;
        }

        return userIdentity;
    }

    /**
     * Registers the user identity with the component service, and stores the
     * identity in a local reference as well as a preferences file.
     *
     * @param identity The user identity to register.
     * @return Returns the given {@link UserIdentity} with its 'id' and 'fingerprint' set.
     */
    public UserIdentity registerUser(final UserIdentity identity) throws ServiceException, DuplicateUsernameException {
        // The result of registerIdentity is not used. The id and fingerprint come from the lookup
        // that follows.
        CalvetraRequest.getInstance().registerIdentity(identity);
        final String[] registeredUserIdentity;
        try {

            registeredUserIdentity =
                CalvetraRequest.getInstance().getIdentityFromService(identity);
        }
        catch (CalvetraException e){
            // When this is thrown, the registration call has already completed. Nothing is stored
            // locally and the cause is not kept.
            throw new ServiceException("login exception");
        }
        identity.setId(registeredUserIdentity[0]);
        identity.setFingerprint(registeredUserIdentity[1]);

        setUserIdentity(identity);

        return identity;
    }




    /**
     * Fetches and returns a list of identities that are capable of fulfilling the
     * requested Feature.
     *
     * @param feature The feature
     * @return The list of identities that have the given feature.
     */
    public List<Identity> findIdentitiesWithFeature(final Feature feature) {
        List<Identity> identities = new ArrayList<Identity>();
        boolean isValid = feature != null && feature.getName() != null && feature.getName().length() > 0;

        if (isValid) {
            //check if it would help if we make the user identity persist in memory
            //so that we do not have to hit storage every time.
            _userIdentity = getUserIdentity(null);
            _deviceIdentity = getDeviceIdentity();

            if (_userIdentity != null && _userIdentity.hasFeature(feature)) {
                identities.add(_userIdentity);
            }
            if (_deviceIdentity != null && _deviceIdentity.hasFeature(feature)) {
                identities.add(_deviceIdentity);
            }

        }

        return identities;
    }

    public void fulfill(final Identity identity, final String redemptionCode, final String fulfillment) throws  ServiceConnectionException, ServiceUnknownStatusException, ExcessiveRedemptionFulfillmentException, FulfillmentException {
        // The call is skipped without notice when the identity is null, or is both already
        // authenticated and still needing authentication. After a successful fulfilment the
        // identity is marked authenticated and persisted.
        final boolean isValid = identity != null && !(identity.getIsAuthenticated() && identity.needsAuthentication());

        if (isValid) {
            CalvetraRequest.getInstance().fulfill(identity, redemptionCode, fulfillment);
            identity.setIsAuthenticated(true);
            storeIdentity(identity);

        }
    }

    /**
     * Fetches and retrieves a list of identities that are linked to the current account.
     *
     * @return The list of identities that are linked to the current account.
     */
    public List<Identity> getLinkableIdentities() {
        return getIdentities();
    }

    public List<Identity> getIdentities() {
        final List<Identity> identities = new ArrayList<Identity>();
        Identity identity;
            // Reads the preference store directly and ignores the in-memory caches. The result
            // holds at most the device identity, then the user identity, and never the primary
            // identity.
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());

            //fetch deviceIdentities
            try {
            // An entry that does not parse throws JSONException, and only that identity is
            // skipped. An unknown type gives null and is skipped as well.
            final JSONObject deviceIdentityJson =
                        new JSONObject(preferences.getString(PREFERENCE_IDENTITY_DEVICE, ""));
            identity = getIdentityBasedOnType(deviceIdentityJson);
            if (identity != null) {
                identities.add(identity);
            }

            } catch (JSONException e) {
                // try fetching the user identites
            }

            //fetch user identities
            try {
            final JSONObject userIdentityJson =
                    new JSONObject(preferences.getString(PREFERENCE_IDENTITY_USER, ""));
            identity = getIdentityBasedOnType(userIdentityJson);
            if (identity != null) {
                identities.add(identity);
            }
            } catch (JSONException e) {
            }


        return identities;
    }

    public Identity getIdentityBasedOnType(final JSONObject data) {
        Identity identity = null;

        // determine how the identity will be deserialized
        final boolean isValid = !data.isNull("type");
        if (isValid) {
            try {
                // determine which type of identity should be built
                final String type = data.getString("type");
                // Enum names must match exactly, while "iPhone" and "email-password" match in any
                // case. Any other type yields null; parse errors in the constructors are logged
                // and also yield null.
                if (type.equals(BasicIdentityType.DEVICE.toString()) || type.equalsIgnoreCase("iPhone")) {
                    identity = new DeviceIdentity(data);
                } else if (type.equals(BasicIdentityType.USER.toString()) || type.equalsIgnoreCase("email-password")) {
                    identity = new UserIdentity(data);
                }
            } catch (Exception e) {
                LogHelper.e(TAG, "error parsing JSON", e);
            }
        }

        return identity;
    }

    public IdentityType getPrimaryIdentityTypeString() {
        // Null when no primary identity is cached or stored. The first call may parse the
        // preference entry.
        Identity identity = getPrimaryIdentity();
        if (identity == null)
            return null;
        return identity.getType();
    }

    /**
     * Get the user specific media identity.
     *
     * @return The media identity, which is the primary identity.
     */
    public Identity getMediaIdentity() {
        return getPrimaryIdentity();
    }

    /**
     * Verifies if the specified feature is available.
     *
     * @param feature The Feature
     * @return Returns true if the feature is available on the user or device identity,
     * or false if it is not available.
     */
    public boolean isFeatureAvailable(final Feature feature) {
        boolean available = false;
        boolean isValid = feature != null && feature.getName() != null && feature.getName().length() > 0;

        if (isValid) {
            //check if it would help if we make the user identity persist in memory
            //so that we do not have to hit storage every time.
            _userIdentity = getUserIdentity(null);
            _deviceIdentity = getDeviceIdentity();

            if ((_userIdentity != null && _userIdentity.hasFeature(feature))
                    || (_deviceIdentity != null && _deviceIdentity.hasFeature(feature))) {
                available = true;
            }
        }

        return available;
    }

    /**
     * Loads the identity's available Features from the identity server and sets the entitlements on
     * the supplied identity instance.
     */
    public List<Feature> getFeaturesForIdentity(final Identity identity,
                                                      final String featureSessionKey)
            throws InvalidCredentialsException,
            InvalidFingerprintException,
            SingleSignonException,
            ServiceException,
            IdentityNotFoundException {

        CalvetraRequest.FeatureBundle featureBundle = null;

        try {

            featureBundle =
                    CalvetraRequest.getInstance().updateIdentityFeatures(identity, featureSessionKey);
        } catch (InvalidCredentialsException e) {
            // On InvalidCredentialsException the id and fingerprint are refreshed from the service
            // and the update is retried once. A second failure, or a failure of the refresh,
            // propagates.
            LogHelper.e(TAG, "feature service refresh failed: " + e.getMessage());
            String[] identityFromService = CalvetraRequest.getInstance().getIdentityFromService(identity);
            identity.setId(identityFromService[0]);
            identity.setFingerprint(identityFromService[1]);
            featureBundle =
                    CalvetraRequest.getInstance().updateIdentityFeatures(identity, featureSessionKey);

        }

        identity.setEntitlements(featureBundle.getEntitlementList());
        identity.setFeatures(featureBundle.getFeatureList());

        // An empty or missing session key in the reply keeps the identity's existing key.
        if (featureBundle.getFeatureSessionKey() != null && featureBundle.getFeatureSessionKey().length() > 0) {
            identity.setFeatureSessionKey(featureBundle.getFeatureSessionKey());
        }

        // Entitlements and features are replaced in memory first, so the stored copy includes
        // them.
        storeIdentity(identity);

        return featureBundle.getFeatureList();
    }


    /**
     * This method refreshes identity.
     *
     * @param identity The identity object.
     * @return The response.
     */
    public Identity refreshIdentity(final Identity identity) {
        Identity returnIdentity = identity;
        try {
            // this is kept slightly differently than the other requests b/c we want to continue even
            // if it fails.
            final String response[] = CalvetraRequest.getInstance().getIdentityFromService(identity);
            identity.setId(response[0]);
            identity.setFingerprint(response[1]);
            storeIdentity(identity);
        } catch (Exception e) {
            // The same object is returned either way, so callers cannot tell a failed refresh from
            // a successful one by the result.
            LogHelper.e(TAG, "error refreshing identity", e);
        }
        return returnIdentity;
    }

    /**
     * this method stores identity.
     *
     * @param identity This is the identity object.
     */
    public void storeIdentity(final Identity identity) {
        // The primary entry is rewritten only when its id equals this identity's id. A DEVICE or
        // USER type must be backed by DeviceIdentity or UserIdentity, or the casts below throw
        // ClassCastException.
        final Identity primaryId = getPrimaryIdentity();
        if (primaryId != null && primaryId.getId().equals(identity.getId()))     {
            setPrimaryIdentity(identity);
        }
        if (identity.getType() == BasicIdentityType.DEVICE) {
            setDeviceIdentity((DeviceIdentity)identity);
        }
        if (identity.getType() == BasicIdentityType.USER) {
            setUserIdentity((UserIdentity)identity);
        }

    }

    // rebuilds the current user identity from its JSON form and stores it again
    public UserIdentity updateLocalUserIdentityByVersion() {
        UserIdentity identity = null;

        final UserIdentity userIdentity = getUserIdentity(null);

        if (userIdentity != null) {
            // Returns null and stores nothing when no user identity is cached or stored.
            final JSONObject userIdentityJson = userIdentity.toJson();
            LogHelper.d(TAG, "Rebuilding user identity from its JSON form.");
            identity = new UserIdentity(userIdentityJson);
            setUserIdentity(identity);
        }

        return identity;
    }

    public boolean isPinSet() throws IdentityNotFoundException, InvalidFingerprintException, ServiceConnectionException, SecurityCredentialsException {
        // Like the other PIN calls, this uses only the cached or stored user identity, never
        // credentials. It fails with IdentityNotFoundException before any request when none
        // exists.
        UserIdentity identity = getUserIdentity(null);
        if (identity == null) {
            throw new IdentityNotFoundException("No user identity, please login before calling ");
        }
        return CalvetraRequest.getInstance().isPinSet(identity);
    }

    public void changePin(final String oldPin, final String newPin) throws IdentityNotFoundException, InvalidFingerprintException, ServiceConnectionException, SecurityCredentialsException {
        UserIdentity identity = getUserIdentity(null);
        if (identity == null) {
            throw new IdentityNotFoundException("No user identity, please login before calling ");
        }
        CalvetraRequest.getInstance().changePin(identity, oldPin, newPin);

    }

    public void forgotPin() throws IdentityNotFoundException, InvalidFingerprintException, ServiceConnectionException, SecurityCredentialsException {
        UserIdentity identity = getUserIdentity(null);
        if (identity == null) {
            throw new IdentityNotFoundException("No user identity, please login before calling ");
        }
        CalvetraRequest.getInstance().forgotPin(identity);

    }

    public void setPin(final String pin) throws IdentityNotFoundException, InvalidFingerprintException, ServiceConnectionException, SecurityCredentialsException {
        UserIdentity identity = getUserIdentity(null);
        if (identity == null) {
            throw new IdentityNotFoundException("No user identity, please login before calling ");
        }
        CalvetraRequest.getInstance().setPin(pin, identity);
    }

    public void updateParentalProfile(final String newPin, final String profilePin) throws IdentityNotFoundException, InvalidFingerprintException, ServiceConnectionException, SecurityCredentialsException {
        final UserIdentity identity = getUserIdentity(null);
        if (identity == null) {
            throw new IdentityNotFoundException("No user identity, please login before calling ");
        }
        CalvetraRequest.getInstance().updateProfilePin(newPin, identity, profilePin);
    }

    public void clearIdentity(final IdentityType type) {

        // clear values from java preferences
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        final SharedPreferences.Editor prefsEditor = preferences.edit();

        // Types are compared by reference with the BasicIdentityType constants; any other type
        // commits an empty edit. Clearing USER or DEVICE leaves the primary identity in place,
        // even when it is the same identity.
        if (BasicIdentityType.DEVICE == type) {
            _deviceIdentity = null;
            prefsEditor.remove(PREFERENCE_IDENTITY_DEVICE);
        } else if (BasicIdentityType.USER == type) {
            _userIdentity = null;
            prefsEditor.remove(PREFERENCE_IDENTITY_USER);
        } else if (BasicIdentityType.PRIMARY == type) {
            _primaryIdentity = null;
            prefsEditor.remove(PREFERENCE_IDENTITY_PRIMARY);
        }

        prefsEditor.commit();
    }

    public void clearAllIdentities() {

        _deviceIdentity = null;
        _userIdentity = null;
        _primaryIdentity = null;

        // clear values from java preferences
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        final SharedPreferences.Editor prefsEditor = preferences.edit();

        // All three keys are removed in one commit, so the store is not left with only some of
        // them cleared.
        prefsEditor.remove(PREFERENCE_IDENTITY_DEVICE);
        prefsEditor.remove(PREFERENCE_IDENTITY_USER);
        prefsEditor.remove(PREFERENCE_IDENTITY_PRIMARY);
        prefsEditor.commit();
    }
}
