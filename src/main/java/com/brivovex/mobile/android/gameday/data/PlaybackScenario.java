/*
 * Resolves logical playback types to the scenario names used for playback. On the first lookup, a
 * static map is built from the first entry of a cached JSON array, taking each name and __text__
 * pair. Any known type still missing is then filled from string resources. Later lookups read that
 * map. The getPlaybacksFor helpers gather groups of these results into sets. Once the map is
 * filled it is not rebuilt, so later changes to the cached scenarios are not picked up.
 */
package com.brivovex.mobile.android.gameday.data;

import android.content.Context;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper indicating which playback scenario should be used for each of our playback types.
 */
public class PlaybackScenario {

	private static final String TAG = "PlaybackScenario";

	/**
	 * Utilize these Constant SCENARIO's when requesting the Scenario, to allow for better code clarity.
	 */
	public static final String SCENARIO_AUDIO_SHOUTCAST = "audioPlayback";
	public static final String SCENARIO_AUDIO_HLSTS = "audioPlaybackHLSTS";
	public static final String SCENARIO_TABLET = "tabletPlayback";
	public static final String SCENARIO_MLB_TV = "mlbTVPlayback";
	public static final String SCENARIO_MLB_TV_60 = "mlbTVPlayback60";
	public static final String SCENARIO_MLB_TV_TABLET = "mlbTVPlaybackTablet";
	public static final String SCENARIO_MLB_TV_TABLET_60 = "mlbTVPlaybackTablet60";
	public static final String SCENARIO_VOD = "vodPlayback";
	public static final String SCENARIO_VOD_60 = "vodPlayback60";
	public static final String SCENARIO_VOD_TABLET = "vodPlaybackTablet";
	public static final String SCENARIO_VOD_TABLET_60 = "vodPlaybackTablet60";
	public static final String SCENARIO_LOOKIN = "livelookinPlayback";
	/**
	 * These constants serve both as keys in the cached JSON and as keys for the resource defaults.
	 * A new type needs an entry in getPlaybackScenarioTypes and a branch in
	 * getDefaultPlaybackScenario before it can get a default.
	 */
	public static final String SCENARIO_HLS_VOD = "hlsvodPlayback";
	
	/**
	 * Map with playback scenario to playback scenario to use
	 */

	private static Map<String, String> _playbackScenarios = null;

	/**
	 * Generate the playback scenario map
	 * 
	 * @param context
	 * @return Map with playback scenario to playback scenario to use
	 */
	private static Map<String, String> generatePlaybackScenarioMap(Context context) {
		Map<String, String> playbackScenarios = new HashMap<String, String>();
		// If no cached array comes back, the map starts empty and every type takes its resource
		// default.
		JSONArray cachedScenarios = ExtrasHelper.getCachedPlaybackScenarios(context);

		if(cachedScenarios != null) {
			// Only the first array element is read; any further elements are ignored.
			JSONObject cachedScenario = cachedScenarios.optJSONObject(0);
			JSONArray scenarios = null;
			
			if (cachedScenario != null) {
				scenarios = cachedScenario.optJSONArray("playbackScenario");
					
				if(scenarios != null) {
					for (int index = 0; index < scenarios.length(); index++) {
						try {
							
							// getJSONObject throws for entries that are not objects. The catch
							// logs and skips that index, so one bad entry does not stop the rest.
							JSONObject playbackScenario = scenarios.getJSONObject(index);
							String key = playbackScenario.optString("name");
							String value = playbackScenario.optString("__text__");
							
							// optString returns "" for a missing key, so entries without a name or
							// text are dropped. For example, a "vodPlayback" entry with empty text
							// is skipped, and vodPlayback later falls back to its resource
							// default.
							if(key != null && key.length() > 0 && value != null && value.length() > 0) {
								// A repeated name overwrites the earlier value, so the last
								// occurrence wins.
								playbackScenarios.put(key, value);
							}
						} catch(JSONException je) {
							LogHelper.w(TAG, "Failed to fetch playback scenario at index " + index, je);
						}
					}
				}
			}
		}
	
		// Cached values take priority, and defaults only fill known types that are absent. Cached
		// names outside the type list are kept as well, so lookups by those names still succeed.
		for(String scenario:getPlaybackScenarioTypes()) {
			if(playbackScenarios.get(scenario) == null) {
				// With a null context the stored default is null. Because the map is then no
				// longer empty, it is not rebuilt on later calls.
				playbackScenarios.put(scenario, getDefaultPlaybackScenario(context, scenario));
			}
		}
		return playbackScenarios;
	}

