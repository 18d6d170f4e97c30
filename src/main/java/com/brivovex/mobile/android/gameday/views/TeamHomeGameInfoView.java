/*
 * Shows the heading of one game: the constructor injects overrideStrings and inflates the layout
 * into this vertical layout, then setGame fills the two text views from a GameFlags. The matchup
 * line is a formatted override string, and the detail line joins the venue and the broadcaster,
 * leaving out whichever is empty.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;

import javax.inject.Inject;

/**
 * The heading of a game on the team page: the matchup, then where it is played and who broadcasts it.
 */
public class TeamHomeGameInfoView extends LinearLayout {

    @Inject
    OverrideStrings overrideStrings;

    private final TextView matchupView;
    private final TextView detailView;

    public TeamHomeGameInfoView(Context context) {
        this(context, null);
    }

    public TeamHomeGameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs first, so overrideStrings is set before setGame can use it.
        DaggerInjector.getInstance().getComponent().inject(this);
        setOrientation(VERTICAL);
        // The layout's views are added to this view itself, so the two lookups below search its
        // own children.
        LayoutInflater.from(context).inflate(R.layout.team_home_game_info_view, this);
        matchupView = (TextView) findViewById(R.id.team_home_game_info_matchup);
        detailView = (TextView) findViewById(R.id.team_home_game_info_detail);
    }

    public void setGame(GameFlags gameFlags) {
        matchupView.setText(overrideStrings.getStringWithFormat(R.string.team_home_game_info_matchup,
                gameFlags.getAwayTeamName(), gameFlags.getHomeTeamName()));
        String venue = gameFlags.getVenueName();
        String broadcaster = gameFlags.getBroadcasterName();
        // With no broadcaster the venue is shown as is, even when it is empty too; with both
        // present, venue "Park" and broadcaster "TV" give "Park - TV".
        if (TextUtils.isEmpty(broadcaster)) {
            detailView.setText(venue);
        } else if (TextUtils.isEmpty(venue)) {
            detailView.setText(broadcaster);
        } else {
            detailView.setText(String.format("%s - %s", venue, broadcaster));
        }
    }
}
