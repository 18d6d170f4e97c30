package com.brivovex.mobile.android.pushservice.model;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A channel a device is subscribed to, as the push service reports it, with
 * the events the device gets from it.
 */
public class Channel {
	private final String name;
	/**
	 * Insertion order is kept, and an event repeated in the answer is kept once.
	 */
	private final Set<String> events = new LinkedHashSet<String>();

	public Channel(JSONObject json) {
		// A missing "channel" key gives an empty name, not null.
		name = json.optString("channel");
		JSONArray eventArray = json.optJSONArray("events");
		if (eventArray != null) {
			for (int i = 0; i < eventArray.length(); i++) {
				events.add(eventArray.optString(i));
			}
		}
	}

	public String getName() {
		return name;
	}

	public Set<String> getEvents() {
		return events;
	}

	@Override
	public String toString() {
		return "channel=" + name + ", events" + events;
	}
}
