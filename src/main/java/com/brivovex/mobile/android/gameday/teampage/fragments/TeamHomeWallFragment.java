/*
 * Uses no adapter: showView rebuilds the wall from scratch on each call. It removes every child of
 * the inflated LinearLayout, then adds one inflated view per story and an ad view after the first.
 * The feature manager is injected in onAttach and the team is read from the arguments in onCreate,
 * both before the view exists, so both are ready whenever showView runs. Story taps go through a
 * listener that is held only between attach and detach.
 */
package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.adapters.OnTeamHomeWallClickListener;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupNews;
import com.brivovex.mobile.android.gameday.teampage.views.TeamHomeWallAdView;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * The news wall of the team page: the team's top story large, the others under it, and the team's ad after the
 * top story unless the user has At Bat access. A story is opened by the activity, which finds it in the tag
 * {@code R.id.tag_team_home_wall_news} of the clicked view.
 */
public class TeamHomeWallFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the team and onCreate reads it back.
     */
    private static final String ARG_TEAM = "team";

    @Inject
    FeatureManager featureManager;

    private TeamModel team;
    private LinearLayout wallContainer;
    private OnTeamHomeWallClickListener listener;

    public static TeamHomeWallFragment newInstance(TeamModel team) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TEAM, team);
        TeamHomeWallFragment fragment = new TeamHomeWallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must happen here, before addAd reads featureManager.
        DaggerInjector.getInstance().getComponent().inject(this);
        // If the host doesn't implement the interface, listener stays null and story taps do
        // nothing.
        if (context instanceof OnTeamHomeWallClickListener) {
            listener = (OnTeamHomeWallClickListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        team = (TeamModel) getArguments().getSerializable(ARG_TEAM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wallContainer = (LinearLayout) inflater.inflate(R.layout.fragment_team_home_wall, container, false);
        return wallContainer;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to an activity it has left.
        listener = null;
    }

    /**
     * Shows the stories on the wall, in their order.
     */
    public void showView(List<TeamPageMashupNews> newsList) {
        // Before onCreateView there is nowhere to add views, so the call is ignored. newsList must
        // not be null, because its size is read right away.
        if (wallContainer == null) {
            return;
        }
        // Removing everything first makes a repeated call replace the wall instead of appending to
        // it.
        wallContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < newsList.size(); i++) {
            int layout = i == 0 ? R.layout.team_home_wall_top_item : R.layout.team_home_wall_item;
            wallContainer.addView(createNewsView(inflater, layout, newsList.get(i)));
            // Placing the ad right after index 0 gives, for three stories, the order top story,
            // ad, story two, story three. An empty list adds no ad at all.
            if (i == 0) {
                addAd();
            }
        }
    }

    private View createNewsView(LayoutInflater inflater, int layout, TeamPageMashupNews news) {
        View newsView = inflater.inflate(layout, wallContainer, false);
        ((TextView) newsView.findViewById(R.id.team_home_wall_headline)).setText(news.getHeadline());
        String imageUrl = news.getImageUrl();
        // With no image URL, the image view keeps whatever the inflated layout gives it.
        if (imageUrl != null) {
            ImageHelper.setImage((ImageView) newsView.findViewById(R.id.team_home_wall_image), imageUrl);
        }
        // The story is stored under this tag so the activity can read it back from the view passed
        // to the click callback.
        newsView.setTag(R.id.tag_team_home_wall_news, news);
        newsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time because onDetach can clear the listener while the views
                // remain.
                if (listener != null) {
                    listener.onTeamHomeWallItemClick(v);
                }
            }
        });
        return newsView;
    }

    private void addAd() {
        // Users with this feature get no ad.
        if (featureManager.isAndroidFeatureAvailable("mobile.atBatAccess")) {
            return;
        }
        TeamHomeWallAdView adView = new TeamHomeWallAdView(getActivity());
        // Only an ad view that reports a config is given the team and added; otherwise nothing is
        // inserted.
        if (adView.hasConfig()) {
            adView.setTeam(team);
            wallContainer.addView(adView);
        }
    }
}
