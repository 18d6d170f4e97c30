/*
 * Works out which audio feeds of one game can be played and which one to start with. The
 * constructor reads the game's "audio.afeed" JSON array once. It keeps only home or away feeds
 * that are switched on and match the application's playback scenario, and stores them in
 * validfeeds. getDefaultAudioNode, getFeedBasedOnPrespective and isMediaOn all read that shared
 * list, which setValidfeeds can replace. Static helpers compare feeds and games, check a feed
 * against the application's selected feed id, and build feed names that depend on a stored
 * preference.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 
 * This helper class can be used to:
 * 
 * 1) Checks if the same game is configured to play. 2) Checks if the same audio
 * feed is configured to play 3) Checks if a feed is valid and playable on
 * device.
 * 
 * 
 */

public class AudioPlayerHelper {

	private static final String TAG = "AudioPlayerHelper";
	public static final String AUDIO_PERSPECTIVE_HOME = "HOME";
	public static final String AUDIO_PERSPECTIVE_AWAY = "AWAY";
	private List<AudioFeed> validfeeds;;
	private GameFlags gameFlags;
	
	public AudioPlayerHelper(GameFlags gameFlags) {
		this.gameFlags = gameFlags;
		// gameFlags must be assigned first, because fetchValidfeeds reaches
		// getPlayableAudiofeedList, which reads this.gameFlags to find the feed array.
		this.validfeeds = fetchValidfeeds(gameFlags);
	}

	private List<AudioFeed> fetchValidfeeds(GameFlags gameFlags) {
		GamedayApplication gamedayApplication = GamedayApplication.getInstance();
		List<AudioFeed> validfeeds = getPlayableAudiofeedList(gamedayApplication.getAudioPlaybackScenario());
		
		LogHelper.d(TAG, "The valid audio feeds are:"+validfeeds.size());
		
		return validfeeds;
	}
	
	
	/**
	 * Compares two AudioFeed instances to see if they are the same audio feed.
	 * 
	 * @param feed1
	 * @param feed2
	 * @return true if both the objects point to the same feed.
	 */
	public static boolean isSameAudioFeed(AudioFeed feed1, AudioFeed feed2) {
		if (feed1 != null && feed2 != null
				&& feed1.getStation().equals(feed2.getStation())
				&& feed1.getPerspective().equals(feed2.getPerspective())) {
			return true;
		}
		return false;
	}

	/**
	 * Compares two GameFlags instances to see if they point to the same game
	 * 
	 * @param gameFlags1
	 * @param gameFlags2
	 * @return
	 */
	public static boolean isSameGame(GameFlags gameFlags1, GameFlags gameFlags2) {
		if (gameFlags1 != null && gameFlags2 != null
				&& gameFlags1.getGameId().equals(gameFlags2.getGameId())) {
			return true;
		}
		return false;
	}
	
	public GameFlags getGameFlags() {
	  return this.gameFlags;
	}

	/**
	 * A missing standing entry becomes Integer.MAX_VALUE, and the side with the lower or equal
	 * value wins. Home 3 and away 5 gives HOME. A missing home with away 5 gives AWAY. Both
	 * missing gives HOME. If the chosen side has no feed, the opposite side is tried, and null is
	 * returned when neither has one.
	 */
	public AudioFeed getDefaultAudioNode(Map<String, Integer> standingData, String playbackScenario) {
		Integer homeRecord = standingData.get(gameFlags.getHomeTeamId());
		Integer awayRecord = standingData.get(gameFlags.getAwayTeamId());
		int value = Integer.MAX_VALUE;
		if (homeRecord == null) {
			homeRecord = value;
		}
		if (awayRecord == null) {
			awayRecord = value;
		}
		String perspective;
		if (homeRecord.compareTo(awayRecord) <= 0) {
			perspective = AUDIO_PERSPECTIVE_HOME;
		} else {
			perspective = AUDIO_PERSPECTIVE_AWAY;
		}

		AudioFeed feed = getFeedBasedOnPrespective(perspective);
		
		if (feed == null) {
			String perspectiveOpp;
			if (perspective.equals(AUDIO_PERSPECTIVE_HOME)) {
				perspectiveOpp = AUDIO_PERSPECTIVE_AWAY;
			} else {
				perspectiveOpp = AUDIO_PERSPECTIVE_HOME;
			}
			if (feed == null) {
				feed = getFeedBasedOnPrespective(perspectiveOpp);
			}
			if (feed == null) {
				return null;
			}

		}

		return feed;
	}

