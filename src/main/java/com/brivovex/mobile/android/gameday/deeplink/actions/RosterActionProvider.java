/*
 * Builds a view Action pointing to a team's roster screen. getAction requires a TeamModel at
 * position 0 and an Integer roster index at position 1. The team's club id goes into the team
 * query parameter, and a type parameter is added only for the 40-man and depth-chart indexes. The
 * Action's name is the team name formatted into the string that matches the index.
 */
package com.brivovex.mobile.android.gameday.deeplink.actions;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;

import javax.inject.Inject;

public class RosterActionProvider implements ActionProvider
{
    private static final String PATH_ROSTER = "roster";
    private static final String TEAM_KEY = "team";
    private static final String TYPE_KEY = "type";
    /**
     * Index values from callers: 1 selects the 40-man roster, 2 the depth chart, and any other
     * value the full roster.
     */
    private static final int DEPTH_CHART_INDEX = 2;
    private static final int FORTY_MAN_INDEX = 1;
    /**
     * Positions within the varargs array passed to getAction.
     */
    private static final int INDEX_ARG_POSITION = 1;
    private static final int TEAM_ARG_POSITION = 0;

    private final OverrideStrings overrideStrings;

    @Inject
    public RosterActionProvider(OverrideStrings overrideStrings)
    {
        this.overrideStrings = overrideStrings;
    }

    @Override
    public Action getAction(Object... params)
    {
        // Fewer than two arguments throw ArrayIndexOutOfBoundsException, and a null second
        // argument throws NullPointerException when unboxed.
        TeamModel team = (TeamModel) params[TEAM_ARG_POSITION];
        int index = (Integer) params[INDEX_ARG_POSITION];

        Uri.Builder rosterBuilder = BASE_APP_URI.buildUpon()
                                                .appendPath(PATH_ROSTER)
                                                .appendQueryParameter(REFERRER_KEY, REFERRER_VALUE_GOOGLE)
                                                .appendQueryParameter(TEAM_KEY, team._clubId);

        // Null for indexes other than 1 and 2, so the full roster Uri carries no type parameter.
        // For example, index 2 gives base/roster?src=Google&team=<clubId>&type=depthchart.
        String rosterType = getRosterType(index);
        if (!TextUtils.isEmpty(rosterType))
        {
            rosterBuilder.appendQueryParameter(TYPE_KEY, rosterType);
        }

        String name = getRosterActionName(team, index);
        Thing rosterThing = new Thing.Builder()
                                   .setName(name)
                                   .setUrl(rosterBuilder.build())
                                   .build();

        return new Action.Builder(Action.TYPE_VIEW)
                         .setObject(rosterThing)
                         .build();
    }

    @Nullable
    private String getRosterActionName(TeamModel team, int index)
    {
        String type = null;

        // Every index other than 1 and 2, including 0 and negative values, falls back to the full
        // roster name.
        switch (index)
        {
            case FORTY_MAN_INDEX:
                type = overrideStrings.getStringWithFormat(R.string.roster, team._teamName);
                break;
            case DEPTH_CHART_INDEX:
                type = overrideStrings.getStringWithFormat(R.string.depth_chart, team._teamName);
                break;
            default:
                type = overrideStrings.getStringWithFormat(R.string.full_roster, team._teamName);
        }

        return type;
    }

    @Nullable
    private String getRosterType(int index)
    {
        String type = null;

        // There is no default branch, so unlisted indexes leave type null.
        switch (index)
        {
            case FORTY_MAN_INDEX:
                type = "40man";
                break;
            case DEPTH_CHART_INDEX:
                type = "depthchart";
                break;
        }

        return type;
    }
}
