/*
 * Turns the string extras of a push Intent into a plain holder. The event and channel extras are
 * parsed as JSON arrays of strings, the video, web, game and team extras are copied as they are,
 * and the deep link and body are read from a JSON object in the aps extra. Each of the three JSON
 * parses runs in its own try, so a failure in one leaves only its own fields null while the rest
 * are still filled. After construction the getters and setters only read and replace these fields.
 */
package com.brivovex.mobile.android.gameday.notification;

import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* Encapsulates information received from the push service as extras on a push message.
* <br/>
* The event and channel lists arrive as JSON arrays, the links and ids as plain strings,
* and the body and deep link inside the 'aps' JSON object (aps->alert->body).
*/
public class NotificationMessage {
	private static final String TAG = "NotificationMessage";

	/**
	 * Extra names read from the Intent, except KEY_ALERT, KEY_BODY and KEY_DEEPLINK_URL, which are
	 * keys inside the aps JSON object.
	 */
	public static final String KEY_APS = "aps";
	public static final String KEY_ALERT = "alert";
	public static final String KEY_BODY = "body";
	public static final String KEY_EVENT = "e";
	public static final String KEY_CHANNEL = "c";
	public static final String KEY_VIDEO_URL = "vurl";
	public static final String KEY_WEB_URL = "wurl";
	public static final String KEY_GAME_ID = "gid";
	public static final String KEY_TEAM_ID = "tid";
	public static final String KEY_DEEPLINK_URL = "deepLinkURL";

	/**
	 * Null when the matching extra could not be parsed, so callers must check for null and not
	 * only for an empty list.
	 */
	private List<String> channelList;
	private List<String> eventList;
	private String body;
	private String linkVideoUrl;
	private String linkWebUrl;
	private String deeplinkUrl;
	private String gameID;
	private String teamID;


	/**
	* Creates an entity of this class using the given push extras Intent.
	*
	* @param pushInfoExtras the push info extras message containing data from the push
	* notification
	*/
	public NotificationMessage(final Intent pushInfoExtras) {
		try {
			final JSONArray events = new JSONArray(pushInfoExtras.getStringExtra(KEY_EVENT));
			eventList = new ArrayList<String>(events.length());
			if (eventList != null) {
				for(int index = 0; index < events.length(); index++){
					// optString stores each element as a string, so a number 12 in the array is
					// kept as "12".
					eventList.add(events.optString(index));
				}
			}	
		}catch(Exception e){
			LogHelper.e(TAG,"unable to parse event");
			// Any exception discards the list built so far, so the field is either the full list
			// or null.
			eventList = null;
		}
		try {
			final JSONArray channels = new JSONArray(pushInfoExtras.getStringExtra(KEY_CHANNEL));
			channelList = new ArrayList<String>(channels.length());
			if (channelList != null) {
				for(int index = 0; index < channels.length(); index++) {
					channelList.add(channels.optString(index));
				}
			}
		}catch(Exception e) {
			LogHelper.e(TAG,"unable to parse channel");
			channelList = null;
		}
		// Copied without parsing; getStringExtra gives null for an absent extra.
		this.linkVideoUrl = pushInfoExtras.getStringExtra(KEY_VIDEO_URL);	
		this.linkWebUrl = pushInfoExtras.getStringExtra(KEY_WEB_URL);	
		this.gameID = pushInfoExtras.getStringExtra(KEY_GAME_ID);	
		this.teamID = pushInfoExtras.getStringExtra(KEY_TEAM_ID);
		
		/* there may not always be a body come through */
		try {
			final JSONObject jsonObject = new JSONObject(pushInfoExtras.getStringExtra(KEY_APS));
			// Assigned before the body lookup, so the deep link keeps its value even when the next
			// line throws.
			this.deeplinkUrl = jsonObject.optString(KEY_DEEPLINK_URL);
			// optJSONObject gives null when "alert" is absent or is not an object, and calling
			// optString on that null throws, which ends in the catch and leaves body null.
			this.body = jsonObject.optJSONObject(KEY_ALERT).optString(KEY_BODY);
		}catch(Exception e){
			LogHelper.e(TAG,"no body hiearachy found.. should be aps->alert->body",e);
			this.body = null;
		}
	}

	public static String getKeyEvent() { 
		return KEY_EVENT; 
	}

	public String getBody() { 
		return this.body; 
	}

	public List<String> getChannelList() { 
		return this.channelList; 
	}

	public String getDeeplinkUrl() { 
		return deeplinkUrl; 
	}

	public List<String> getEventList() { 
		return eventList; 
	}

	public String getGameID() { 
		return this.gameID; 
	}

	public String getLinkVideoUrl() { 
		return this.linkVideoUrl; 
	}

	public String getLinkWebUrl() { 
		return this.linkWebUrl; 
	}

	public String getTeamID() { 
		return this.teamID; 
	}
	public void setBody(String body) { 
		this.body = body; 
	}

	public void setChannelList(List<String> channelList) { 
		this.channelList = channelList; 
	}

	public void setDeeplinkUrl(String deeplinkUrl) { 
		this.deeplinkUrl = deeplinkUrl; 
	}

	public void setEventList(List<String> eventList) { 
		this.eventList = eventList; 
	}

	public void setGameID(String gameID) { 
		this.gameID = gameID; 
	}

	public void setLinkVideoUrl(String linkVideoUrl) { 
		this.linkVideoUrl = linkVideoUrl; 
	}
	public void setLinkWebUrl(String linkWebUrl) { 
		this.linkWebUrl = linkWebUrl; 
	}
	public void setTeamID(String teamID) { 
		this.teamID = teamID; 
	}
}
