package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;

/**
 * The heading of a video search's results: what was searched for, and in which team's videos.
 */
public class SearchQueryView extends FrameLayout {

    private final TextView queryText;

    public SearchQueryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_query_view, this);
        queryText = (TextView) findViewById(R.id.search_query_text);
    }

    /**
     * @param team  the team whose videos were searched, or null for all videos
     * @param query what the user searched for
     */
    public void setData(TeamModel team, String query) {
        // A null team uses the string without a team name.
        if (team != null) {
            // The query fills the first format argument and the team name the second.
            queryText.setText(getResources().getString(R.string.search_query_results_team, query, team._teamName));
        } else {
            queryText.setText(getResources().getString(R.string.search_query_results, query));
        }
    }
}
