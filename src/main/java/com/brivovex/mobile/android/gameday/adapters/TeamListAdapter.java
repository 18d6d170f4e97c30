/*
 * Shows a list of teams, with optional postseason series names placed as extra rows right after
 * the first team. Each series name becomes a placeholder TeamModel (club id "-888", team code
 * "postseason") inserted into the given list at index 1, so the caller's list is changed in place
 * and positions 1 to n hold the series. getItemType uses the series array length to tell those
 * rows from team rows, and getView draws series rows with a postseason logo and team rows with
 * their club logo, gray background and a favorite marker from TeamHelper. update replaces both
 * list and series and refreshes the list.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter used to populate a list of teams.
 */
public class TeamListAdapter extends BaseAdapter {
    /**
     * Used only by getItemType; getViewTypeCount is not overridden, so the list recycles any row
     * view for any position.
     */
    private static final int VIEW_TYPE_PS = 0;
    private static final int VIEW_TYPE_REGULAR = 1;

    private final TeamHelper teamHelper;
        /**
         * Index range of the series rows, set only by the constructor; e.g. 3 series give 1 to 3,
         * and both stay -1 when there are none.
         */
        private int postSeasonStart = -1;
        private int postSeasonEnd = -1;

    private List<TeamModel> _teamData;

    /**
     * Never null once constructed, because null input is replaced with an empty array.
     */
    private String[] _postseasonSeries;

    Handler _handler;

    public TeamListAdapter(List<TeamModel> teamData, TeamHelper teamHelper) {
        this(teamData, teamHelper, null);
    }

    /**
     * Must have team models.
     * @param teamData team models data, must be non null
     * @param teamHelper helper used to look up favorite teams
     * @param postseasonSeries postseason series names, may be null
     * @throws IllegalArgumentException if the team models data is null.
     */
    public TeamListAdapter(List<TeamModel> teamData, TeamHelper teamHelper, String[] postseasonSeries) {
        // Only the team list is checked; teamHelper is used later by getView.
        if(teamData == null) {
            throw new IllegalArgumentException("The given context and team models parameters must not be null!");
        }

        this.teamHelper = teamHelper;
        if(postseasonSeries == null) {
            // An empty array keeps getItemType able to read a length.
            postseasonSeries = new String[0];
        }

        _teamData = teamData;
        _postseasonSeries = postseasonSeries;
        List<TeamModel> postseasonTeams = convertPostseasonSeriesToTeamModel(_postseasonSeries);
        if(!postseasonTeams.isEmpty()) {
            postSeasonStart = 1;
            postSeasonEnd = postSeasonStart + postseasonTeams.size() - 1;
        }

        _handler = new Handler();

        if(!postseasonTeams.isEmpty()) {
            // Needs at least one team in the list when series are given, because index 1 must not
            // exceed the list size.
            _teamData.addAll(1, postseasonTeams);
        }
    }

    /**
     * Builds one placeholder per series name, keeping the array's order.
     */
    private List<TeamModel> convertPostseasonSeriesToTeamModel(String[] postseasonSeries) {

        List<TeamModel> models = new ArrayList<>();
        if(postseasonSeries == null) {
            return models;
        }

        for (int i = 0; i < postseasonSeries.length; i++) {
            TeamModel model = new TeamModel();
            model._clubId = "-888";
            model._teamName = postseasonSeries[i];
            model._teamCode = "postseason";
            models.add(model);
        }
        return models;
    }

    @Override
    public int getCount() {
        return _teamData.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows look the same as the main rows.
        return getView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return _teamData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getItemType(int position) {
        int length = _postseasonSeries.length;
        // With 2 series, positions 1 and 2 are postseason rows, while 0 and 3 or more are regular;
        // with no series every position is regular.
        return (position == 0 || position > length) ? VIEW_TYPE_REGULAR : VIEW_TYPE_PS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamModel model = _teamData.get(position);

        if(convertView == null) {
            // Inflated without a parent; the child views are looked up again on every call.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_list_view_item_view, null);
        }

        int type = getItemType(position);
        ImageView logoImage = (ImageView) convertView.findViewById(R.id.team_list_item_logo_image_view);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.team_list_item_title_text_view);
        logoImage.setVisibility(View.VISIBLE);

        if (type == VIEW_TYPE_PS) {
            titleTextView.setText(model._teamName);

            logoImage.setVisibility(View.VISIBLE);
            // Series rows show the generic postseason logo and leave the background as it is.
            ImageHelper.setTeamLogoSVGWhite(logoImage, "mlb", "postseason");

            return convertView;
        }

        // Only team rows set the top container background.
        convertView.findViewById(R.id.team_list_item_top_container).setBackgroundColor(parent.getContext().getResources().getColor(R.color.cidlgray));
        String teamName = model._teamName;

        // Clears the previous row's logo before the new one is set on a recycled view.
        logoImage.setImageDrawable(null);
        logoImage.setVisibility(View.VISIBLE);

        // A club id of "mlb" shows the league logo; any other id loads that club's logo for its
        // sport code.
        if (!"mlb".equalsIgnoreCase(model._clubId)) {
            ImageHelper.setTeamLogoSVGWhite(logoImage, model._sportsCode, model._clubId);
        } else {
            ImageHelper.setTeamLogoSVGWhite(logoImage, "mlb", "mlb");
        }

        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(teamName);
        titleTextView.setTextColor(parent.getContext().getResources().getColor(R.color.black_0));
        // The favorite marker is set in both branches so a recycled view never keeps a stale one.
        if (teamHelper.isFavoriteTeam(model._teamId)) {
            convertView.findViewById(R.id.team_list_item_favorite_indicator).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.team_list_item_favorite_indicator).setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Shows the teams, with the postseason series the list already shows.
     */
    public void setTeams(List<TeamModel> teamList) {
        // Keeps the current series rows and replaces only the teams.
        update(teamList, _postseasonSeries);
    }

    public void update(List<TeamModel> teamList) {
        // Drops every series row.
        update(teamList, null);
    }

    public void update(List<TeamModel> teamList, String[] postseasonSeries) {

        if(postseasonSeries == null) {
            postseasonSeries = new String[0];
        }
        // The new list is also changed in place and needs at least one team when series are given.
        _teamData = teamList;
        _postseasonSeries = postseasonSeries;

        List<TeamModel> postSeasonList = convertPostseasonSeriesToTeamModel(postseasonSeries);
        if(postSeasonList.size() > 0) {
            _teamData.addAll(1, postSeasonList);
        }

        // Refreshes at once, unlike the constructor, which sets the data without notifying.
        notifyDataSetChanged();
    }
}
