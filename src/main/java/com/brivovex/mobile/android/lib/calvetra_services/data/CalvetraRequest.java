/*
 * Posts form-encoded or json bodies to configured data sources and turns each answer into a result
 * or a typed exception, through one shared instance with no mutable state. Most public calls build
 * an ordered field map and hand it to postForm, which encodes it and passes it to post; post
 * fetches synchronously and wraps both successes and status errors in a Response. Each caller then
 * checks isSuccessful and maps the status code to its own exceptions, sharing json, identityIds
 * and unknownStatus for the common cases. Pin calls go through pinRequest, which adds the
 * identity's security credentials first, and feature calls return their parsed lists in a
 * FeatureBundle.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.DuplicateUsernameException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.InvalidCredentialsException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.InvalidFingerprintException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.SecurityCredentialsException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.SingleSignonException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment.ExcessiveRedemptionFulfillmentException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment.FulfillmentException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.optin.OptInSubscribeException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.DataFetcherException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceConnectionException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceUnknownStatusException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Entitlement;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Feature;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.IdentityJsonParser;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the Calvetra identity services. Every call posts a form (or json) to the url of its
 * data source in the data request configuration and reads the json it answers with. Identity
 * calls answer {@code {"id": ..., "fingerprint": ...}}; the HTTP status tells the failures apart:
 * 401 rejected credentials, 403 invalid fingerprint, 404 unknown identity, 409 a conflict (an
 * existing user name on registration, a sign-on from another device on login), 429 too many
 * redemptions of a fulfillment.
 */
public class CalvetraRequest {

	private static final String TAG = "CalvetraRequest";

	/**
	 * Names that DataRequestFactory resolves to configured requests; the login, registration,
	 * feature and fulfillment sources are not here because the Identity supplies those keys.
	 */
	static final String SOURCE_LINK = "identity_link";
	static final String SOURCE_PIN_STATUS = "identity_pin_status";
	static final String SOURCE_PIN_SET = "identity_pin_set";
	static final String SOURCE_PIN_CHANGE = "identity_pin_change";
	static final String SOURCE_PIN_FORGOT = "identity_pin_forgot";
	static final String SOURCE_PROFILE_PIN = "identity_profile_pin";
	static final String SOURCE_PASSWORD_RESET = "identity_password_reset";
	static final String SOURCE_OPTIN_SUBSCRIBE = "identity_optin_subscribe";

	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
	private static final String CONTENT_TYPE_JSON = "application/json";

	/**
	 * Only these codes get their own exceptions; any other failing status ends in unknownStatus
	 * or, inside pinRequest, a ServiceConnectionException.
	 */
	private static final int STATUS_UNAUTHORIZED = 401;
	private static final int STATUS_FORBIDDEN = 403;
	private static final int STATUS_NOT_FOUND = 404;
	private static final int STATUS_CONFLICT = 409;
	private static final int STATUS_TOO_MANY_REQUESTS = 429;

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final CalvetraRequest instance = new CalvetraRequest();

	private CalvetraRequest() {
	}

	public static CalvetraRequest getInstance() {
		return instance;
	}

