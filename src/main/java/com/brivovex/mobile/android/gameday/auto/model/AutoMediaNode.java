/*
 * Wraps one game's flags for a car media browser. It builds a browsable item for the game and a
 * playable item for each valid audio feed, and it tracks which feed is current. The constructor
 * asks AudioPlayerHelper for the valid feeds and the default feed. Navigation then walks that list
 * by matching each feed's unique string, ignoring case. Media ids join the game id and a feed's
 * unique string with "::", while getFeedWithId matches only the unique-string part. Several
 * getters also reassign currentFeed, so calling them changes which feed counts as selected.
 */
package com.brivovex.mobile.android.gameday.auto.model;

import android.annotation.TargetApi;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Build;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.util.AudioPlayerHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class AutoMediaNode {

    private final TeamHelper teamHelper;
    GameFlags gameFlags;
    String gameId;
    /**
     * The selected feed. It is reassigned as a side effect by getDefaultFeed, getFeedWithId and
     * the next/previous getters, not only by the setters.
     */
    AudioFeed currentFeed;
    AudioPlayerHelper playerHelper;
    /**
     * The valid feeds, fetched once in the constructor. Navigation and getFeedWithId search this
     * list rather than asking playerHelper again.
     */
    List<AudioFeed> audioFeedList;

    public AutoMediaNode(GameFlags gameFlags, TeamHelper teamHelper) {
        this.gameFlags = gameFlags;
        this.gameId = gameFlags.getGameId();
        this.teamHelper = teamHelper;

        // playerHelper has to exist before getDefaultFeed runs two lines below, because that call
        // delegates to it.
        playerHelper = new AudioPlayerHelper(gameFlags);
        audioFeedList = playerHelper.getValidfeeds();
        // The starting feed is chosen from the favorite teams and the app's audio playback
        // scenario.
        currentFeed = getDefaultFeed();
    }

    public AudioFeed getCurrentFeed() {
        return currentFeed;
    }

    public AudioFeed getDefaultFeed() {
        // This call overwrites currentFeed, so using it only to look up the default also discards
        // the current selection.
        currentFeed = playerHelper.getDefaultAudioNode(teamHelper.getFavoriteTeamIdMap(), GamedayApplication.getInstance().getAudioPlaybackScenario());
        return currentFeed;
    }

    public String getFeedMediaId(AudioFeed feed) {
        // For example, game id G1 and unique string U give G1::U.
        return gameId + "::" + feed.getUniqueString();
    }

    public List<MediaBrowser.MediaItem> getFeedMediaItemList() {

        // The icon path uses the away team id as the folder and away_v_home as the file name, and
        // every feed item shares this same icon.
        String url = String.format("http://media.example/images/devices/recapThumbs/800x800/%s/%s_v_%s.jpg", gameFlags.getAwayTeamId(), gameFlags.getAwayTeamId(), gameFlags.getHomeTeamId());

        // The feed list is fetched fresh from playerHelper here instead of reading audioFeedList.
        List<AudioFeed> validfeeds = playerHelper.getValidfeeds();

        List<MediaBrowser.MediaItem> mediaItemList = new ArrayList<>();
        for (int i = 0; i < validfeeds.size(); i++) {
            AudioFeed audioFeed = validfeeds.get(i);
            String teamName;
            // Any feed not flagged as home is titled with the away team's name.
            if (audioFeed.isHomeFeed())
                teamName = gameFlags.getHomeTeamName();
            else
                teamName = gameFlags.getAwayTeamName();

            String language = "";
            // Only non-English feeds get a suffix. For example, a home feed in language ES is
            // titled "HomeName-ES", while the English home feed is just "HomeName".
            if (!audioFeed.isEnglishFeed()) {
                language = "-" + audioFeed.getLanguage();
            }

            MediaDescription mediaDescription = new MediaDescription.Builder()
                    .setMediaId(getFeedMediaId(audioFeed))
                    .setTitle(teamName + language)
                    .setSubtitle(audioFeed.getStation())
                    .setIconUri(Uri.parse(url))
                    .build();

            // Feed items are playable leaves, shown beneath the browsable game item.
            MediaBrowser.MediaItem item = new MediaBrowser.MediaItem(mediaDescription, MediaBrowser.MediaItem.FLAG_PLAYABLE);
            mediaItemList.add(item);
        }
        return mediaItemList;
    }

    public AudioFeed getFeedWithId(String feedId) {
        for (int i = 0; i < audioFeedList.size(); i++) {
            AudioFeed audioFeed = audioFeedList.get(i);
            // A null id or no match leaves currentFeed unchanged and returns it, so a miss looks
            // the same as a hit on the current feed.
            if (feedId != null && feedId.equalsIgnoreCase(audioFeed.getUniqueString())) {
                currentFeed = audioFeed;
                break;
            }
        }
        return currentFeed;
    }

    public GameFlags getGameFlags() {
        return gameFlags;
    }

    public String getGameId() {
        return gameId;
    }

    public MediaBrowser.MediaItem getGameMediaItem() {
        String url = String.format("http://media.example/images/devices/recapThumbs/800x800/%s/%s_v_%s.jpg", gameFlags.getAwayTeamId(), gameFlags.getAwayTeamId(), gameFlags.getHomeTeamId());

        String gameStartTime = gameFlags.getDisplayStartTime("h:mm a z");
        MediaDescription mediaDescription = new MediaDescription.Builder()
                .setMediaId(gameFlags.getGameId())
                .setTitle(gameFlags.getAwayTeamName() + " @ " + gameFlags.getHomeTeamName())
                .setSubtitle(gameStartTime)
                .setIconUri(Uri.parse(url))
                .build();

        // The item is flagged browsable so the car UI can open it and list the feed items.
        return new MediaBrowser.MediaItem(mediaDescription, MediaBrowser.MediaItem.FLAG_BROWSABLE);
    }

    public AudioFeed getNextFeed() {
        for (int i = 0; i < audioFeedList.size(); i++) {
            AudioFeed audioFeed = audioFeedList.get(i);
            // When the current feed is last or not in the list, nothing moves and the same feed is
            // returned. For example, with three feeds and the third one current, currentFeed stays
            // the third.
            if (currentFeed.getUniqueString().equalsIgnoreCase(audioFeed.getUniqueString()) && (i + 1) < audioFeedList.size()) {
                currentFeed = audioFeedList.get(i + 1);
                break;
            }
        }
        return currentFeed;
    }

    public AudioFeed getPreviousFeed() {
        for (int i = 0; i < audioFeedList.size(); i++) {
            AudioFeed audioFeed = audioFeedList.get(i);
            // This mirrors getNextFeed: when the current feed is first or not found, currentFeed
            // is left as it is.
            if (currentFeed.getUniqueString().equalsIgnoreCase(audioFeed.getUniqueString()) && (i - 1) >= 0) {
                currentFeed = audioFeedList.get(i - 1);
                break;
            }
        }
        return currentFeed;
    }

    /**
     * Builds four tags, two per team: the uppercase team name, and the uppercase city plus name.
     * The boolean marks the home team's tags as true.
     */
    public Set<GameTag> getSearchTags() {
        Set<GameTag> tagSet = new HashSet<>();

        tagSet.add(new GameTag(this, gameFlags.getHomeTeamName().toUpperCase(), true));
        tagSet.add(new GameTag(this, gameFlags.getAwayTeamName().toUpperCase(), false));
        tagSet.add(new GameTag(this, gameFlags.getHomeTeamCity().toUpperCase() + " " + gameFlags.getHomeTeamName().toUpperCase(), true));
        tagSet.add(new GameTag(this, gameFlags.getAwayTeamCity().toUpperCase() + " " + gameFlags.getAwayTeamName().toUpperCase(), false));
        return tagSet;
    }

    public boolean hasNextFeed() {
        boolean hasMore = false;
        for (int i = 0; i < audioFeedList.size(); i++) {
            AudioFeed audioFeed = audioFeedList.get(i);
            // Uses the same test as getNextFeed, so true means getNextFeed will actually move to
            // another feed.
            if (currentFeed.getUniqueString().equalsIgnoreCase(audioFeed.getUniqueString()) && (i + 1) < audioFeedList.size()) {
                hasMore = true;
                break;
            }
        }
        return hasMore;
    }

    public boolean hasPreviousFeed() {
        boolean hasMore = false;
        for (int i = 0; i < audioFeedList.size(); i++) {
            AudioFeed audioFeed = audioFeedList.get(i);
            // Uses the same test as getPreviousFeed, so false means the current feed is first or
            // is not in the list.
            if (currentFeed.getUniqueString().equalsIgnoreCase(audioFeed.getUniqueString()) && (i - 1) >= 0) {
                hasMore = true;
                break;
            }
        }
        return hasMore;
    }

    public boolean isFavoriteTeamInGame() {
        Set<String> favoriteTeamIdSet = teamHelper.getFavoriteTeamIdSet();
        // True when either the home or the away team id is among the favorites.
        return (favoriteTeamIdSet.contains(gameFlags.getHomeTeamId()) || favoriteTeamIdSet.contains(gameFlags.getAwayTeamId()));
    }

    public void setCurrentFeed(AudioFeed feed) {
        currentFeed = feed;
    }

    public void setCurrentFeedAway() {
        // Falls back to the default feed when no away-perspective feed exists; getDefaultFeed also
        // assigns currentFeed itself.
        AudioFeed awayFeed = playerHelper.getFeedBasedOnPrespective("away");
        if (awayFeed != null)
            currentFeed = awayFeed;
        else
            currentFeed = getDefaultFeed();
    }

    public void setCurrentFeedHome() {
        // Same fallback as the away case, using the home perspective.
        AudioFeed homeFeed = playerHelper.getFeedBasedOnPrespective("home");
        if (homeFeed != null)
            currentFeed = homeFeed;
        else
            currentFeed = getDefaultFeed();
    }


}
