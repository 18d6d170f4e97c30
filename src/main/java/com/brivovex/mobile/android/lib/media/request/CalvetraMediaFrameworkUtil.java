package com.brivovex.mobile.android.lib.media.request;

import android.location.Address;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceConnectionException;
import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus;
import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus.AuthStatus;
import com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus.BlackoutStatus;
import com.brivovex.mobile.android.lib.media.exception.MediaAwayBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaHomeBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaInvalidUserCredentialsException;
import com.brivovex.mobile.android.lib.media.exception.MediaNationalBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaNonUSBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaNotFoundException;
import com.brivovex.mobile.android.lib.media.exception.MediaRegionalBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaSingleSignonException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnauthorisedUserException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnavailableException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnknownStatusException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Builds the "extraparams" string, calls the media framework, and turns status codes and blackout
 * or auth states into exceptions. Each call overwrites mediaUrlResponse.
 */
public class CalvetraMediaFrameworkUtil {

    @SuppressWarnings("unused")
    public static final int INVALID_APP_ACCOUNT_INFORMATION = -2000;

    public static final int INVALID_MEDIA_STATE = -1600;

    public static final int ERROR_ACCESSING_MEDIA_DAO = -1500;

    public static final int REQUESTED_MEDIA_NOT_FOUND = -1000;

    public static final int INVALID_USER_CREDENTIALS = -3000;

    public static final int SIGN_ON_RESTRICTION = -3500;

    @SuppressWarnings("unused")
    public static final int SYSTEM_ERROR = -4000;

    public static final int SUCCESS = 1;

    /**
     * Status codes that do not match a case below, including the -9999999 used when the code
     * cannot be read, end in MediaUnknownStatusException.
     */
    public static final int NOT_AUTHORIZED_ERROR = -9999998;

    public static final String AUTHCOOKIENAME = "mediaAuth";

    public static final String KEYWORD_NATIONAL_BLACKOUT = "MLB_NATIONAL_BLACKOUT";
    public static final String KEYWORD_LOCAL_HOME_BLACKOUT = "MLB_HOME_TEAM_BLACKOUT";
    public static final String KEYWORD_LOCAL_AWAY_BLACKOUT = "MLB_AWAY_TEAM_BLACKOUT";

    private static final String TAG = "CalvetraMediaFrameworkUtil";

    JSONObject mediaUrlResponse;

    Map<String, String> extrasAppParams;

    boolean isBlackoutRequest;

    /**
     * Call the media framework with given request params
     *
     * @param requestData media framework request data
     * @return userverified response
     */
    private UserVerifiedMediaResponse callMediaFramework(MFRequestData requestData) throws ServiceConnectionException, MediaUnavailableException {
        // A HashMap, so the order of params in the request string is not fixed.
        Map<String, String> urlParams = makeUrlParams(requestData);

        if (extrasAppParams != null) {
            // Extras go in after the standard params, so an extra with the same name replaces the
            // standard value.
            urlParams.putAll(extrasAppParams); // add any additional app specific params
        }

        // Values are joined as given. Only postalCode, sessionKey, identityPointId and fingerprint
        // are encoded by makeUrlParams, so extra values must already be encoded.
        String requestEncodedParams = makeParamsRequestString(urlParams);

        try {
            // Any failure here, including a response that is not a JSONObject, becomes a
            // ServiceConnectionException with the cause kept.
            mediaUrlResponse = (JSONObject) DataRequestBuilder.request("mediaframework").forceRefresh().withUrlParam("extraparams", requestEncodedParams).addFilter(AUTHCOOKIENAME)
                    .fetchSync(); // call media framework, this should not be on the main thread
        } catch (Exception e) {
            throw new ServiceConnectionException("unable to connect", e);
        }

        return processMediaUrlResponse(mediaUrlResponse);
    }

    /**
     * Checks authorization status against {@link com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus.AuthStatus}
     * and performs necessary exception throws
     *
     * @param response UserVerifiedMediaResponse
     * @throws MediaUnauthorisedUserException user unauthorised exception
     */
    private void checkAuthStatus(UserVerifiedMediaResponse response) throws MediaUnauthorisedUserException {
        AuthStatus authStatus = response.getUserVerifiedEvent().getUserVerifiedContent().getUserVerifiedMediaItem().getAuthStatus();

        // An unknown auth state is refused like an explicit denial; every other state passes.
        if (authStatus == AuthStatus.NOT_AUTHORIZED_STATUS || authStatus == AuthStatus.UNKNOWN_STATUS) {
            throw new MediaUnauthorisedUserException("user is not authorised for this media");
        }
    }

