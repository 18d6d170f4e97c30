/*
 * Runs a toolbar spinner with two entries, player stats and team stats, on top of the shared
 * filter controls of StatsFilterCoordinator. The constructor fills the spinner and creates a
 * starting StatsByCategoryFilterModel for the current season and year with the
 * "stats_batting_league" type. setStatsFilterModel takes a model, selects the matching team,
 * season, time frame and toolbar entries, then updates. Picking a spinner entry sets typeItem and
 * updates. updateStatsFilterModelWithToolbar turns the chosen entry and the model's batting and
 * spring training flags into a player or team stat type.
 */
package com.brivovex.mobile.android.gameday.stats.coordinators;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.models.StatsByCategoryFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.stats.adapters.StatsFilterTypeAdapter;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItem;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemType;
import com.brivovex.mobile.android.gameday.stats.views.StatsFilterView;
import com.brivovex.mobile.android.gameday.util.DeviceMetricHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.List;

public class StatsFilterTypeCoordinator extends StatsFilterCoordinator {
    /**
     * The chosen entry; updateStatsFilterModelWithToolbar reads its player flag.
     */
    StatsFilterItemType typeItem;
    StatsFilterModel statsFilterModel;

    public StatsFilterTypeCoordinator(Context context, StatsFilterView filterView, StatsFilterCoordinator.StatsFilterChangeListener filterChangeListener, OverrideStrings overrideStrings, TeamHelper teamHelper) {
        super(context, filterView, filterChangeListener, overrideStrings, teamHelper);
        toolbarAdapter = getToolbarAdapter();
        toolbarAdapter.setDataList(filterTypeList());
        toolbarAdapter.setUseToolbarStyle(true);
        toolbarSpinner.setAdapter(toolbarAdapter);
        //Make the dropdown wider to accommodate longer category text. Measured in px
        toolbarSpinner.setDropdownWidth(DeviceMetricHelper.dpToPx(250));

        //setting up our initial stats filter model
        statsFilterModel = new StatsByCategoryFilterModel("", getCurrentStatsSeason(), StatsType.from("stats_batting_league"), yearConfiguration.getCurrentYear(), "");

    }

    /**
     * Returns two items in a fixed order: player at position 0 and team at position 1.
     */
    private List<StatsFilterItem> filterTypeList() {
        List<StatsFilterItem> teamList = new ArrayList<>();

        StatsFilterItemType player = new StatsFilterItemType(overrideStrings);
        player.setIsPlayerStats(true);

        StatsFilterItemType team = new StatsFilterItemType(overrideStrings);
        team.setIsPlayerStats(false);

        teamList.add(player);
        teamList.add(team);

        return teamList;
    }

    /**
     * Builds a new item whose player flag follows the stat type instead of using the adapter's
     * row, takes the spinner position from the adapter's lookup for that type, and stores the new
     * item in typeItem.
     */
    private void setSelectedToolbarItem(StatsType statsType) {
        StatsFilterItemType type = new StatsFilterItemType(overrideStrings);
        if (statsType.isPlayerType()) {
            type.setIsPlayerStats(true);
        } else {
            type.setIsPlayerStats(false);
        }

        int position = ((StatsFilterTypeAdapter)toolbarAdapter).getPosition(statsType);
        toolbarSpinner.setSelection(position, false);
        ((StatsFilterTypeAdapter)toolbarAdapter).setSelectedFilterItem(type);
        typeItem = type;
    }

    @Override
    public void configureToolbarSpinner(Toolbar stats_toolbar) {
        //Remove the spinner if it is already attached to this toolbar
        if (toolbarSpinner != null) {
            stats_toolbar.removeView(toolbarSpinner);
        }
        // Each attach resets the selection to the entry for PLAYER_HITTING, whatever was selected
        // before.
        setSelectedToolbarItem(StatsType.PLAYER_HITTING);
        stats_toolbar.addView(toolbarSpinner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public StatsFilterModel getStatsFilterModel() {
        return statsFilterModel;
    }

    @Override
    protected StatsFilterTypeAdapter getToolbarAdapter() {
        return new StatsFilterTypeAdapter();
    }

    @Override
    protected AdapterView.OnItemSelectedListener getToolbarSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Takes the adapter's own item for the row, unlike setSelectedToolbarItem, which
                // builds a new item.
                typeItem = (StatsFilterItemType) toolbarAdapter.getItem(position);
                updateStatsFilterModel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    @Override
    public void setStatsFilterModel(StatsFilterModel model) {
        // Any StatsFilterModel subtype is stored as is, with no cast.
        statsFilterModel = model;
        StatsType statType = model.getType();
        StatsSeason filterSeason = model.getSeason();
        int year = model.getYear();

        // Team and time frame lists are rebuilt only for team types; other types keep the current
        // lists.
        if (statType.isTeamType()) {
            teamAdapter.setDataList(filterTeamList(false));
            timeFrameAdapter.setDataList(filterTimeFrameList(false));
        }

        setSelectedTeam(model.getTeamId(), model.getLeagueCode());
        setSelectedSeason(filterSeason);
        setSelectedTimeframe(statType, year, model.isActiveOnly());
        setSelectedToolbarItem(statType);
        updateStatsFilterModel();
    }

    @Override
    protected void updateStatsFilterModelWithToolbar(StatsFilterModel model) {
        // The type is read from the passed model, but the result is written to the
        // statsFilterModel field.
        StatsType type = model.getType();
        // For example, the player entry with a batting type that is not spring training gives
        // PLAYER_HITTING, and the team entry with a pitching type gives TEAM_PITCHING, because
        // spring training is checked only for player types.
        if (typeItem.isPlayerStats()) {
            if (type.isBattingType()) {
                if (type.isSpringTrainingType()) {
                    statsFilterModel.setType(StatsType.PLAYER_HITTING_SPRING_TRAINING);
                } else {
                    statsFilterModel.setType(StatsType.PLAYER_HITTING);
                }
            } else {
                if (type.isSpringTrainingType()) {
                    statsFilterModel.setType(StatsType.PLAYER_PITCHING_SPRING_TRAINING);
                } else {
                    statsFilterModel.setType(StatsType.PLAYER_PITCHING);
                }
            }
        } else {
            if (type.isBattingType()) {
                statsFilterModel.setType(StatsType.TEAM_HITTING);
            } else {
                statsFilterModel.setType(StatsType.TEAM_PITCHING);
            }
        }
    }
}
