/*
 * Builds the JSON body of a subscription request: the base fields from RequestType, then the push
 * id, then an array with one object per channel holding its name and its events. Channels are
 * written in the order they were added, and events in sorted order.
 */
package com.brivovex.mobile.android.pushservice.requesttype;

import com.brivovex.mobile.android.pushservice.model.ChannelEventModel;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request that subscribes a device ({@link RequestType.Request#CREATE}) or
 * changes its subscription ({@link RequestType.Request#UPDATE}): it carries the
 * device's push id and the channels, each with the events wanted from it.
 */
public class SubscriptionRequestType extends RequestType {

	public static final String KEY_PUSH_ID = "pushId";
	public static final String KEY_CHANNELS = "channels";
	public static final String KEY_CHANNEL = "channel";
	public static final String KEY_EVENTS = "events";

	private final String _pushId;
	/**
	 * A LinkedHashSet keeps the order of adding and skips a channel equal to one already added.
	 */
	private final Set<ChannelEventModel> _channels = new LinkedHashSet<ChannelEventModel>();

	public SubscriptionRequestType(String apiKey, String campaignCode, String deviceId, String pushId, Request request) {
		super(apiKey, campaignCode, deviceId, request);
		_pushId = pushId;
	}

	public void addChannel(ChannelEventModel channel) {
		_channels.add(channel);
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// Under org.json, a null push id leaves the key out, because put removes a key when it is
		// given null.
		json.put(KEY_PUSH_ID, _pushId);
		JSONArray channels = new JSONArray();
		for (ChannelEventModel channel : _channels) {
			JSONObject channelJson = new JSONObject();
			channelJson.put(KEY_CHANNEL, channel.getChannel());
			JSONArray events = new JSONArray();
			// The TreeSet copy writes the events in natural string order, so {"b", "a"} becomes
			// ["a", "b"] and the same set always gives the same array.
			for (String event : new TreeSet<String>(channel.getEventSet())) {
				events.put(event);
			}
			channelJson.put(KEY_EVENTS, events);
			channels.put(channelJson);
		}
		json.put(KEY_CHANNELS, channels);
		return json;
	}
}