    /**
     * Checks blackout status against {@link com.brivovex.mobile.android.lib.media.data.MediaFrameworkStatus.BlackoutStatus}
     * and performs necessary exception throws
     *
     * @param response UserVerifiedMediaResponse
     * @throws MediaBlackoutException
     */
    private void checkBlackoutStatus(UserVerifiedMediaResponse response) throws MediaBlackoutException {
        // handle blackouts
        BlackoutStatus blackoutStatus = response.getUserVerifiedEvent().getUserVerifiedContent().getUserVerifiedMediaItem().getBlackoutStatus();
        // local/regional blackout/nationalblackout
        if (blackoutStatus.equals(BlackoutStatus.NOT_BLACKED_OUT)) {
            return;
        }

        // Exact statuses are tested before the prefix check. Any other status that is not
        // NOT_BLACKED_OUT falls to the generic exception, which carries the status name.
        if (MediaFrameworkStatus.BlackoutStatus.WWE_NON_US_BLACKOUT.equals(blackoutStatus)) {
            throw new MediaNonUSBlackoutException("Media NON US blacked out");
        } else if (MediaFrameworkStatus.BlackoutStatus.MLB_NATIONAL_BLACKOUT.equals(blackoutStatus)) {
            throw new MediaNationalBlackoutException("Media is nationally blacked out");
        } else if (MediaFrameworkStatus.BlackoutStatus.MLB_HOME_TEAM_BLACKOUT.equals(blackoutStatus)) {
            throw new MediaHomeBlackoutException("media is blackedout at home");
        } else if (MediaFrameworkStatus.BlackoutStatus.MLB_AWAY_TEAM_BLACKOUT.equals(blackoutStatus)) {
            throw new MediaAwayBlackoutException("media is blackedout at away");
        } else if (blackoutStatus.name().startsWith("MLB_REGIONAL")) {
            throw new MediaRegionalBlackoutException("media is regionally blacked out");
        } else {
            throw new MediaBlackoutException("media blackedout with status:" + blackoutStatus, blackoutStatus.toString());
        }
    }

    private void checkMediaResponseState(@NonNull UserVerifiedMediaResponse response)
            throws MediaBlackoutException, MediaUnauthorisedUserException {

        // Blackout is checked before auth, so an item that is both blacked out and unauthorised
        // reports the blackout. The response is attached so callers can inspect the item.
        try {
            checkBlackoutStatus(response);
        } catch (MediaBlackoutException ex) {
            ex.setData(response);
            throw ex;
        }

        try {
            checkAuthStatus(response);
        } catch (MediaUnauthorisedUserException e) {
            e.setData(response);
            throw e;
        }
    }

    /**
     * Checks the status code of the response and performs neccessary exception throws
     *
     * @param response UserVerifiedMediaResponse
     * @throws MediaSingleSignonException
     * @throws MediaInvalidUserCredentialsException
     * @throws MediaUnauthorisedUserException       user unauthorised exception
     * @throws MediaNotFoundException
     */
    private void checkMediaStatus(UserVerifiedMediaResponse response) throws MediaSingleSignonException, MediaInvalidUserCredentialsException, MediaUnauthorisedUserException, MediaNotFoundException, MediaUnknownStatusException {
        // check error status
        int statusCode;
        try {
            statusCode = response.getStatusCode();
        } catch (Exception e) {
            // Any failure to read the code is treated as an unknown status rather than propagated.
            statusCode = -9999999; // very low for un-examined errors
        }

        if (SUCCESS == statusCode) {
            return; // success
        }

        switch (statusCode) {
            case NOT_AUTHORIZED_ERROR:
                throw new MediaUnauthorisedUserException("Not authorized error");

            case INVALID_USER_CREDENTIALS: // bad credentials
                throw new MediaInvalidUserCredentialsException("Invalid credentails");

            case SIGN_ON_RESTRICTION: // single sign on restriction
                throw new MediaSingleSignonException("Sign on Restriction");

            case REQUESTED_MEDIA_NOT_FOUND: // media not found
                throw new MediaNotFoundException("Requested media not found");

            default:
                throw new MediaUnknownStatusException("unknown exception with code " + statusCode);
        }
    }

    /**
     * Converts null to an empty string
     *
     * @param value
     * @return not null value, empty string if value is null to avoid NPE.
     */
    private static String convertNullToEmpty(String value) {
        String returnValue = value;

        if (value == null) {
            returnValue = "";
        }

        return returnValue;
    }

    /**
     * URI-encodes the given value
     *
     * @param dataPart part to encode
     * @return encoded value, empty string if value is null
     */
    private static String encodeMe(String dataPart) {
        if (null == dataPart) {
            return "";
        }

        return Uri.encode(dataPart);
    }

