/*
 * Shows a game's pre-start summary on the team page. The constructor inflates the layout into this
 * view and keeps its five text views. Each call to updateGamePreview overwrites all five from the
 * game flags, so it can be called again whenever the game data or the hide-score preference
 * changes. Two static-free helpers turn the raw values into text: the team lines drop the record
 * when it is hidden or incomplete, and the pitcher lines fall back to a to-be-decided label when
 * no pitcher name is known.
 */
package com.brivovex.mobile.android.gameday.teampage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.models.BasePitcherModel;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

/**
 * The preview of a game that has not started, on the team page: the two teams with their records (unless the
 * user hides scores), their probable pitchers and the ballpark.
 */
public class TeamScoreboardPreview extends LinearLayout {

    private final TextView awayTeamView;
    private final TextView homeTeamView;
    private final TextView awayPitcherView;
    private final TextView homePitcherView;
    private final TextView venueView;

    public TeamScoreboardPreview(Context context) {
        this(context, null);
    }

    public TeamScoreboardPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The view itself is passed as the parent, so the inflated children are attached here and
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.team_scoreboard_preview, this);
        awayTeamView = (TextView) findViewById(R.id.preview_away_team);
        homeTeamView = (TextView) findViewById(R.id.preview_home_team);
        awayPitcherView = (TextView) findViewById(R.id.preview_away_pitcher);
        homePitcherView = (TextView) findViewById(R.id.preview_home_pitcher);
        venueView = (TextView) findViewById(R.id.preview_venue);
    }

    public void updateGamePreview(GameFlags gameFlags, PreferencesWrapper preferencesWrapper) {
        // Read once, so both team lines follow the same setting.
        boolean hideScores = preferencesWrapper.isHideScoreEnabled();
        awayTeamView.setText(getTeamLine(gameFlags.getAwayTeamName(), gameFlags.getAwayTeamWins(), gameFlags.getAwayTeamLosses(), hideScores));
        homeTeamView.setText(getTeamLine(gameFlags.getHomeTeamName(), gameFlags.getHomeTeamWins(), gameFlags.getHomeTeamLosses(), hideScores));
        awayPitcherView.setText(getPitcherLine(gameFlags.getAwayTeamProbablePitcher()));
        homePitcherView.setText(getPitcherLine(gameFlags.getHomeTeamProbablePitcher()));
        venueView.setText(gameFlags.getVenueName());
    }

    private static String getTeamLine(String name, String wins, String losses, boolean hideScores) {
        // Only when the setting is off and both counts are non-empty is the record added, e.g.
        // "Name" with "90" and "72" gives "Name (90-72)"; an empty or null count gives the name
        // alone.
        if (hideScores || wins == null || wins.isEmpty() || losses == null || losses.isEmpty()) {
            return name;
        }
        return String.format("%s (%s-%s)", name, wins, losses);
    }

    private String getPitcherLine(BasePitcherModel pitcher) {
        // A null pitcher or an empty or null roster name shows the localized to-be-decided label
        // instead of a line.
        if (pitcher == null || pitcher.getNameDisplayRoster() == null || pitcher.getNameDisplayRoster().isEmpty()) {
            return getResources().getString(R.string.tbd_label);
        }
        // Name, wins, losses and ERA, e.g. "Name (12-5, 3.21)".
        return String.format("%s (%d-%d, %s)", pitcher.getNameDisplayRoster(), pitcher.getWins(), pitcher.getLosses(), pitcher.getEra());
    }
}
