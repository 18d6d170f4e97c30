package com.brivovex.mobile.android.gameday.notification;

import android.content.Context;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.JSONUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.pushservice.model.ChannelEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that turn the cached notifications JSON into Notification, channel and event
 * maps. Channels and events are keyed by id, so a later entry with the same id replaces an earlier
 * one.
 */
public class NotificationHelper {
	private static final String TAG = "NotificationHelper";

    	/**
     	* Returns all channels of notification for user = autoSubscribe + subscribe.
     	 * 
     	 * @param notification   
     	 *      Notification object. 
        */
	public static Map<String, NotificationChannel> getAllChannelsForUser(Notification notification) {
        	// Subscribe channels go in after auto-subscribe ones, so a channel id found in both
        	// keeps its subscribe entry. A null map is skipped, and with both null the result is
        	// empty.
        	final Map<String, NotificationChannel> allChannels = new HashMap<String, NotificationChannel>();
        	if (notification.getAutoSubscribeChannels() != null) {
			allChannels.putAll(notification.getAutoSubscribeChannels());
        	}	    
        	if (notification.getSubscribeChannels() != null) {
			allChannels.putAll(notification.getSubscribeChannels());
        	}

        	return allChannels;
    	}
    
    	/**
        * Returns all events of notification 
        * @param notification 
        *    Notification object
        */
    	public static Map<String, NotificationEvent> getAllEventsForUser(Notification notification) {
        	final Map<String, NotificationEvent> allEvents = new HashMap<String, NotificationEvent>();
        	// Events are keyed by id only, so an event in several channels appears once, and which
        	// channel's instance survives depends on HashMap iteration order. Channels with a null
        	// or empty event map add nothing.
        	for (NotificationChannel channel : getAllChannelsForUser(notification).values()) {
        	    if (channel.getEvents() != null && channel.getEvents().size() > 0) {
        	        allEvents.putAll(channel.getEvents());
        	    }
        	}
        	return allEvents;
    	}
    
	/**
	* Method to return map of events and their properties
	* 
	* @param eventDetailList 
	*            array of event properties
	* @return map of events and their properties
	*/
	public static Map<String, NotificationEvent> getAllEventsProperties(final JSONArray eventDetailList) {
        	final Map<String, NotificationEvent> allEvents = new HashMap<String, NotificationEvent>();
        	// Each entry is parsed on its own. One that fails to build is logged and skipped, so a
        	// bad entry does not drop the rest, and a repeated id keeps the last entry.
        	for (int index = 0; index < eventDetailList.length(); index++) {
        		JSONObject eventDetail = eventDetailList.optJSONObject(index);
            		try {
                		final NotificationEvent event = NotificationEvent.getNotificationEvent(eventDetail);
                		allEvents.put(event.getId(), event);
            		} catch (Exception e) {
                		LogHelper.e(TAG, "error while trying to read the event:" + eventDetail.toString(), e);
            		}
       	 	}
        	return allEvents;
	}
    
	/**
        * Return the Set of ChannelEventModel for the given channel map
        */
        public static Set<ChannelEventModel> getChannelEventsSet(Map<String, NotificationChannel> subscribedChannels) {
        	// Unlike getAllEventsForUser, every channel here must have a non-null event map. Each
        	// channel becomes one model holding the ids of all its events.
        	Set<ChannelEventModel> channelEventModels = new HashSet<ChannelEventModel>();
        	ChannelEventModel channelEventModel;
        	for (NotificationChannel channel : subscribedChannels.values()) {
        		channelEventModel = new ChannelEventModel(channel.getId());
        		for (NotificationEvent event : channel.getEvents().values()) {
            			channelEventModel.addEvent(event.getId());
        		}
        		channelEventModels.add(channelEventModel);
        	}
        	return channelEventModels;
    	}
    
	/**
	* Method to return a map of the channels in the given array
	* 
	* @param channelList 
	*       array list of channels
	* @param globalEventMap 
	*       map of events
	* @return map of channel id to channel object
	*/
	private static Map<String, NotificationChannel> getChannels(JSONArray channelList, final Map<String, NotificationEvent> globalEventMap) {
		final Map<String, NotificationChannel> channels = new HashMap<String, NotificationChannel>();
		// A channel that fails to build is logged and skipped. globalEventMap must already be
		// filled, since each channel's events are resolved against it.
		for (int index = 0; index < channelList.length(); index++) {
			JSONObject channelDetails = channelList.optJSONObject(index);
            		try {
                		final NotificationChannel channel = NotificationChannel.getNotificationChannel(channelDetails, globalEventMap);
                		channels.put(channel.getId(), channel);
            		} catch (Exception e) {
                		LogHelper.e(TAG, "error while trying to read the channel:" + channelDetails.toString(), e);
            		}
        	}
        	return channels;
    	}
    	    
