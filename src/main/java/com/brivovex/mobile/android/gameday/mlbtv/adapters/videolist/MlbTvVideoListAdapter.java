/*
 * Draws each game row with its teams and a status line. When the row is expanded, it fills the row
 * with one text view per feed or live look-in, built anew on each bind. toggleExpanded flips a
 * game's flag and redraws its row, and getChildItems decides what the expanded row lists. Clicks
 * on the child views go to onChildViewItemClickListener, held by the base adapter, with the feed
 * or LiveLookin itself as the item.
 */
package com.brivovex.mobile.android.gameday.mlbtv.adapters.videolist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.BaseRecyclerViewAdapter;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.LiveLookin;
import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.MlbTvVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of the MLB.TV list. A game's row, when expanded, shows its feeds (or its live look-in); the item click
 * listener is told of clicks on a game, the child listener of clicks on a feed or live look-in.
 */
public class MlbTvVideoListAdapter extends BaseRecyclerViewAdapter<MlbTvVideo, MlbTvVideoListAdapter.VideoViewHolder> {

    /**
     * featureManager decides whether a game counts as having a free feed; overrideStrings supplies
     * the labels shown.
     */
    private final LayoutInflater inflater;
    private final FeatureManager featureManager;
    private final OverrideStrings overrideStrings;

    public MlbTvVideoListAdapter(Context context, List<MlbTvVideo> videoList, FeatureManager featureManager,
                                 OverrideStrings overrideStrings) {
        super(context, videoList);
        this.inflater = LayoutInflater.from(context);
        this.featureManager = featureManager;
        this.overrideStrings = overrideStrings;
    }

    /**
     * Shows or hides the feeds of the game.
     */
    public void toggleExpanded(MlbTvVideo video) {
        video.setExpanded(!video.isExpanded());
        // indexOf relies on the video's equals. A video not in the list still has its flag
        // flipped, but no row is redrawn.
        int position = items.indexOf(video);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * @return what the expanded row of the video lists: its live look-in, or its feeds
     */
    List<Object> getChildItems(MlbTvVideo video) {
        List<Object> children = new ArrayList<Object>();
        // A live look-in game lists only its look-in, never its feeds; a null feed list gives an
        // empty list.
        if (video.isLiveLookinGame()) {
            children.add(new LiveLookin(video, video.getGame().getLiveLookinFeed()));
        } else if (video.getVideoFeedList() != null) {
            for (VideoFeed feed : video.getVideoFeedList()) {
                // Each feed is pointed back to its game before being listed, so a click handler
                // given only the feed can still reach the game.
                feed.setMlbTvVideo(video);
                children.add(feed);
            }
        }
        return children;
    }

    String getStatusText(GameFlags gameFlags) {
        // Before the game starts, this is the start time as "h:mm a z", e.g. 7:05 PM followed by
        // the zone's short name. While the game runs, it is the inning state and inning joined by
        // a space. After the game ends, it is the final label.
        if (gameFlags.beforeGameProgress()) {
            return gameFlags.getDisplayStartTime("h:mm a z");
        } else if (gameFlags.beforeGameEnd()) {
            return gameFlags.getInningState() + " " + gameFlags.getInningString();
        }
        return overrideStrings.getString(R.string.mlbtv_game_final);
    }

    private String getChildText(Object child) {
        if (child instanceof LiveLookin) {
            return overrideStrings.getString(R.string.mlbtv_live_lookin);
        }
        VideoFeed feed = (VideoFeed) child;
        String text = feed.getStation();
        // A multi-angle feed gets the multi-angle label after its station name.
        if (feed.isMultiAngle()) {
            text += " " + overrideStrings.getString(R.string.mlbtv_multi_angle);
        }
        return text;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.mlbtv_video_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(VideoViewHolder holder, MlbTvVideo video, int position) {
        GameFlags gameFlags = video.getGame();
        holder.teams.setText(gameFlags.getAwayTeamName() + overrideStrings.getString(R.string.at_team) + gameFlags.getHomeTeamName());

        String status = getStatusText(gameFlags);
        // Live look-in takes precedence over free game, so the status gets at most one of the two
        // prefixes, joined by " - ".
        if (video.isLiveLookinGame()) {
            status = overrideStrings.getString(R.string.mlbtv_live_lookin) + " - " + status;
        } else if (gameFlags.getElectronicProgramGuide().hasFreeGameFeed(featureManager)) {
            status = overrideStrings.getString(R.string.mlbtv_free_game) + " - " + status;
        }
        holder.status.setText(status);

        // Rows are recycled, so child views from the game bound before are removed before anything
        // is added.
        holder.feeds.removeAllViews();
        holder.feeds.setVisibility(video.isExpanded() ? View.VISIBLE : View.GONE);
        // A collapsed row keeps its feed area empty and hidden.
        if (!video.isExpanded()) {
            return;
        }
        for (final Object child : getChildItems(video)) {
            TextView childView = (TextView) inflater.inflate(R.layout.mlbtv_video_feed_item, holder.feeds, false);
            childView.setText(getChildText(child));
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set after binding still
                    // gets the click.
                    if (onChildViewItemClickListener != null) {
                        onChildViewItemClickListener.onItemClick(view, child);
                    }
                }
            });
            holder.feeds.addView(childView);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        final TextView teams;
        final TextView status;
        final ViewGroup feeds;

        VideoViewHolder(View itemView) {
            super(itemView);
            teams = (TextView) itemView.findViewById(R.id.mlbtv_item_teams);
            status = (TextView) itemView.findViewById(R.id.mlbtv_item_status);
            feeds = (ViewGroup) itemView.findViewById(R.id.mlbtv_item_feeds);
        }
    }
}