	/**
	 * True when any valid feed has the same station and perspective as variantFeed. The list check
	 * rejects a null variantFeed.
	 */
	public boolean isMediaOn(AudioFeed variantFeed) {
		for (AudioFeed feed : validfeeds) {
			if (AudioPlayerHelper.isSameAudioFeed(feed, variantFeed)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The perspective match ignores case. Feeds are keyed by language, so a later feed with the
	 * same language replaces an earlier one. The lookup tries the upper-cased application
	 * language, then "EN", then the first matching feed. It returns null when no feed matches.
	 */
	public AudioFeed getFeedBasedOnPrespective(String perspective) {
		
		Map<String, AudioFeed> lanFeeds = new HashMap<String, AudioFeed>();
		
		AudioFeed defaultFeed = null;
		for (AudioFeed feed : validfeeds) {
			if(feed.getPerspective().equalsIgnoreCase(perspective))
			{
				if(defaultFeed == null)
					defaultFeed = feed;
				lanFeeds.put(feed.getLanguage(), feed);
			}
			
		}
		String langCode = GamedayApplication.getLanguageCode();
		if(langCode != null)
		{
			langCode = langCode.toUpperCase();
		}
		AudioFeed result = lanFeeds.get(langCode);
		if(result == null)
		{
			result =  lanFeeds.get("EN");
		}
		if(result == null)
			return defaultFeed;
		else
			return result;
	}
	
	
	public static boolean isAudioFeedValid(AudioFeed feed)
	{
		LogHelper.d(TAG, "inside isAudioFeedValid with feed:"+feed);
		if(feed == null)
		{
			LogHelper.d(TAG, "feed is null here");
		}
		else
		{
			LogHelper.d(TAG, "getUniqueString:"+feed.getUniqueString());
			LogHelper.d(TAG, "GamedayApplication.getInstance().getAudioFeedId():"+GamedayApplication.getInstance().getAudioFeedId());
		}
		
		// A null feed counts as valid. Otherwise the feed's unique string must equal the
		// application's selected audio feed id.
		return ((feed == null) || feed.getUniqueString().equals(GamedayApplication.getInstance().getAudioFeedId()));
	}
	
	/**
	 * Builds the feed name, prefixed with "alt_" when the alternate preference is set.
	 */
	public static String getFeed(String feedName, String suffix) {

		// A null name gives "". Otherwise feedName "Radio" with suffix "aac" gives "radio-aac", or
		// "alt_radio-aac" when the music preference holds "1". An unset preference reads as "0".
		if(feedName == null)
			return "";

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GamedayApplication.getInstance());
		final String key = GamedayApplication.getInstance().getString(R.string.PreferenceMusic);
		final String isAlterNate = prefs.getString(key, "0");

		boolean mediaTest =  ("1".equals(isAlterNate));

		return ((mediaTest) ? "alt_" : "") + feedName.toLowerCase() + "-" + suffix;
	}
	
	/**
	 * Returns an empty list when the game has no "audio.afeed" array. playbackScenario must be
	 * non-null, since equals is called on it.
	 */
	public List<AudioFeed> getPlayableAudiofeedList(String playbackScenario) {
		List<AudioFeed> feeds = new ArrayList<AudioFeed>();
		JSONArray feedArray = gameFlags.getGame().pathArray("audio.afeed");
		if(feedArray == null)
			return feeds;
		for (int i = 0; i < feedArray.length(); i++) {
			AudioFeed feed = new AudioFeed((EZJSONObject) feedArray.optJSONObject(i));
			// only home/away feeds that are on and match the playback scenario
			if((feed.isHomeFeed() || feed.isAwayFeed()) && feed.isMediaOn()
					&& playbackScenario.equals(feed.getPlaybackScenario()))
				feeds.add(feed);
		}
		return feeds;
	}
	
	public static boolean supportHLSAudio() {
		if(GamedayApplication.getSdkVersion() > 15f) { //Jellybean or above		
			return true;
		}
		return false;
	}

	public List<AudioFeed> getValidfeeds() {
		return validfeeds;
	}

	public void setValidfeeds(List<AudioFeed> validfeeds) {
		this.validfeeds = validfeeds;
	}
	
}
