package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.brivovex.mobile.android.gameday.fragments.TeamHomeGameDataFragment;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the team page's scoreboard: one for each game of the game selector, showing the game's details.
 */
class TeamScoreboardFragment$TeamScoreboardPagerAdapter extends FragmentStatePagerAdapter {
    final TeamScoreboardFragment fragment;
    private final TeamModel team;
    private final List<LookupGameFlags> games = new ArrayList<>();

    TeamScoreboardFragment$TeamScoreboardPagerAdapter(TeamScoreboardFragment fragment, FragmentManager fragmentManager, TeamModel team) {
        super(fragmentManager);
        this.fragment = fragment;
        this.team = team;
    }

    void setGames(List<LookupGameFlags> games) {
        this.games.clear();
        this.games.addAll(games);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Fragment getItem(int position) {
        LookupGameFlags game = games.get(position);
        boolean isResumeFromSet = game.isGameSuspended() && game.optResumeDate() != null;
        return TeamHomeGameDataFragment.newInstance(game.getGameId(), game.getStartDate(), team, isResumeFromSet);
    }

    @Override
    public int getItemPosition(Object object) {
        // the games change as a whole: the pages are made again
        return PagerAdapter.POSITION_NONE;
    }
}
