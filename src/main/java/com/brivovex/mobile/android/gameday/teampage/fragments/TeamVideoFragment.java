/*
 * Shows a team's videos in a horizontal list and plays the one the user taps. The team code is
 * read from the arguments in onCreate, injection happens in onCreateView, and the adapter is set
 * up in onActivityCreated, so setVideoList only works after the fragment's activity has been
 * created. A tap is ignored without a mobile playback URL, shows a no-connection dialog when there
 * is no active network, and otherwise chooses a playback type, sends a stop command to the audio
 * service and opens the video player.
 */
package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.teampage.adapters.TeamPageVideoAdapter;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupVideo;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.views.stickylist.SnappyRecyclerView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TeamVideoFragment extends Fragment implements TeamPageVideoAdapter.TeamPageVideoListener {

    public static final String ARG_TEAM_CODE = "argTeamCode";
    /**
     * Capacity hint for the arguments bundle, which holds only the team code.
     */
    private static final int NUM_ARGS = 1;


    @Inject OverrideStrings overrideStrings;
    @Inject PlaybackScenarioChooser playbackScenarioChooser;
    @Inject ConnectivityManager connectivityManager;

    private View root;
    private RecyclerView videoRecyclerView;
    private TeamPageVideoAdapter videoAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Sent to the player as club_id with each video that is opened.
     */
    private String teamCode;

    public static TeamVideoFragment newInstance(String teamcode) {
        Bundle args = new Bundle(NUM_ARGS);
        args.putString(ARG_TEAM_CODE, teamcode);

        TeamVideoFragment f = new TeamVideoFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoAdapter = new TeamPageVideoAdapter();
        videoAdapter.setVideoClickListener(this);
        videoRecyclerView.setAdapter(videoAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        videoRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamCode = getArguments().getString(ARG_TEAM_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before inflating, so overrideStrings, the chooser and the connectivity
        // manager are set before any tap can reach onVideoClick.
        DaggerInjector.getInstance().getComponent().inject(this);
        root = inflater.inflate(R.layout.fragment_team_video, null);
        initializeViewReferences();
        return root;
    }

    private void initializeViewReferences() {
        // The layout's view must be a SnappyRecyclerView, or this cast throws a
        // ClassCastException.
        videoRecyclerView = (SnappyRecyclerView) root.findViewById(R.id.fragment_team_video_recyclerview);
    }

    @Override
    public void onVideoClick(TeamPageMashupVideo video) {
        // If there is no mobile playback URL, we can't play this video
        final String mobilePlaybackType = video.getPlaybackUrl(TeamPageMashupVideo.PlaybackType.MOBILE);
        if (TextUtils.isEmpty(mobilePlaybackType)) {
            return;
        }

        // No active network means no network is connected, so a dialog explains this instead of
        // opening a player that couldn't load the video.
        if(connectivityManager.getActiveNetworkInfo() == null){
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setTitle(overrideStrings.getString(R.string.no_connection))
                    .setMessage(overrideStrings.getString(R.string.gameday_noconnection))
                    .setNeutralButton(overrideStrings.getString(R.string.ok_button), null)
                    .show();

            return;
        }

        final Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        // Find the proper playback URL
        final Map<String, String> playbackMap = video.getPlaybackMap();

        // Stays empty when the video has no playback map, in which case no player is opened.
        String playbackUrl = "";
        if (playbackMap != null) {
            // The chooser picks a scenario from the formats this video offers, and that scenario
            // is turned into the playback type whose URL is used; it can differ from the mobile
            // URL checked above.
            final TeamPageMashupVideo.PlaybackType playbackType = TeamPageMashupVideo.PlaybackType.from(playbackScenarioChooser.getPlaybackScenarioForVODTeamPage(playbackMap.keySet()));
            playbackUrl = video.getPlaybackUrl(playbackType);
        }

        // If the chosen type has no URL, nothing happens, even though a mobile URL exists.
        if (!TextUtils.isEmpty(playbackUrl)) {
            intent.putExtra("videoUrl", playbackUrl);
            intent.putExtra("content_id", video.getContentId());
            intent.putExtra("video_title", video.getTitle());
            intent.putExtra("video_type", 0);
            intent.putExtra("club_id", teamCode);

            // Audio from the audio service is stopped before the video starts, so the two don't
            // play at the same time.
            Intent stopIntent = new Intent("com.brivovex.mobile.android.gameday.audio.audioservicecommand");
            stopIntent.putExtra("command", "stop");
            getActivity().sendBroadcast(stopIntent);

            getActivity().startActivity(intent);
        }
    }

    // The activity passes us the video list
    public void setVideoList(List<TeamPageMashupVideo> videoList) {
        // videoAdapter is created in onActivityCreated, so a call before then fails with a
        // NullPointerException.
        videoAdapter.update(videoList);
    }
}