    /**
     * Encoded any additional parameters besides the urlString param
     *
     * @param urlString url string with possible parameters to the right of question mark. For example &ltUrl
     *                  &gt?param1=val1&param2=val2.
     * @return the same url parameter with encoded &lt param &gt with &lt value &gt
     */
    public static String encodeParams(String urlString) {
        // Null, or a URL with no '?', is returned unchanged.
        if ((urlString == null) || !urlString.contains("?")) {
            return urlString;
        }

        StringTokenizer questionToken = new StringTokenizer(urlString, "?");
        StringBuffer encodedUrl = new StringBuffer(questionToken.nextToken());

        if (questionToken.hasMoreTokens()) {
            encodedUrl.append("?");
            // nextToken("") returns the rest of the string, starting with the '?', and
            // substring(1) drops that '?'. Any later '?' stays inside the params.
            StringTokenizer paramsToken = new StringTokenizer(questionToken.nextToken("").substring(1), "&");
            while (paramsToken.hasMoreTokens()) {
                StringTokenizer paramNameAndValueToken = new StringTokenizer(paramsToken.nextToken(), "=");
                encodedUrl.append(paramNameAndValueToken.nextToken()).append("=");

                if (paramNameAndValueToken.hasMoreTokens()) {
                    // The value is everything after the first '=', so "a=b=c" keeps "b=c" as its
                    // value. A param with no '=' or an empty value is written as "a=".
                    encodedUrl.append(Uri.encode(paramNameAndValueToken.nextToken("").substring(1)));
                }

                if (paramsToken.hasMoreTokens()) {
                    encodedUrl.append("&");
                }
            }
        }

        return encodedUrl.toString();
    }

    /**
     * Make params for request from key-value set
     *
     * @param requestParams key-value set
     * @return string with all params - strings should be ready for http or https-based request.
     */
    private String makeParamsRequestString(Map<String, String> requestParams) {
        // Pairs are joined with '&' without any encoding; an empty map yields "".
        StringBuffer extraParamsUrl = new StringBuffer();
        Iterator<Map.Entry<String, String>> paramIterator = requestParams.entrySet().iterator();

        while (paramIterator.hasNext()) {
            Map.Entry<String, String> nextParam = paramIterator.next();
            extraParamsUrl.append(nextParam.getKey()).append("=").append(nextParam.getValue());

            if (paramIterator.hasNext()) {
                extraParamsUrl.append("&");
            }
        }

        return extraParamsUrl.toString();
    }

    /**
     * Process media framework response
     *
     * @param mediaAuthResponse JSON response from media framework
     * @return parsed UserVerifiedMediaReponse
     * @throws MediaUnavailableException if parsing cannot be performed
     */
    private UserVerifiedMediaResponse processMediaUrlResponse(JSONObject mediaAuthResponse) throws MediaUnavailableException {
        UserVerifiedMediaResponse userVerifiedMediaReponse;
        try {
            // Only IllegalArgumentException is mapped to MediaUnavailableException; other
            // exceptions from parsing propagate.
            userVerifiedMediaReponse = new UserVerifiedMediaResponse(mediaAuthResponse);
        } catch (IllegalArgumentException e) {
            throw new MediaUnavailableException("no media data found");
        }

        return userVerifiedMediaReponse;
    }

    private Address processMediaUrlResponseForLocation(EZJSONObject mediaAuthResponse) {

        Address locationData = new Address(Locale.getDefault());

        String postalCode = mediaAuthResponse.pathString("determined-location.postal-code.__text__");
        String country = mediaAuthResponse.pathString("determined-location.country-code.__text__");

        // Both values are needed; if either is missing, the returned Address has neither set.
        if ((postalCode != null) && (country != null)) {
            locationData.setCountryCode(country);
            locationData.setPostalCode(postalCode);
        }

        return locationData;
    }

    /**
     * Process media framework response if only url is expected.
     *
     * @param mediaAuthResponse media auth service response
     * @return url, if response is correctly parsed
     */
    private String processMediaUrlResponseForUrl(EZJSONObject mediaAuthResponse) {
        String url = mediaAuthResponse.pathString("url.__text__");

        if (url != null) {
            url = encodeParams(url);
        }

        return url;
    }

    public CalvetraMediaFrameworkUtil() {
        super();
    }

    /**
     * Calls media framework and gets a catalog in return including audio/video feeds.
     *
     * @param mfRequestData media framework request data
     * @return media framework response
     */
    public UserVerifiedMediaResponse fetchMediaCatalog(MFRequestData mfRequestData) throws ServiceConnectionException, MediaUnavailableException, MediaNotFoundException, MediaInvalidUserCredentialsException, MediaSingleSignonException, MediaUnauthorisedUserException, MediaUnknownStatusException {
        // Unlike fetchMediaUrl, this checks only the status code, not blackout or auth state.
        UserVerifiedMediaResponse userVerifiedMediaResponse = callMediaFramework(mfRequestData);
        checkMediaStatus(userVerifiedMediaResponse);
        return userVerifiedMediaResponse;
    }

