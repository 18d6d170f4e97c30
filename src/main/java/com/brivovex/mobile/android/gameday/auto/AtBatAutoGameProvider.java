package com.brivovex.mobile.android.gameday.auto;

import android.annotation.TargetApi;
import android.media.browse.MediaBrowser;
import android.os.Build;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.auto.model.AutoMediaNode;
import com.brivovex.mobile.android.gameday.auto.model.GameTag;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * The day's games with audio for Android Auto, fetched from the scoreboard (favorite teams' games first), and the
 * game being listened to.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AtBatAutoGameProvider {

    private static final String TAG = AtBatAutoGameProvider.class.getSimpleName();

    private final FeatureManager featureManager;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;

    /**
     * Only ever replaced whole by setGames, never changed in place; reads and the swap are
     * synchronized.
     */
    private List<AutoMediaNode> games = new ArrayList<AutoMediaNode>();
    private AutoMediaNode currentMediaNode;

    public AtBatAutoGameProvider(FeatureManager featureManager, OverrideStrings overrideStrings, TeamHelper teamHelper) {
        this.featureManager = featureManager;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
    }

    public AutoMediaNode getCurrentMediaNode() {
        return currentMediaNode;
    }

    public void setCurrentMedia(AutoMediaNode node, AudioFeed feed) {
        node.setCurrentFeed(feed);
        currentMediaNode = node;
    }

    /**
     * Fetches today's games and tells the callback the ones with audio.
     */
    public void getGamesAsync(final AudioGameProviderCallback callback) {
        // The day is today in Eastern time, not in the device's zone; parsing uses the same date.
        final LocalDate today = DateUtil.getEasternTimeCalendar().toLocalDate();
        Map<String, String> date = DateUtil.getDateMapFromDate(today);
        DataRequestBuilder.request("scoreboard", GamedayApplication.getLanguageCode())
                .withUrlParam("yyyy", date.get("yyyy"))
                .withUrlParam("mm", date.get("mm"))
                .withUrlParam("dd", date.get("dd"))
                .setCallback(new OnResponse() {
                    @Override
                    public void success(Object o, Map<?, ?> params) {
                        // The new list replaces the old one before the callback reads it.
                        setGames(parseGames((JSONObject) o, today));
                        callback.gameProviderCallback(getGameMediaItems());
                    }

                    @Override
                    public void failure(Exception e, Map<?, ?> params) {
                        LogHelper.e(TAG, "unable to fetch the scoreboard", e);
                        // The callback gets an empty list, but games from an earlier fetch stay
                        // for lookups and search.
                        callback.gameProviderCallback(new ArrayList<MediaBrowser.MediaItem>());
                    }
                })
                .fetchAsync();
    }

    /**
     * Fetches the games again and tells the callback how the game being listened to is now.
     */
    public void refreshAudio(final NodeRefreshCallback callback) {
        // Taken before the fetch, so the game being listened to at that moment is the one looked
        // up afterwards.
        final AutoMediaNode current = currentMediaNode;
        getGamesAsync(new AudioGameProviderCallback() {
            @Override
            public void gameProviderCallback(List<MediaBrowser.MediaItem> audioGames) {
                AutoMediaNode refreshed = current != null ? getGameWithGameId(current.getGameId()) : null;
                // The refreshed node gets the feed with the same unique string as the one playing
                // before.
                if (refreshed != null && current.getCurrentFeed() != null) {
                    AudioFeed feed = refreshed.getFeedWithId(current.getCurrentFeed().getUniqueString());
                    setCurrentMedia(refreshed, feed);
                }
                // The second value is true only if the game is still listed and has a current feed
                // after the refresh.
                callback.refreshComplete(refreshed, refreshed != null && refreshed.getCurrentFeed() != null);
            }
        });
    }

    List<AutoMediaNode> parseGames(JSONObject scoreboard, LocalDate date) {
        Set<String> favoriteTeamIdSet = teamHelper.getFavoriteTeamIdSet();
        String[] favoriteTeamIds = favoriteTeamIdSet.toArray(new String[favoriteTeamIdSet.size()]);
        List<JSONObject> sortedGames = GamedayUtility.sortData(scoreboard, favoriteTeamIds, date, featureManager, overrideStrings, teamHelper);

        List<AutoMediaNode> nodes = new ArrayList<AutoMediaNode>();
        // No sorted games gives an empty list, never null.
        if (sortedGames == null) {
            return nodes;
        }
        for (JSONObject game : sortedGames) {
            AutoMediaNode node = new AutoMediaNode(new GameFlags((EZJSONObject) game, featureManager, overrideStrings, teamHelper), teamHelper);
            // only games with a home or away feed to listen to
            if (node.getCurrentFeed() != null) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Synchronized with the readers so other threads see the new list.
     */
    synchronized void setGames(List<AutoMediaNode> games) {
        this.games = games;
    }

    synchronized List<MediaBrowser.MediaItem> getGameMediaItems() {
        List<MediaBrowser.MediaItem> items = new ArrayList<MediaBrowser.MediaItem>();
        for (AutoMediaNode node : games) {
            items.add(node.getGameMediaItem());
        }
        return items;
    }

    /**
     * Games are checked in list order; the first with an equal id is returned.
     */
    public synchronized AutoMediaNode getGameWithGameId(String gameId) {
        for (AutoMediaNode node : games) {
            if (node.getGameId().equals(gameId)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Picks the game to play when none was asked for: a favorite team's game, else the first one.
     *
     * @return the game, with its default feed as the current one; null if there is no game
     */
    public synchronized AutoMediaNode selectDefaultFeed() {
        if (games.isEmpty()) {
            return null;
        }
        // The first game is the fallback; the first favorite team's game in list order replaces
        // it.
        AutoMediaNode selected = games.get(0);
        for (AutoMediaNode node : games) {
            if (node.isFavoriteTeamInGame()) {
                selected = node;
                break;
            }
        }
        // The default feed becomes current each time, replacing any feed picked earlier.
        setCurrentMedia(selected, selected.getDefaultFeed());
        return selected;
    }

    /**
     * Finds the game a spoken query names by team; the feed of the named team becomes the current one.
     *
     * @param key the query, upper case
     * @return the game, or null if no team matches
     */
    public synchronized AutoMediaNode search(String key) {
        // Tags are matched as substrings of the whole query across all games. When lengths are
        // equal, the tag found first keeps the match. The key must not be null.
        GameTag match = null;
        for (AutoMediaNode node : games) {
            for (GameTag tag : node.getSearchTags()) {
                // the longest name found in the query wins, e.g. "NEW YORK METS" over "METS"
                if (key.contains(tag.getTag()) && (match == null || tag.getTag().length() > match.getTag().length())) {
                    match = tag;
                }
            }
        }
        if (match == null) {
            return null;
        }
        AutoMediaNode node = match.getNode();
        // The feed follows the side of the matched team; for example, a query naming the away team
        // plays the away feed.
        if (match.isHome()) {
            node.setCurrentFeedHome();
        } else {
            node.setCurrentFeedAway();
        }
        return node;
    }
}
