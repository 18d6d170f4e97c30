/*
 * Turns a stats JSON answer into list rows for the chosen filter. setStatsFilterModel must come
 * before updateStats and before any row is drawn, since both read the filter's type. updateStats
 * flattens the answer into one list of row objects and notifies the list. getView then shows each
 * row's name, team and the values line that getValuesLine builds from the parser's batting or
 * pitching categories.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.parsers.StatsCategoryParser;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The batting or pitching stats list of a filter: one line per player or team, with the values of the first
 * categories of the list's kind.
 */
public class StatsByCategoryListAdapter extends BaseAdapter {
    /**
     * At most this many categories go into one values line.
     */
    static final int COLUMN_COUNT = 4;

    private static final String KEY_QUERY_RESULTS = "queryResults";
    private static final String KEY_ROW = "row";
    /**
     * Field names read from each row object.
     */
    private static final String KEY_PLAYER_NAME = "name_display_first_last";
    private static final String KEY_TEAM_NAME = "team_full";
    private static final String KEY_TEAM_ABBREV = "team_abbrev";

    private final Context context;
    private final StatsCategoryParser categoryParser;
    private StatsFilterModel filterModel;
    /**
     * Replaced as a whole by updateStats, never edited in place.
     */
    private List<JSONObject> rows = new ArrayList<JSONObject>();

    public StatsByCategoryListAdapter(Context context) {
        this.context = context;
        this.categoryParser = new StatsCategoryParser(context);
    }

    public void setStatsFilterModel(StatsFilterModel filterModel) {
        this.filterModel = filterModel;
    }

    /**
     * Shows the rows of the stats answer for the filter's type; the filter must be set first.
     */
    public void updateStats(JSONObject stats) {
        List<JSONObject> newRows = new ArrayList<JSONObject>();
        StatsType type = filterModel.getType();
        // The path into the answer is the type's repeater object, then its mux array, then each
        // result's queryResults and its row array. A missing step at any level yields no rows from
        // that branch rather than an error, and a null answer yields an empty list.
        JSONObject repeater = stats != null ? stats.optJSONObject(type.getRepeater()) : null;
        JSONArray results = repeater != null ? new EZJSONObject(repeater).optJSONArray(type.getMux()) : null;
        // The rows of all results are joined, in order, into one list.
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject result = results.optJSONObject(i);
            JSONObject queryResults = result != null ? result.optJSONObject(KEY_QUERY_RESULTS) : null;
            JSONArray rowArray = queryResults != null ? new EZJSONObject(queryResults).optJSONArray(KEY_ROW) : null;
            for (int j = 0; rowArray != null && j < rowArray.length(); j++) {
                // Array entries that are not objects are skipped.
                if (rowArray.optJSONObject(j) != null) {
                    newRows.add(rowArray.optJSONObject(j));
                }
            }
        }
        rows = newRows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_stats_by_category, parent, false);
        }
        JSONObject row = getItem(position);
        // Team lists show the team's full name and hide the team column. Player lists show the
        // player's name plus the team abbreviation when there is one.
        boolean isTeam = filterModel.getType().isTeamType();

        TextView name = (TextView) convertView.findViewById(R.id.stats_category_name);
        TextView team = (TextView) convertView.findViewById(R.id.stats_category_team);
        TextView values = (TextView) convertView.findViewById(R.id.stats_category_values);

        // optString returns an empty string for a missing key, so the name field is cleared rather
        // than left from a reused row.
        name.setText(row.optString(isTeam ? KEY_TEAM_NAME : KEY_PLAYER_NAME));
        String teamAbbreviation = row.optString(KEY_TEAM_ABBREV);
        team.setText(teamAbbreviation);
        team.setVisibility(isTeam || TextUtils.isEmpty(teamAbbreviation) ? View.GONE : View.VISIBLE);
        values.setText(getValuesLine(row));
        return convertView;
    }

    /**
     * @return the row's values of the first categories of the list's kind, each after its abbreviation
     */
    String getValuesLine(JSONObject row) {
        // Batting types use the batting categories, and every other type uses the pitching ones.
        // The list is fetched from the parser again for each row.
        List<StatsCategory> categories = filterModel.getType().isBattingType()
                ? categoryParser.getBattingStatsCategories() : categoryParser.getPitchingStatsCategories();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < categories.size() && i < COLUMN_COUNT; i++) {
            StatsCategory category = categories.get(i);
            // Two spaces go between entries, never before the first.
            if (line.length() > 0) {
                line.append("  ");
            }
            // A missing value shows as a dash. For categories abbreviated A and B, where the row
            // holds only A as .300, the line is "A .300  B -".
            line.append(category.getAbbreviation()).append(' ').append(row.optString(category.getKey(), "-"));
        }
        return line.toString();
    }
}