    /**
     * Calls media framework to fetch appropriate media url. If call was not successful, couple of exceptions can be thrown:
     * <p>
     * -{@link MediaUnavailableException} if server does not send correct response.
     * -{@link MediaNotFoundException} if given media does not exist.
     * -{@link MediaInvalidUserCredentialsException} if the user credentials provided are invalid
     * -{@link MediaSingleSignonException} for sign on restrictions
     * -{@link MediaUnauthorisedUserException} if the user is not authorized for this media
     * -{@link MediaBlackoutException} if media is blacked out for this user
     *
     * @param mfRequestData media framework request data
     * @return media framework response
     */
    public UserVerifiedMediaResponse fetchMediaUrl(MFRequestData mfRequestData) throws ServiceConnectionException,
            MediaBlackoutException, MediaUnauthorisedUserException, MediaUnavailableException,
            MediaSingleSignonException, MediaInvalidUserCredentialsException, MediaNotFoundException, MediaUnknownStatusException {
        UserVerifiedMediaResponse userVerifiedMediaResponse = callMediaFramework(mfRequestData);
        checkMediaStatus(userVerifiedMediaResponse);
        // Runs only after a successful status code, so status errors take precedence over blackout
        // and auth errors.
        checkMediaResponseState(userVerifiedMediaResponse);
        return userVerifiedMediaResponse;
    }

    public JSONObject getMediaUrlResponse() {
        return mediaUrlResponse;
    }

    /**
     * @return true if request is blackout request
     */
    @SuppressWarnings("unused")
    public boolean isBlackoutRequest() {
        return isBlackoutRequest;
    }

    /**
     * Creates a set of url params
     *
     * @param requestData mf request data
     * @return a set of params
     */
    public Map<String, String> makeUrlParams(MFRequestData requestData) {
        final Map<String, String> urlParamsSet = new HashMap<>();
        // playbackScenario, platform, sessionKey and deviceId are always sent, as empty strings
        // when null. The other params are added only when present.
        urlParamsSet.put("playbackScenario", convertNullToEmpty(requestData.getPlaybackScenario()));

        if (!TextUtils.isEmpty(requestData.getAuthMethod())) {
            urlParamsSet.put("auth", requestData.getAuthMethod());
        }

        if (!TextUtils.isEmpty(requestData.getContentId())) {
            urlParamsSet.put("contentId", convertNullToEmpty(requestData.getContentId()));
        }

        if (!TextUtils.isEmpty(requestData.getEventId())) {
            urlParamsSet.put("eventId", convertNullToEmpty(requestData.getEventId()));
        }

        if (!TextUtils.isEmpty(requestData.getSubject())) {
            urlParamsSet.put("subject", convertNullToEmpty(requestData.getSubject()));
        }

        if (!TextUtils.isEmpty(requestData.getStreamSelection())) {
            urlParamsSet.put("streamSelection", convertNullToEmpty(requestData.getStreamSelection()));
        }

        // 0.0 means unset, so a real zero coordinate is never sent. Each axis is checked on its
        // own.
        if (requestData.getLongitude() != 0.0) {
            urlParamsSet.put("longitude", Double.toString(requestData.getLongitude()));
        }

        if (requestData.getLatitude() != 0.0) {
            urlParamsSet.put("latitude", Double.toString(requestData.getLatitude()));
        }

        // Sent whenever it is non-null, even when empty, and encoded, whereas the country code is
        // sent as is.
        if (requestData.getPostalCode() != null) {
            urlParamsSet.put("postalCode", encodeMe(requestData.getPostalCode()));
        }

        if (requestData.getCountryCode() != null) {
            urlParamsSet.put("country", requestData.getCountryCode());
        }

        urlParamsSet.put("platform", convertNullToEmpty(requestData.getPlatform()));
        urlParamsSet.put("sessionKey", encodeMe(requestData.getSessionKey()));
        urlParamsSet.put("deviceId", convertNullToEmpty(requestData.getDeviceId()));

        // Identity params are sent only once an identity is set, for example by the identity step
        // of MFFlow.
        if (requestData.getIdentity() != null) {
            urlParamsSet.put("identityPointId", encodeMe(requestData.getIdentity().getId()));
            urlParamsSet.put("fingerprint", encodeMe(requestData.getIdentity().getFingerprint()));
        }

        return urlParamsSet;
    }

    /**
     * Marks this request as blackout request.
     *
     * @param blackoutRequest true if blackout request
     */
    public void setBlackoutRequest(boolean blackoutRequest) {
        isBlackoutRequest = blackoutRequest;
    }

    /**
     * Set extra params for apps that require them; these will be placed on url request
     * along with regular stuff.
     *
     * @param extrasAppParams params specific to app that should be added to request.
     */
    public void setExtraAppParams(Map<String, String> extrasAppParams) {
        this.extrasAppParams = extrasAppParams;
    }
}
