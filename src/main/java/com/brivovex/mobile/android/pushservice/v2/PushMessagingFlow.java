/*
 * Sends this device's push-service requests and returns the server's JSON reply. Each public
 * method creates a fresh PushRegistration from the stored context to get the hashed device id. It
 * then builds a request string with the stored API key and campaign code and posts it through
 * getData. Only subscribe and switchLanguage register with the push sender id first.
 * switchLanguage differs in using the "SwitchLang" configuration with named content parameters
 * instead of a post body.
 */
package com.brivovex.mobile.android.pushservice.v2;

import android.content.Context;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.pushservice.model.ChannelEventModel;
import com.brivovex.mobile.android.pushservice.requesttype.RequestType;
import com.brivovex.mobile.android.pushservice.requesttype.RequestType.Request;
import com.brivovex.mobile.android.pushservice.requesttype.SubscriptionRequestType;
import com.brivovex.mobile.android.pushservice.v2.exception.CalvetraDataConnectionException;
import com.brivovex.mobile.android.pushservice.v2.exception.GoogleCloudRegistrationException;
import com.brivovex.mobile.android.pushservice.v2.exception.GooglePlayServiceUnavailableException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This class provides methods to subscribe, get info,
 * deactivate, reactivate and switch language
 */
public class PushMessagingFlow {

	/**
	 * Only subscribe reads these; it checks for ACTION_CREATE alone, so any other value behaves
	 * like ACTION_UPDATE.
	 */
	public static final int ACTION_UPDATE = 0;
	public static final int ACTION_CREATE = 1;
	public static final String CONFIG_KEY = "PushService";
    public static final String CONFIG_KEY_LANG_SWITCH = "SwitchLang";
	private static final String TAG = "PushMessagingFlow";
	/**
	 * Set once by the constructor and read by every request method, so one instance always targets
	 * the same campaign and sender.
	 */
	protected Context _context;
	protected String _apiKey;
	protected String _campaignCode;
	protected String _senderId;

	public PushMessagingFlow(Context context, String senderId, String apikey, String campaignCode) {
		_context = context;
		_senderId = senderId;
		_apiKey = apikey;
		_campaignCode = campaignCode;
	}

	/**
	 * Builds a DEACTIVATE request from the hashed device id, with no registration step.
	 */
	public JSONObject deactiveUser() throws CalvetraDataConnectionException {
		final PushRegistration pushRegistration = new PushRegistration(_context);
		final RequestType requestType = new RequestType(_apiKey, _campaignCode, 
				pushRegistration.getHashedDeviceId(), Request.DEACTIVATE);
		final String postContent = requestType.getRequestString();
		LogHelper.d(TAG, "postContent:"+postContent);
		
		JSONObject jsonResponse = getData(postContent);
		return jsonResponse;
	}

	/**
	 * Every request except the language switch goes through here, so any failure during the fetch
	 * or the JSONObject cast is rethrown as CalvetraDataConnectionException with the same fixed
	 * message.
	 */
	protected JSONObject getData(String postContent) throws CalvetraDataConnectionException {
		JSONObject jsonResponse;
		try {
			jsonResponse = (JSONObject) DataRequestBuilder.
					request(PushMessagingFlow.CONFIG_KEY).
					setPostContent(postContent).
					forceRefresh().
					fetchSync();
		} catch (Exception e) {
			throw new CalvetraDataConnectionException("error while data connection");
		}
		return jsonResponse;
	}

	/**
	 * Same steps as deactiveUser, with the INFO request type.
	 */
	public JSONObject getInfo() throws CalvetraDataConnectionException {
		PushRegistration pushRegistration = new PushRegistration(_context);
		RequestType requestType = new RequestType(_apiKey, _campaignCode, 
				pushRegistration.getHashedDeviceId(), Request.INFO);
		final String postContent = requestType.getRequestString();
		LogHelper.d(TAG, "postContent:"+postContent);

		JSONObject jsonResponse = getData(postContent);
		return jsonResponse;
	}

	/**
	 * Same steps as deactiveUser, with the ACTIVATE request type.
	 */
	public JSONObject reactivateUser() throws CalvetraDataConnectionException {
		final PushRegistration pushRegistration = new PushRegistration(_context);
		final RequestType reqType = new RequestType(_apiKey, _campaignCode, 
				pushRegistration.getHashedDeviceId(), Request.ACTIVATE);
		final String postContent = reqType.getRequestString();
		LogHelper.d(TAG, "postContent:"+postContent);
		
		JSONObject jsonResponse = getData(postContent);
		return jsonResponse;
	}

	/**
	 * Registration exceptions propagate unchanged, unlike in switchLanguage, where they become
	 * CalvetraDataConnectionException.
	 */
	public JSONObject subscribe(int action, Set<ChannelEventModel> channels) 
			throws GooglePlayServiceUnavailableException, 
			GoogleCloudRegistrationException, 
			CalvetraDataConnectionException {
		
		final PushRegistration pushRegistration = new PushRegistration(_context);
		// Runs before the request is built so that getRegistrationId below has an id to return.
		pushRegistration.registerForPush(_senderId);
		
		SubscriptionRequestType subscriptionRequestType;
		// For example, action 1 sends CREATE, while 0 or 7 both send UPDATE.
		if(action == ACTION_CREATE) {
			subscriptionRequestType = new SubscriptionRequestType(_apiKey, _campaignCode,
					pushRegistration.getHashedDeviceId(),
					pushRegistration.getRegistrationId(),
					Request.CREATE);
		} else {
			subscriptionRequestType = new SubscriptionRequestType(_apiKey, _campaignCode,
					pushRegistration.getHashedDeviceId(),
					pushRegistration.getRegistrationId(),
					Request.UPDATE);
		}
		// channels must be non-null; an empty set sends the request with no channels added.
		for (ChannelEventModel channel : channels) {
			subscriptionRequestType.addChannel(channel);
		}
		String postContent = subscriptionRequestType.getRequestString();
		LogHelper.d(TAG, "postContent:" + postContent);
        JSONObject jsonResponse = getData(postContent);
		return jsonResponse;
	}

    /**
     * updatePushId is forced to true whenever a new registration id had to be obtained.
     */
    public JSONObject switchLanguage(final String oldLanguage, final String newLanguage, boolean updatePushId)
            throws CalvetraDataConnectionException {

        final PushRegistration pushRegistration = new PushRegistration(_context);
        String pushId;
        try {
            pushId = pushRegistration.getRegistrationId();
            // A null or empty stored id triggers registration here, and the server is then told to
            // update the id.
            if (TextUtils.isEmpty(pushId)) {
                LogHelper.d(TAG, "REG ID IS EMPTY");
                pushId = pushRegistration.registerForPush(_senderId);
                updatePushId = true;
                LogHelper.d(TAG, "NEW REG ID IS " + pushId);
            }

            final Map<String, String> content = new HashMap<String, String>();
            content.put("deviceId", pushRegistration.getHashedDeviceId());
            content.put("campaignCode", _campaignCode);
            content.put("pushId", pushId);
            content.put("apiKey", _apiKey);
            content.put("newLang", newLanguage);
            content.put("oldLang", oldLanguage);
            // Sent as the string "true" or "false".
            content.put("updatePushId", Boolean.toString(updatePushId));

            return (JSONObject) DataRequestBuilder.request(CONFIG_KEY_LANG_SWITCH).setContentParams(content)
                    .forceRefresh().fetchSync();
        } catch (final Exception e) {
            throw new CalvetraDataConnectionException("error while trying to switch language");
        }
    }

}
