/*
 * Binds a list of videos to recycled item views, each showing the video's image, title and
 * duration, and forwards a tapped video to an optional listener. update swaps in a copy of the new
 * list and rebinds every row. The listener can be set or replaced at any time, because it is read
 * only when a tap happens.
 */
package com.brivovex.mobile.android.gameday.teampage.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupVideo;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the team page, in a row: each its still, title and length.
 */
public class TeamPageVideoAdapter extends RecyclerView.Adapter<TeamPageVideoAdapter.VideoViewHolder> {

    private final List<TeamPageMashupVideo> videos = new ArrayList<>();
    /**
     * May stay null, in which case taps are ignored.
     */
    private TeamPageVideoListener videoClickListener;

    public void setVideoClickListener(TeamPageVideoListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * A null list leaves the adapter empty. Otherwise the items are copied, so later changes to
     * the caller's list don't show until the next update.
     */
    public void update(List<TeamPageMashupVideo> videoList) {
        videos.clear();
        if (videoList != null) {
            videos.addAll(videoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_page_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final TeamPageMashupVideo video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.duration.setText(video.getDuration());
        String imageUrl = video.getImageUrl();
        if (imageUrl != null) {
            ImageHelper.setImage(holder.image, imageUrl);
        } else {
            holder.image.setImageDrawable(null);
        }
        // The listener is set again on each bind with this position's video captured, so a reused
        // view reports the video it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time because the listener is set apart from construction and may
                // still be absent.
                if (videoClickListener != null) {
                    videoClickListener.onVideoClick(video);
                }
            }
        });
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView duration;

        VideoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.team_page_video_image);
            title = (TextView) itemView.findViewById(R.id.team_page_video_title);
            duration = (TextView) itemView.findViewById(R.id.team_page_video_duration);
        }
    }

    public interface TeamPageVideoListener {
        void onVideoClick(TeamPageMashupVideo video);
    }
}