	/**
	 * Joins the fields as key=value pairs in the map's iteration order, which is why callers build
	 * LinkedHashMaps. A field whose value is null is left out entirely, so {"pin":"12
	 * 34","x":null} encodes to "pin=12+34", URLEncoder turning the space into '+'.
	 */
	private static String encode(Map<String, String> form) throws ServiceConnectionException {
		StringBuilder content = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : form.entrySet()) {
				if (field.getValue() == null) {
					continue;
				}
				// The separator goes only between fields, so the result has no leading or trailing
				// '&', and an empty or all-null map gives an empty body.
				if (content.length() > 0) {
					content.append('&');
				}
				content.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch only keeps the checked
			// exception inside the declared one.
			throw new ServiceConnectionException("can't encode the request", e);
		}
		return content.toString();
	}

	/**
	 * Posts the content to the url of the data source.
	 *
	 * @return the status and body of the answer, also when the status is an error
	 * @throws ServiceConnectionException if the source is not configured or can't be reached
	 */
	Response post(String source, String content, String contentType) throws ServiceConnectionException {
		DataRequest request = DataRequestFactory.getDataRequest(source);
		// A null request means the source name has no entry in the configuration, which is
		// reported as a connection problem rather than a status.
		if (request == null) {
			throw new ServiceConnectionException("no data source configured for " + source);
		}
		// The request is set to POST with a string result and the given content type, and told not
		// to cache and to refresh, so a cached answer is not returned for a post.
		request.setMethod(DataRequest.METHOD_POST)
				.setReturnType(DataFetcherX.TYPE_STRING)
				.addConnRequestPropertyParam(DataRequest.CONN_REQUEST_PROP_CONTENT_TYPE, contentType)
				.setPostContent(content)
				.dontCache()
				.forceRefresh();
		try {
			// Any successful fetch is recorded as status 200, whatever success code the service
			// sent; the cast relies on TYPE_STRING producing a String.
			return new Response(200, (String) request.fetchSync());
		} catch (DataFetcherException e) {
			LogHelper.d(TAG, source + " answered " + e.getStatusCode());
			return new Response(e.getStatusCode(), e.getMessage());
		} catch (Exception e) {
			throw new ServiceConnectionException("unable to reach " + source, e);
		}
	}

	private Response postForm(String source, Map<String, String> form) throws ServiceConnectionException {
		return post(source, encode(form), CONTENT_TYPE_FORM);
	}

	/**
	 * Only builds the exception; the callers throw it.
	 */
	private static ServiceUnknownStatusException unknownStatus(Response response) {
		return new ServiceUnknownStatusException("Unknown status code returned by service. Code is:" + response.getStatusCode());
	}

	/**
	 * @return the json of a successful answer
	 */
	private static EZJSONObject json(Response response) throws ServiceUnknownStatusException {
		EZJSONObject json = response.getJson();
		// A success that carries no json is treated as an unknown status instead of handing
		// callers a null.
		if (json == null) {
			throw new ServiceUnknownStatusException("The service did not answer with json");
		}
		return json;
	}

	/**
	 * @return the id and the fingerprint the answer names
	 */
	private static String[] identityIds(Response response) throws ServiceUnknownStatusException {
		EZJSONObject json = json(response);
		// The null fallbacks make a missing key detectable; both values must be present, and the
		// array holds the id at index 0 and the fingerprint at index 1.
		String id = json.optString(Identity.JSON_KEY_ID, null);
		String fingerprint = json.optString(Identity.JSON_KEY_FINGERPRINT, null);
		if (id == null || fingerprint == null) {
			throw new ServiceUnknownStatusException("The retrieved identity does not contain a valid ID and/or fingerprint.");
		}
		return new String[] { id, fingerprint };
	}

	/**
	 * Looks the identity up with its login credentials.
	 *
	 * @return the identity point id and the fingerprint of the identity
	 */
	public String[] getIdentityFromService(Identity identity) throws IdentityNotFoundException, InvalidCredentialsException,
			InvalidFingerprintException, SingleSignonException, ServiceException {
		// Both the source key and the login parameters come from the identity itself.
		Response response = postForm(identity.getLoginDataRequestConfigurationKey(), identity.getRequestParameters());
		if (response.isSuccessful()) {
			return identityIds(response);
		}
		switch (response.getStatusCode()) {
		case STATUS_NOT_FOUND:
			throw new IdentityNotFoundException("no identity for these credentials");
		case STATUS_UNAUTHORIZED:
			throw new InvalidCredentialsException("invalid credentials");
		case STATUS_FORBIDDEN:
			throw new InvalidFingerprintException("invalid fingerprint");
		case STATUS_CONFLICT:
			throw new SingleSignonException("signed on with another device");
		// Every other failing status, including 429 and server errors, becomes a
		// ServiceUnknownStatusException.
		default:
			throw unknownStatus(response);
		}
	}

	/**
	 * Logs in with the identity's credentials, e.g. right after it was registered.
	 *
	 * @return the identity point id and the fingerprint of the identity
	 */
	public String[] loginWithIdentity(Identity identity) throws IdentityNotFoundException, InvalidCredentialsException,
			InvalidFingerprintException, SingleSignonException, ServiceException {
		// Delegates unchanged, so it posts to the same login source and throws the same
		// exceptions.
		return getIdentityFromService(identity);
	}

	/**
	 * Registers a new identity with the identity service.
	 *
	 * @return the identity point id and the fingerprint of the new identity
	 */
	public String[] registerIdentity(Identity identity) throws DuplicateUsernameException, ServiceException {
		// Sends the same request parameters as login but to the registration source; only 409 has
		// its own exception here.
		Response response = postForm(identity.getRegistrationDataRequestConfigurationKey(), identity.getRequestParameters());
		if (response.isSuccessful()) {
			return identityIds(response);
		}
		if (response.getStatusCode() == STATUS_CONFLICT) {
			throw new DuplicateUsernameException("this user name is taken");
		}
		throw unknownStatus(response);
	}

	/**
	 * Links the identities and answers with the primary identity of the link, in its json form.
	 */
	public JSONObject linkIdentityPointsAndGetPrimary(JSONArray links) throws ServiceException {
		// The array's json text goes out as the body with the json content type, not form
		// encoding, and the returned EZJSONObject serves as the JSONObject result.
		Response response = post(SOURCE_LINK, links.toString(), CONTENT_TYPE_JSON);
		if (response.isSuccessful()) {
			return json(response);
		}
		throw unknownStatus(response);
	}

	/**
	 * Fetches the features and entitlements of the identity.
	 *
	 * @param featureSessionKey the feature context the features are asked for
	 */
	public FeatureBundle updateIdentityFeatures(Identity identity, String featureSessionKey)
			throws InvalidCredentialsException, InvalidFingerprintException, SingleSignonException, IdentityNotFoundException,
			ServiceException {
		// Copying into a new map keeps the put from changing the identity's parameter map. A null
		// session key is dropped by encode, so a call without one sends no such field.
		Map<String, String> form = new LinkedHashMap<String, String>(identity.getFeatureRequestParameters());
		form.put(Identity.JSON_KEY_FEATURESESSIONKEY, featureSessionKey);
		Response response = postForm(identity.getFeatureDataRequestConfigurationKey(), form);
		if (response.isSuccessful()) {
			EZJSONObject json = json(response);
			IdentityJsonParser parser = new IdentityJsonParser();
			FeatureBundle bundle = new FeatureBundle(this);
			bundle.setFeatureList(parser.generateFeatures(json.optJSONArray(Identity.JSON_KEY_FEATURES)));
			bundle.setEntitlementList(parser.generateEntitlement(json.optJSONArray(Identity.JSON_KEY_ENTITLEMENTS)));
			// The session key the service answers with, or null when the answer has none.
			bundle.setFeatureSessionKey(json.optString(Identity.JSON_KEY_FEATURESESSIONKEY, null));
			return bundle;
		}
		switch (response.getStatusCode()) {
		case STATUS_UNAUTHORIZED:
			throw new InvalidCredentialsException("credentials refused by the feature service");
		case STATUS_FORBIDDEN:
			throw new InvalidFingerprintException("invalid fingerprint");
		case STATUS_NOT_FOUND:
			throw new IdentityNotFoundException("unknown identity");
		case STATUS_CONFLICT:
			throw new SingleSignonException("signed on with another device");
		default:
			throw unknownStatus(response);
		}
	}

	/**
	 * Asks the fulfillment service to fulfill the redemption code (e.g. a sponsored product) for
	 * the identity.
	 */
	public void fulfill(Identity identity, String redemptionCode, String fulfillment) throws ServiceConnectionException,
			ServiceUnknownStatusException, ExcessiveRedemptionFulfillmentException, FulfillmentException {
		// Fulfillment uses the identity's security credentials rather than its login parameters,
		// plus the two fulfillment fields.
		Map<String, String> form = new LinkedHashMap<String, String>(identity.getSecurityCredRequestParameters());
		form.put("redemptionCode", redemptionCode);
		form.put("fulfillment", fulfillment);
		Response response = postForm(identity.getFulfillmentDataRequestConfigurationKey(), form);
		if (response.isSuccessful()) {
			return;
		}
		// 429 lies inside the 4xx range, so it must be checked first: 429 gives
		// ExcessiveRedemptionFulfillmentException, 400 a FulfillmentException, and 500 an unknown
		// status.
		if (response.getStatusCode() == STATUS_TOO_MANY_REQUESTS) {
			throw new ExcessiveRedemptionFulfillmentException(response.getBody());
		}
		if (response.getStatusCode() >= 400 && response.getStatusCode() < 500) {
			throw new FulfillmentException(response.getBody());
		}
		throw unknownStatus(response);
	}

	/**
	 * Posts a pin request for the identity.
	 */
	private Response pinRequest(String source, Identity identity, Map<String, String> fields) throws IdentityNotFoundException,
			InvalidFingerprintException, ServiceConnectionException, SecurityCredentialsException {
		// Copied so that adding the pin fields leaves the identity's credential map untouched.
		Map<String, String> form = new LinkedHashMap<String, String>(identity.getSecurityCredRequestParameters());
		// Added after the credentials, so a pin field with the same key as a credential replaces
		// it.
		form.putAll(fields);
		Response response = postForm(source, form);
		if (response.isSuccessful()) {
			return response;
		}
		switch (response.getStatusCode()) {
		case STATUS_NOT_FOUND:
			throw new IdentityNotFoundException("unknown identity");
		case STATUS_FORBIDDEN:
			throw new InvalidFingerprintException("invalid fingerprint");
		// For pin calls 401 means the pin was refused, not rejected login credentials; 409 has no
		// case and falls into the default.
		case STATUS_UNAUTHORIZED:
			throw new SecurityCredentialsException("pin refused");
		default:
			throw new ServiceConnectionException("Unknown status code returned by service. Code is:" + response.getStatusCode());
		}
	}

	/**
	 * Reads the arguments as key, value pairs; an odd trailing key is ignored, so fields("a", "1",
	 * "b") gives {a=1}, and no arguments give an empty map. A null value stays in the map but
	 * encode later drops it.
	 */
	private static Map<String, String> fields(String... keysAndValues) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			fields.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return fields;
	}

	public boolean isPinSet(Identity identity) throws IdentityNotFoundException, InvalidFingerprintException,
			ServiceConnectionException, SecurityCredentialsException {
		// A success without json, or json without a true pinSet, counts as no pin set.
		EZJSONObject json = pinRequest(SOURCE_PIN_STATUS, identity, fields()).getJson();
		return json != null && json.optBoolean("pinSet", false);
	}

	public void setPin(String pin, Identity identity) throws IdentityNotFoundException, InvalidFingerprintException,
			ServiceConnectionException, SecurityCredentialsException {
		pinRequest(SOURCE_PIN_SET, identity, fields("pin", pin));
	}

	public void changePin(Identity identity, String oldPin, String newPin) throws IdentityNotFoundException,
			InvalidFingerprintException, ServiceConnectionException, SecurityCredentialsException {
		pinRequest(SOURCE_PIN_CHANGE, identity, fields("oldPin", oldPin, "newPin", newPin));
	}

	public void forgotPin(Identity identity) throws IdentityNotFoundException, InvalidFingerprintException,
			ServiceConnectionException, SecurityCredentialsException {
		pinRequest(SOURCE_PIN_FORGOT, identity, fields());
	}

	public void updateProfilePin(String newPin, Identity identity, String profilePin) throws IdentityNotFoundException,
			InvalidFingerprintException, ServiceConnectionException, SecurityCredentialsException {
		pinRequest(SOURCE_PROFILE_PIN, identity, fields("pin", newPin, "profilePin", profilePin));
	}

	/**
	 * Asks the identity service to send a password reset mail to the address.
	 */
	public void resetPassword(String emailAddress) throws IdentityNotFoundException, ServiceException {
		// Sends only the address field with no identity credentials; a null address is dropped by
		// encode, leaving an empty form.
		Response response = postForm(SOURCE_PASSWORD_RESET, fields(UserIdentity.CREDENTIAL_EMAIL_ADDRESS, emailAddress));
		if (response.isSuccessful()) {
			return;
		}
		if (response.getStatusCode() == STATUS_NOT_FOUND) {
			throw new IdentityNotFoundException("no account for " + emailAddress);
		}
		throw unknownStatus(response);
	}

	/**
	 * Subscribes the user to the opt-in subscriptions set on the identity.
	 */
	public void subscribeUserToOptIns(UserIdentity identity) throws ServiceConnectionException, OptInSubscribeException {
		Map<String, String> form = new LinkedHashMap<String, String>(identity.getSecurityCredRequestParameters());
		form.put(UserIdentity.CREDENTIAL_EMAIL_ADDRESS, identity.getUserCredentials().getEmailAddress());
		// The subscriptions are sent as one comma-joined field, so ["news", "offers"] becomes
		// "news,offers"; a null list sends an empty string, which encode keeps because it is not
		// null.
		StringBuilder subscriptions = new StringBuilder();
		if (identity.getOptinSubscriptions() != null) {
			for (String subscription : identity.getOptinSubscriptions()) {
				if (subscriptions.length() > 0) {
					subscriptions.append(',');
				}
				subscriptions.append(subscription);
			}
		}
		form.put("subscriptions", subscriptions.toString());
		Response response = postForm(SOURCE_OPTIN_SUBSCRIBE, form);
		// Any failing status, whatever its code, becomes an OptInSubscribeException, and the
		// answer's body is not read.
		if (!response.isSuccessful()) {
			throw new OptInSubscribeException("subscription refused with status " + response.getStatusCode());
		}
	}

	/**
	 * Holds the parsed features, entitlements and session key of one feature call, along with the
	 * client that built it; the fields are public as well as reachable through the accessors.
	 */
	public static class FeatureBundle {

		public List<Entitlement>entitlementList;
		public List<Feature>_featureList;
		public String _featureSessionKey;
		final CalvetraRequest request;
	
		public FeatureBundle(CalvetraRequest request) {
			this.request = request;
		}

		public List<Entitlement> getEntitlementList() {
			return entitlementList;
		}

		public List<Feature> getFeatureList() {
			return _featureList;
		}

		public String getFeatureSessionKey() {
			return _featureSessionKey;
		}

		public void setEntitlementList(List<Entitlement> entitlementList) {
			this.entitlementList = entitlementList;
		}

		public void setFeatureList(List<Feature> _featureList) {
			this._featureList = _featureList;
		}

		public void setFeatureSessionKey(String _featureSessionKey) {
			this._featureSessionKey = _featureSessionKey;
		}

	}
}
