/*
 * Drives an Android media session for an audio browse service. It builds session metadata and
 * playback state, resolves play requests by media id, by search text or by a default choice
 * through the game provider, and asks the service to play or stop. updatePlaybackState rebuilds
 * the state and the available actions together and records the state in currentPlaybackState, so
 * the refresh runnable can skip refreshing while audio is playing. Between startAutoUpdate and
 * stopAutoUpdates that runnable reposts itself on the given handler every refreshRateInSeconds
 * milliseconds.
 */
package com.brivovex.mobile.android.gameday.auto;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.auto.model.AutoMediaNode;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AtBatAutoMediaHelper {
    private static final String TAG = AtBatAutoMediaHelper.class.getSimpleName();

    /**
     * Takes three values: the away team id twice, then the home team id, as filled in by
     * getMediaMetaData and getNoMediaMetaData.
     */
    public static final String THUMBS_800x800_URL = "http://media.example/images/devices/recapThumbs/800x800/%s/%s_v_%s.jpg";

    /** Auto-refresh interval; holds milliseconds once constructed **/
    int refreshRateInSeconds;

    /**
     * Refreshes only when a current node exists and the last recorded state is not playing. The
     * callback marks the session paused, then replays the node's current feed if the game still
     * exists, or otherwise stops playback. Whenever the handler is non-null, run reposts itself,
     * so the loop continues until stopAutoUpdates removes it.
     */
    Runnable autoUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoUpdateHandler != null) {
                if (audioGameProvider.getCurrentMediaNode() != null &&
                        currentPlaybackState != PlaybackState.STATE_PLAYING ) {
                    audioGameProvider.refreshAudio(new NodeRefreshCallback() {

                        @Override
                        public void refreshComplete(AutoMediaNode node, boolean stillExists) {
                            updatePlaybackState(PlaybackState.STATE_PAUSED);
                            if (stillExists) {
                                if (node != null)
                                    mediaService.playAudio(node, node.getCurrentFeed());

                            } else {
                                stopCurrentFeed();
                            }

                        }

                    });

                }

                // postDelayed takes milliseconds, which the constructor already produced; the
                // default of 15 gives 15000.
                autoUpdateHandler.postDelayed(this, refreshRateInSeconds);
            }
        }
    };

    Handler autoUpdateHandler;
    AtBatAutoMediaService mediaService;
    MediaSession mediaSession;

    AtBatAutoGameProvider audioGameProvider;

    /**
     * Holds 0 (STATE_NONE) after construction, because the constructor publishes the stopped state
     * directly rather than through updatePlaybackState.
     */
    int currentPlaybackState;

    private FeatureManager featureManager;
    private OverrideStrings overrideStrings;

    public AtBatAutoMediaHelper(AtBatAutoMediaService mediaService,
                                MediaSession session, Handler autoUpdateHandler,
                                FeatureManager fManager, OverrideStrings overrideStrings,
                                TeamHelper teamHelper){
        this.featureManager = fManager;
        this.overrideStrings = overrideStrings;
        this.mediaService = mediaService;
        // The provider must be assigned before the getAvailableActions call below, which reads its
        // current node.
        audioGameProvider = new AtBatAutoGameProvider( fManager, overrideStrings, teamHelper );
        mediaSession = session;
        this.autoUpdateHandler = autoUpdateHandler;

        PlaybackState.Builder playbackBuilder = new PlaybackState.Builder().setActions(getAvailableActions());
        // Initial state is stopped, with an unknown position (-1) and a speed of 1.
        playbackBuilder.setState(PlaybackState.STATE_STOPPED, -1, 1f, SystemClock.elapsedRealtime());
        mediaSession.setPlaybackState(playbackBuilder.build());

        // Audio access means the feature manager returns an identity for the audio feature. The
        // default metadata then shows either the game-count message, with 0 games here, or the
        // no-access message.
        if ( fManager.getIdentityWithFeature( "mobile.audioAccess" ) != null ) {
            mediaSession.setMetadata(getDefaultMediaMetaData(0, true));

        } else {
            mediaSession.setMetadata(getDefaultMediaMetaData(0, false));

        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( mediaService );
        String prefKey =  mediaService.getString(R.string.pref_key_audio_auto_refresh_rate);
        // The preference is stored as a string. A non-numeric value makes parseInt throw
        // NumberFormatException out of the constructor, and "30" becomes 30000 after the next
        // line.
        refreshRateInSeconds = Integer.parseInt(prefs.getString(prefKey, "15"));
        refreshRateInSeconds = refreshRateInSeconds * 1000; // convert to milliseconds
    }

    /**
     * Exactly one game uses the singular text. Any other count, including 0, is formatted into the
     * plural text; for example, 3 is substituted into the plural string.
     */
    private MediaMetadata getDefaultMediaMetaData(int numGamesAvailable, boolean hasAudioAccess) {
        String bodyText;
        if ( !hasAudioAccess ) {
            bodyText = overrideStrings.getString( R.string.auto_message_no_audio_access );
        } else {
            String toggleGameText = overrideStrings.getString( R.string.pressbox_auto_enjoy_number_games );
            String singleGameText = overrideStrings.getString( R.string.pressbox_auto_enjoy_number_game );
            bodyText = numGamesAvailable == 1 ? singleGameText : String.format(toggleGameText, numGamesAvailable);
        }
        return new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI,
                        Uri.parse(overrideStrings.getString(R.string.mobile_app_default_art)).toString() )
                .putString(MediaMetadata.METADATA_KEY_TITLE,
                        overrideStrings.getString( R.string.auto_message_choose_game ) )
                .putString(MediaMetadata.METADATA_KEY_ARTIST, bodyText)
                .build();

    }

    /**
     * The title joins the away and home team names and the status text, as in "Away @ Home - 7:05
     * PM EDT". The station label takes the home abbreviation for a home feed and the away one
     * otherwise, adds a dash and the language for a non-English feed, and is followed by " - ",
     * the station name and a trailing space.
     */
    private MediaMetadata getMediaMetaData(String mediaId, GameFlags gameFlags,
                                           AudioFeed feed) {
        // build up values for the title, album art and game time
        String artUrl = String.format(THUMBS_800x800_URL, gameFlags.getAwayTeamId(),
                gameFlags.getAwayTeamId(), gameFlags.getHomeTeamId());
        String title = String.format("%s @ %s - %s", gameFlags.getAwayTeamName(),
                gameFlags.getHomeTeamName(), getStatusText(gameFlags));
        String stationLbl = feed.isHomeFeed() ? gameFlags.getHomeTeamAbbreviation()
                : gameFlags.getAwayTeamAbbreviation();
        if (!feed.isEnglishFeed())
            stationLbl += "-" + feed.getLanguage();
        String subText = String.format("%s - %s ", stationLbl, feed.getStation());

        return new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, artUrl.toString())
                .putString(MediaMetadata.METADATA_KEY_ART_URI, Uri.parse(artUrl).toString())
                .putString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI, Uri.parse(artUrl).toString())
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, subText)
                .build();
    }

    /**
     * Uses the default art when gameFlags is null and the game's thumbnail otherwise. isWrongGuess
     * selects the no-match title used after a failed search rather than the no-game-audio title.
     * The artist line is empty.
     */
    private MediaMetadata getNoMediaMetaData(GameFlags gameFlags, boolean isWrongGuess) {
        String artUrl = Uri.parse(overrideStrings.getString(R.string.mobile_app_default_art)).toString();
        if (gameFlags != null) {
            artUrl = String.format(THUMBS_800x800_URL, gameFlags.getAwayTeamId(),
                    gameFlags.getAwayTeamId(), gameFlags.getHomeTeamId());
        }

        String title;
        if (isWrongGuess)
            title = overrideStrings.getString(R.string.auto_message_no_match);
        else
            title = overrideStrings.getString(R.string.auto_message_no_game_audio);

        String bodyText = "";
        return new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, artUrl.toString())
                .putString(MediaMetadata.METADATA_KEY_ART_URI, Uri.parse(artUrl).toString())
                .putString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI, Uri.parse(artUrl).toString())
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, bodyText)
                .build();
    }

    /**
     * Defaults to the start time in "h:mm a z" form. Before the game is in progress, the first
     * flag that matches in the order below replaces it, and the start time stays if none matches.
     * While the game is before its end, the text becomes the inning state, a space and the inning
     * string. Otherwise the start time is kept.
     */
    private String getStatusText(GameFlags gameFlags) {
        String statusText = gameFlags.getDisplayStartTime("h:mm a z");
        if (gameFlags.beforeGameProgress()) {
            if ( gameFlags.isGameCeremony() ) {
                statusText = overrideStrings.getString(R.string.auto_game_title_pre);

            } else if (gameFlags.isGamePostPoned() ) {
                statusText = overrideStrings.getString(R.string.auto_game_title_postponed);
            } else if (gameFlags.isGameWarmup() ) {
                statusText = overrideStrings.getString(R.string.auto_game_title_warmup);
            } else if (gameFlags.isGame2() ) {
                statusText = overrideStrings.getString(R.string.auto_game_title_game_two);
            } else if (gameFlags.isTbd() ) {
                statusText = overrideStrings.getString(R.string.auto_game_title_start_time_undecided);
            } else if (gameFlags.isGameCancelled() ) {
                statusText = overrideStrings.getString(R.string.auto_game_title_cancelled);
            } else if (gameFlags.isGameForfeit() ) {
                statusText = overrideStrings.getString(R.string.auto_game_title_forfeit);
            } else if (gameFlags.isGameDelayedStart() ) {
                statusText = overrideStrings.getString(R.string.auto_game_title_delayed);
            }

        } else if (gameFlags.beforeGameEnd()) {
            String inningNumber = gameFlags.getInningString();
            String inningState = gameFlags.getInningState();
            statusText = inningState + " " + inningNumber;
        }

        return statusText;
    }



    /**
     * detach lets the result be sent later from the async callback. sendResult is posted to a
     * handler on the service's main looper, whatever thread the provider calls back on.
     */
    public void getAudioGames(String parentId , final MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result){
        result.detach();
        audioGameProvider.getGamesAsync(new AudioGameProviderCallback() {
            Handler mainHandler = new Handler(mediaService.getMainLooper());

            @Override
            public void gameProviderCallback(final List<MediaBrowser.MediaItem> audioGames) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.sendResult(audioGames);

                    }
                });
            }
        });



    }
    /**
     * Play, play-from-id, play-from-search and stop are always offered. Skip next and skip
     * previous are added only when the current node has a current feed and a feed exists in that
     * direction. updatePlaybackState calls this every time, so the actions follow feed changes.
     */
    public long getAvailableActions(){
        long actions = PlaybackState.ACTION_PLAY_FROM_MEDIA_ID | PlaybackState.ACTION_PLAY_FROM_SEARCH
                | PlaybackState.ACTION_STOP | PlaybackState.ACTION_PLAY;
        AutoMediaNode currentNode = audioGameProvider.getCurrentMediaNode();
        if(currentNode != null && currentNode.getCurrentFeed() != null){
            if(currentNode.hasNextFeed()){
                actions |= PlaybackState.ACTION_SKIP_TO_NEXT;
            }
            if(currentNode.hasPreviousFeed()){
                actions |= PlaybackState.ACTION_SKIP_TO_PREVIOUS;
            }

        }
        return actions;
    }


    /**
     * Sets the metadata and the buffering state before the service starts the next feed, then
     * records the node and feed as the provider's current media.
     */
    public void goToNextFeed() {
        AutoMediaNode currentNode = audioGameProvider.getCurrentMediaNode();
        if(currentNode != null && currentNode.hasNextFeed()) {
            AudioFeed nextFeed = currentNode.getNextFeed();
            mediaSession.setMetadata(getMediaMetaData(currentNode.getFeedMediaId(nextFeed), currentNode.getGameFlags(), nextFeed));
            updatePlaybackState( PlaybackState.STATE_BUFFERING );
            mediaService.playAudio(currentNode, nextFeed);
            audioGameProvider.setCurrentMedia(currentNode, nextFeed);
        }

    }

    /**
     * Uses the previous feed for the metadata, the buffering state and playback.
     */
    public void goToPreviousFeed() {
        AutoMediaNode currentNode = audioGameProvider.getCurrentMediaNode();
        if(currentNode != null && currentNode.hasPreviousFeed()) {
            AudioFeed nextFeed = currentNode.getPreviousFeed();
            mediaSession.setMetadata(getMediaMetaData(currentNode.getFeedMediaId(nextFeed), currentNode.getGameFlags(), nextFeed));
            updatePlaybackState( PlaybackState.STATE_BUFFERING );
            mediaService.playAudio(currentNode, nextFeed);
        }
    }


    /**
     * Media ids take the form gameId::feedId, so "123::456" gives game "123" and feed "456". An id
     * without "::" leaves the feed empty and falls into the no-media branch. When no game is found
     * or the feed is empty, playback stops and the no-game-audio message appears, with the current
     * game's art if one is set.
     */
    public void playByMediaId(String mediaId, Bundle extras) {
        String[] splitMedia = mediaId.split("::");
        String gameId = splitMedia[0];
        String feedId = "";
        if (splitMedia.length >= 2)
            feedId = splitMedia[1];

        AutoMediaNode node = audioGameProvider.getGameWithGameId(gameId);
        if(node == null || TextUtils.isEmpty(feedId)) {
            if (audioGameProvider.getCurrentMediaNode() != null) {
                LogHelper.d(TAG, "Could not find game. Going to show no feed message.");
                AutoMediaNode currentNode = audioGameProvider.getCurrentMediaNode();
                stopCurrentFeed();
                mediaSession.setMetadata(getNoMediaMetaData(currentNode.getGameFlags(), false));

            } else {
                LogHelper.d(TAG, "Could not find game. No media is set as current. Going to show no feed message.");
                AutoMediaNode currentNode = audioGameProvider.getCurrentMediaNode();
                stopCurrentFeed();
                mediaSession.setMetadata(getNoMediaMetaData(null, false));
            }
        }else {
            AudioFeed feed = node.getFeedWithId(feedId);
            mediaSession.setMetadata(getMediaMetaData(mediaId, node.getGameFlags(), feed));
            updatePlaybackState( PlaybackState.STATE_BUFFERING );
            mediaService.playAudio(node, feed);
            audioGameProvider.setCurrentMedia(node, feed);

        }

    }


    /**
     * An empty or null query falls back to playDefaultFeed. Otherwise the query is upper-cased and
     * trimmed before the search, and a game that is found plays its current feed. A miss stops
     * playback and shows the no-match message, with the current game's art when one is set.
     */
    public void playBySearchQuery(String query, Bundle extras) {
        if(TextUtils.isEmpty(query)) {
            playDefaultFeed();
        }else {
            String key = query.toUpperCase().trim();
            AutoMediaNode gameNode = audioGameProvider.search(key);
            AudioFeed feed = null;
            if(gameNode != null){
                feed = gameNode.getCurrentFeed();
            }

            if(gameNode != null && feed != null){
                mediaSession.setMetadata(getMediaMetaData(gameNode.getFeedMediaId(feed), gameNode.getGameFlags(), feed));
                updatePlaybackState( PlaybackState.STATE_BUFFERING );
                mediaService.playAudio(gameNode, feed);
                audioGameProvider.setCurrentMedia(gameNode, feed);

            }else{
                if (audioGameProvider.getCurrentMediaNode() != null) {
                    LogHelper.d(TAG, "Could not find game. Going to show no feed message.");
                    AutoMediaNode currentNode = audioGameProvider.getCurrentMediaNode();
                    stopCurrentFeed();
                    mediaSession.setMetadata(getNoMediaMetaData(currentNode.getGameFlags(), true));

                } else {
                    LogHelper.d(TAG, "Could not find game. No media is set as current. Going to show no feed message.");
                    AutoMediaNode currentNode = audioGameProvider.getCurrentMediaNode();
                    stopCurrentFeed();
                    mediaSession.setMetadata(getNoMediaMetaData(null, true));
                }

            }


        }


    }



    /**
     * Here the metadata media id is the game id alone, not the gameId::feedId form used for a
     * specific feed.
     */
    public void playDefaultFeed() {
        //If there is already a game we are playing, lets just continue on with that.
        AutoMediaNode currentNode = audioGameProvider.getCurrentMediaNode();
        if(currentNode != null && currentNode.getCurrentFeed() != null){
            mediaSession.setMetadata(getMediaMetaData( currentNode.getGameFlags().getGameId(), currentNode.getGameFlags(), currentNode.getCurrentFeed()));
            LogHelper.d(TAG, "Default game already exists. Playing " + currentNode + "::" + currentNode.getCurrentFeed());
            updatePlaybackState( PlaybackState.STATE_BUFFERING );

            mediaService.playAudio(currentNode, currentNode.getCurrentFeed());
        } else {
            // Loads the games first, then lets the provider pick a default node. If it finds none,
            // or the node has no current feed, playback stops and the no-game-audio message shows
            // the default art.
            audioGameProvider.getGamesAsync(new AudioGameProviderCallback() {
                @Override
                public void gameProviderCallback(List<MediaBrowser.MediaItem> audioGames) {
                    AutoMediaNode selectedNode = audioGameProvider.selectDefaultFeed();
                    if (selectedNode != null && selectedNode.getCurrentFeed() != null) {
                        mediaSession.setMetadata(getMediaMetaData(selectedNode.getGameFlags().getGameId(), selectedNode.getGameFlags(), selectedNode.getCurrentFeed()));
                        LogHelper.d(TAG, "Got default game. Playing " + selectedNode + "::" + selectedNode.getCurrentFeed());
                        updatePlaybackState( PlaybackState.STATE_BUFFERING );
                        mediaService.playAudio(selectedNode, selectedNode.getCurrentFeed());
                    }else {
                        LogHelper.d(TAG, "Did not get default game for playing. Going to show no feed message.");
                        stopCurrentFeed();
                        mediaSession.setMetadata(getNoMediaMetaData(null, false));
                    }
                }
            });
        }

    }

    public void showDefaultFeed() {
        audioGameProvider.getGamesAsync(new AudioGameProviderCallback() {
            @Override
            public void gameProviderCallback(List<MediaBrowser.MediaItem> audioGames) {
                // A null list counts as 0 games, which selects the plural message formatted with
                // 0.
                int listSize = audioGames == null ? 0 : audioGames.size();
                mediaSession.setMetadata(getDefaultMediaMetaData(listSize, featureManager.getIdentityWithFeature("mobile.audioAccess") != null));
            }
        });
    }

    /**
     * The first refresh runs one interval after this call, not at once.
     */
    public void startAutoUpdate() {
        autoUpdateHandler.postDelayed(autoUpdateRunnable, refreshRateInSeconds);
    }

    /**
     * Removes pending posts of the runnable. This ends the loop, because the runnable reschedules
     * only from inside run.
     */
    public void stopAutoUpdates() {
        autoUpdateHandler.removeCallbacks(autoUpdateRunnable);
    }

    /**
     * Marks the session stopped before the service stops the audio.
     */
    public void stopCurrentFeed() {
        updatePlaybackState(PlaybackState.STATE_STOPPED);
        mediaService.stopAudio();

    }


    /**
     * Recomputes the actions on each call, so the skip options match the current node. The state
     * is recorded before the session is updated, and the auto-refresh runnable reads it to decide
     * whether to refresh.
     */
    public void updatePlaybackState(int state) {
        PlaybackState.Builder playbackBuilder = new PlaybackState.Builder().setActions(getAvailableActions());
        playbackBuilder.setState(state, -1, 1f, SystemClock.elapsedRealtime());
        currentPlaybackState = state;
        mediaSession.setPlaybackState(playbackBuilder.build());

    }


}
