/*
 * Pairs a channel name with a set of event names, and compares models by both. addEvent inserts
 * into this model's set and returns a new model wrapping the same set object, so later additions
 * through either model are seen by both. Duplicate events are absorbed by the HashSet.
 */
package com.brivovex.mobile.android.pushservice.model;

import java.util.HashSet;
import java.util.Set;

public class ChannelEventModel {
	private String channel;
	private Set<String> event;
	

	public ChannelEventModel(){
		this.setChannel("");
		this.event = new HashSet<String>();
	}
	
	public ChannelEventModel(String channel){
		this.setChannel(channel);
		this.event = new HashSet<String>();
	}
	
	/**
	 * Shares the caller's set object rather than copying it.
	 */
	private ChannelEventModel(String channel, Set<String> event) {
		this.setChannel(channel);
		this.event = event;
	}
	
	public ChannelEventModel addEvent(String event){
		this.getEventSet().add(event);
		return new ChannelEventModel(this.channel, this.event);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChannelEventModel other = (ChannelEventModel) obj;
		if (channel == null) {
			if (other.channel != null)
				return false;
		} else if (!channel.equals(other.channel))
			return false;
		if (event == null) {
			if (other.event != null)
				return false;
		} else if (!event.equals(other.event))
			return false;
		return true;
	}
	public String getChannel() {
		return channel;
	}
	public Set<String> getEventSet() {
		return event;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((channel == null) ? 0 : channel.hashCode());
		result = prime * result + ((event == null) ? 0 : event.hashCode());
		return result;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	@Override
	public String toString() {
		// Produces output such as channel=x, events[a], with no separator before the set.
		return "channel=" + channel + ", events" + event;
	}
	
}