	/**
	 * Get the cached playback scenario
	 * 
	 * @param context
	 * @param scenario name of desired scenario
	 * @return playback scenario
	 */
	public static String getCachedPlaybackScenario(Context context, String scenario) {
		// The map is built lazily on the first call. Generation always adds an entry for every
		// known type, so the map is never empty afterwards and is not regenerated.
		if(_playbackScenarios == null || _playbackScenarios.size() == 0) {
			_playbackScenarios = generatePlaybackScenarioMap(context);
		}
		
		// Returns null for a name that is neither cached nor a known type.
		return _playbackScenarios.get(scenario);
	}

	/**
	 * Get the default playback scenario
	 * 
	 * @param context
	 * @param scenario scenario name to fetch from resources
	 * @return requested playback scenario
	 */
	private static String getDefaultPlaybackScenario(Context context, String scenario) {
		String playbackScenario = null;

		// A null context or scenario returns null. So does a name that matches none of the
		// branches below.
		if(context != null && scenario != null) {
			if (SCENARIO_AUDIO_SHOUTCAST.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_audioPlayback);
			} else if (SCENARIO_AUDIO_HLSTS.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_audioPlaybackHLSTS);
			} else if (SCENARIO_MLB_TV.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_mlbTVPlayback);
			} else if (SCENARIO_MLB_TV_60.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_mlbTVPlayback60);
			} else if (SCENARIO_MLB_TV_TABLET.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_mlbTVPlaybackTablet);
			} else if (SCENARIO_MLB_TV_TABLET_60.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_mlbTVPlaybackTablet60);
			} else if (SCENARIO_TABLET.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_tabletPlayback);
			} else if (SCENARIO_LOOKIN.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_livelookinPlayback);
			} else if (SCENARIO_HLS_VOD.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_hlsvodPlayback);
			} else if (SCENARIO_VOD.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_vodPlayback);
			} else if (SCENARIO_VOD_60.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_vodPlayback60);
			} else if (SCENARIO_VOD_TABLET.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_vodPlaybackTablet);
			} else if (SCENARIO_VOD_TABLET_60.equals(scenario)) {
				playbackScenario = context.getString(R.string.beta_vodPlaybackTablet60);
			}
		}

		return playbackScenario;
	}
	
	/**
	 * @return all known Playback Types.
	 */
	public static String[] getPlaybackScenarioTypes() {
		// Each call returns a new array. Every type listed here receives a resource default when
		// the cache lacks it.
		return new String[] { SCENARIO_AUDIO_SHOUTCAST, SCENARIO_AUDIO_HLSTS, SCENARIO_MLB_TV,
				SCENARIO_MLB_TV_TABLET, SCENARIO_MLB_TV_60, SCENARIO_MLB_TV_TABLET_60,
				SCENARIO_VOD, SCENARIO_VOD_TABLET, SCENARIO_VOD_60,
				SCENARIO_VOD_TABLET_60, SCENARIO_TABLET, SCENARIO_LOOKIN, SCENARIO_HLS_VOD };
	}

	/**
	 * Get the set of playbacks for MLB TV
	 * @param context
	 * @return set of MLB TV playback scenarios
	 */
	public static Set<String> getPlaybacksForMLBTV(Context context) {
		// Because the results go into a set, variants that resolve to the same scenario name
		// collapse. If all four TV variants map to one name, the set holds a single element. A
		// null lookup result puts null into the set.
		final Set<String> playbacks = new HashSet<String>();
		
		playbacks.add(PlaybackScenario.getCachedPlaybackScenario(context, PlaybackScenario.SCENARIO_MLB_TV));
		playbacks.add(PlaybackScenario.getCachedPlaybackScenario(context, PlaybackScenario.SCENARIO_MLB_TV_60));
		playbacks.add(PlaybackScenario.getCachedPlaybackScenario(context, PlaybackScenario.SCENARIO_MLB_TV_TABLET));
		playbacks.add(PlaybackScenario.getCachedPlaybackScenario(context, PlaybackScenario.SCENARIO_MLB_TV_TABLET_60));

		return playbacks;
	}

	/**
	 * Get the set of playbacks for VOD.
	 * 
	 * @param context
	 * @return set of VOD playback scenarios
	 */
	public static Set<String> getPlaybacksForVOD(Context context) {
		// Works like the TV set, so duplicate or null VOD results collapse in the same way.
		final Set<String> playbacks = new HashSet<String>();
		
		playbacks.add(PlaybackScenario.getCachedPlaybackScenario(context, PlaybackScenario.SCENARIO_VOD));
		playbacks.add(PlaybackScenario.getCachedPlaybackScenario(context, PlaybackScenario.SCENARIO_VOD_60));
		playbacks.add(PlaybackScenario.getCachedPlaybackScenario(context, PlaybackScenario.SCENARIO_VOD_TABLET));
		playbacks.add(PlaybackScenario.getCachedPlaybackScenario(context, PlaybackScenario.SCENARIO_VOD_TABLET_60));
		
		return playbacks;
	}

}
