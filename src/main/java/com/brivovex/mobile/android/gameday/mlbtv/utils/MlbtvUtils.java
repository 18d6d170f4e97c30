package com.brivovex.mobile.android.gameday.mlbtv.utils;

import android.support.annotation.NonNull;

import com.brivovex.mobile.android.gameday.gameday.MediaState;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataClipModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataEndModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataEventModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataGameModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.MediaDataStatusModel;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;

/**
 * Stateless helpers for MLB.TV playback; every member is static.
 */
public class MlbtvUtils {

    /**
     * Status of a feed's media data when the feed is on or archived, i.e. can be played.
     */
    private static final String STATUS_PLAYABLE = "1";
    /**
     * Status of every feed that is neither on nor archived, including a feed with no media state
     * at all.
     */
    private static final String STATUS_OFF = "0";

    /**
     * Builds the media data of a game's feed: the feed itself with its clip, event, game and status parts.
     *
     * @param homeTeamId the game's home team id
     * @param awayTeamId the game's away team id
     * @param feed       the feed to describe
     * @return transition data for playing the feed
     */
    public static TransitionData getMediaMetaData(String homeTeamId, String awayTeamId, @NonNull VideoFeed feed) {
        // Fresh models are built on each call, so nothing built here is shared between calls.
        MediaDataClipModel clipModel = new MediaDataClipModel();
        clipModel.contentId = feed.getContentId();
        // A feed without a perspective leaves the clip's perspective null instead of failing on
        // name().
        clipModel.perspective = feed.getPerspective() != null ? feed.getPerspective().name() : null;
        clipModel.station = feed.getStation();

        MediaDataEventModel eventModel = new MediaDataEventModel();
        eventModel.calendarEventId = feed.getCalendarEventId();

        MediaDataGameModel gameModel = new MediaDataGameModel();
        gameModel.homeTeamId = homeTeamId;
        gameModel.awayTeamId = awayTeamId;

        MediaDataStatusModel statusModel = new MediaDataStatusModel();
        // Only MEDIA_ON and MEDIA_ARCHIVE count as playable. Any other state, or none, gives
        // STATUS_OFF.
        statusModel.status = feed.getMediaState() == MediaState.MEDIA_ON || feed.getMediaState() == MediaState.MEDIA_ARCHIVE
                ? STATUS_PLAYABLE : STATUS_OFF;

        // The team ids go in twice: in the game model and on the transition data itself. The end
        // model starts empty, and team determination for the player is always turned off here.
        return new TransitionData()
                .setSelectedFeed(feed)
                .setHomeTeamId(homeTeamId)
                .setAwayTeamId(awayTeamId)
                .setClipModel(clipModel)
                .setEventModel(eventModel)
                .setGameModel(gameModel)
                .setStatusModel(statusModel)
                .setEndModel(new MediaDataEndModel())
                .setMultiAngleFeed(feed.isMultiAngle())
                .setDetermineTeamForPP(false);
    }
}
