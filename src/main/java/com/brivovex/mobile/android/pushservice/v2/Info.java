package com.brivovex.mobile.android.pushservice.v2;

import com.brivovex.mobile.android.pushservice.model.Channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The push service's answer to an info request ({@link PushMessagingFlow#getInfo()}):
 * whether the device is subscribed, whether its subscription is cancelled, and its channels.
 */
public class Info {
	private final boolean successful;
	private final Boolean canceled;
	private final List<Channel> channels;

	public Info(JSONObject json) {
		// A missing "success" key reads as false.
		successful = json.optBoolean("success", false);
		// An absent key gives null, kept apart from false. A value that is neither true nor "true"
		// reads as false.
		canceled = json.has("canceled") ? Boolean.valueOf(json.optBoolean("canceled")) : null;
		JSONArray channelArray = json.optJSONArray("channels");
		if (channelArray != null) {
			channels = new ArrayList<Channel>();
			for (int i = 0; i < channelArray.length(); i++) {
				JSONObject channel = channelArray.optJSONObject(i);
				// Entries that are not objects are skipped. A missing "channels" array gives null,
				// not an empty list.
				if (channel != null) {
					channels.add(new Channel(channel));
				}
			}
		} else {
			channels = null;
		}
	}

	/**
	 * @return true if the device has a subscription
	 */
	public boolean isSuccessful() {
		return successful;
	}

	/**
	 * @return whether the subscription is cancelled (deactivated), null if the answer does not tell
	 */
	public Boolean isCanceled() {
		return canceled;
	}

	/**
	 * @return the subscribed channels, null if the answer has none
	 */
	public List<Channel> getChannels() {
		return channels;
	}
}