	/**
        * returns the map of notification events. 
        *
        * @param channel   
        *      channel that these events belong to  
        * @param globalEventMap  
        *      event details
        * @param eventList         
        *      array list of events
        * @return map of event id to event object.
        */
	public static Map<String, NotificationEvent> getEvents(NotificationChannel channel, final Map<String, NotificationEvent> globalEventMap, JSONArray eventList) {
		final Map<String, NotificationEvent> events = new HashMap<String, NotificationEvent>();
        	for (int index = 0; index < eventList.length(); index++) {
            		JSONObject eventDetails = eventList.optJSONObject(index);

            		try {
                		final NotificationEvent event = NotificationEvent.getNotificationEvent(eventDetails);

                		//populate the event with information from the event properties.
                		event.populateEventFromEventProperties(globalEventMap.get(event.getId()));
                		// A normal channel keeps every event available to the user, but a
                		// marketing channel keeps only the first available one and stops there.
                		// Example: marketing events A (unavailable), then B and C (available),
                		// give a map holding only B.
                		if (!channel.isMarketingChannel()) {
                    			if (event.isEventAvailableToUser()) {
                    	    			events.put(event.getId(), event);
                    			}
                    		continue;
                		}
                
                		if (!event.isMarketingEventAvailableToUser()) {
                    			continue;
                		}

                		events.put(event.getId(), event);
                		break;
            		} catch (Exception e) {
                		LogHelper.e(TAG, "error while trying to read the event:" + eventDetails.toString(), e);
            		}
        	}
        	return events;
    	}

	/**
        * returns the map of languageExtension Id and localized string
        *
        * @param languageExtensions
        *              languageExtension details
        * @return map of languageExtension id to localized string.
        */

	public static Map<String, String> getLanguageExtenstionMap(JSONArray languageExtensions) {
		final Map<String, String> languageExtensionMap = new HashMap<String, String>();
		// Entries with a missing or empty id are dropped. A missing channelExtension is stored as
		// an empty string.
		for (int index = 0; index < languageExtensions.length(); index++) {
			JSONObject languageExtensionDetails = languageExtensions.optJSONObject(index);
			try {
				final String languageExtensionId  = languageExtensionDetails.optString("id", "");
				final String languageExtension = languageExtensionDetails.optString("channelExtension", "");
				if (!TextUtils.isEmpty(languageExtensionId))
					languageExtensionMap.put(languageExtensionId, languageExtension);
			} catch (Exception e) {
				LogHelper.e(TAG, "error while trying to read the language extension:" + languageExtensionDetails.toString(), e);
			}
		}
		return languageExtensionMap;
	}
    
    	/**
        * Returns the Notification built from the cached notifications, containing all the subscribe and auto subscribe channels.
        * 
        * @param context 
        *      Application context
        * @return Notification built from the cached result, empty if there is none.
        */
	public static final Notification getNotifications(Context context) {
		final Notification notification = new Notification();
		final JSONObject notificationsJSONObject = ExtrasHelper.getCachedNotifications(GamedayApplication.getInstance());
		JSONUtil jsonUtil = new JSONUtil(notificationsJSONObject);
		// With no cached notifications the caller gets an empty Notification rather than null.
		if (notificationsJSONObject == null) {
        		return notification;
    		}
 
		//Assemble event details in its own data structure.
		final JSONArray eventDetailList = jsonUtil.pathArray("event_properties.event");
		// Event properties are built first because both channel lists below look their events up
		// in this map.
		final Map<String, NotificationEvent> globalEventMap = getAllEventsProperties(eventDetailList);
    
		//Store event details.
		notification.setEventProperties(globalEventMap);

		//get the auto channels.
		final JSONArray autoChanelList = jsonUtil.pathArray("autoSubscribeChannels.channel");
		notification.setAutoSubscribeChannels(getChannels(autoChanelList, globalEventMap));
        
		//get the subscribed channels.
		final JSONArray subscribeChanelList = jsonUtil.pathArray("subscribeChannels.channel");
		notification.setSubscribeChannels(getChannels(subscribeChanelList, globalEventMap));
       		        
		//get the languageExtension map
		final JSONArray languageExtensions = jsonUtil.pathArray("languageExtensions.extension");
		notification.setLanguageExtensionMap(getLanguageExtenstionMap(languageExtensions));

		return notification;
	}
    
	/**
        * returns the ordered list of events.
        *
        * @param channel
        *        channel that these events belong to
        * @param globalEventMap
        *      event details
        * @param eventList
        *      array list of events
        * @return list of events in the given order.
        */
	public static List<NotificationEvent> getOrderedEvents(NotificationChannel channel, final Map<String, NotificationEvent> globalEventMap, JSONArray eventList) {
		final List<NotificationEvent> events = new ArrayList<NotificationEvent>();
		// Same filtering as getEvents, but the result keeps the array order and can hold the same
		// event id more than once.
		for (int index = 0; index < eventList.length(); index++) {
            		JSONObject eventDetails = eventList.optJSONObject(index);
            		try {
                		final NotificationEvent event = NotificationEvent.getNotificationEvent(eventDetails);
                		//populate the event with information from the event properties.
                		event.populateEventFromEventProperties(globalEventMap.get(event.getId()));
                		if (!channel.isMarketingChannel()) {
                    			if (event.isEventAvailableToUser()) {
                        			events.add(event);
                    			}
                    			continue;
                		}

                		if (!event.isMarketingEventAvailableToUser()) {
                    			continue;
                		}

                		events.add(event);
                		break;
            		} catch (Exception e) {
                		LogHelper.e(TAG, "error while trying to read the event:" + eventDetails.toString(), e);
			}
        	}
        	return events;
	}

	/**
        * Check if the user is a notification lite user.
        */
	public static boolean isNotificationLiteUser(FeatureManager featureManager) {
		// A user counts as lite whenever this feature check fails.
		return !featureManager.isAndroidFeatureAvailable("mobile.atBatAccess");
	}
}
