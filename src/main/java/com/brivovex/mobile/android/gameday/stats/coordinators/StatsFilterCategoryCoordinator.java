/*
 * Runs the category spinner in the leaders toolbar, on top of the shared season, team and time
 * frame controls of StatsFilterCoordinator. The constructor fills the spinner with batting
 * categories. setStatsFilterModel takes a StatsByLeaderFilterModel, rebuilds the lists to fit its
 * type, selects the matching entries and recomputes the model. Picking a spinner entry records it
 * in categoryItem and recomputes the model as well. updateStatsFilterModelWithToolbar copies the
 * chosen category into the model and, for the NA leader type, switches the stat type to its leader
 * form; it expects a category to have been selected already, because categoryItem starts unset.
 */
package com.brivovex.mobile.android.gameday.stats.coordinators;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.models.StatsByLeaderFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.parsers.StatsCategoryParser;
import com.brivovex.mobile.android.gameday.stats.adapters.StatsFilterAdapter;
import com.brivovex.mobile.android.gameday.stats.adapters.StatsFilterCategoryAdapter;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItem;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemCategory;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemTimeFrame;
import com.brivovex.mobile.android.gameday.stats.views.StatsFilterView;
import com.brivovex.mobile.android.gameday.util.DeviceMetricHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.List;

public class StatsFilterCategoryCoordinator extends StatsFilterCoordinator {
    /**
     * The category last selected, set only in setSelectedToolbarItem and read when the model is
     * updated.
     */
    StatsFilterItemCategory categoryItem;
    /**
     * The model passed to setStatsFilterModel, null until that call; getStatsFilterModel returns
     * this same object.
     */
    StatsByLeaderFilterModel statsFilterModel;

    public StatsFilterCategoryCoordinator(Context context, StatsFilterView filterView, StatsFilterCoordinator.StatsFilterChangeListener filterChangeListener, OverrideStrings overrideStrings, TeamHelper teamHelper) {
        super(context, filterView, filterChangeListener, overrideStrings, teamHelper);
        // toolbarAdapter is a base class field, filled here from the getToolbarAdapter override so
        // that it holds a StatsFilterCategoryAdapter, which later casts rely on.
        toolbarAdapter = getToolbarAdapter();
        // Starts with batting categories; setStatsFilterModel swaps in pitching categories when
        // the model's type is not batting.
        toolbarAdapter.setDataList(filterItemCategoryList(true));
        toolbarAdapter.setUseToolbarStyle(true);
        toolbarSpinner.setAdapter(toolbarAdapter);
        //Make the dropdown wider to accommodate longer category text. Measured in px
        toolbarSpinner.setDropdownWidth(DeviceMetricHelper.dpToPx(250));
    }

    /**
     * Wraps each category from a fresh StatsCategoryParser in a StatsFilterItemCategory, keeping
     * the parser's order: batting when isBatting is true, pitching otherwise. An empty parser list
     * gives an empty result.
     */
    private List<StatsFilterItem> filterItemCategoryList(boolean isBatting) {
        StatsCategoryParser parser = new StatsCategoryParser();
        List<StatsCategory> battingList = parser.getBattingStatsCategories();
        List<StatsCategory> pitchingList = parser.getPitchingStatsCategories();
        List<StatsFilterItem> teamList = new ArrayList<>();

        if (isBatting) {
            for (int i=0; i<battingList.size(); i++) {
                StatsFilterItemCategory teamItem = new StatsFilterItemCategory(overrideStrings);
                teamItem.setCategory(battingList.get(i));
                teamList.add(teamItem);
            }
        } else {
            for (int i=0; i<pitchingList.size(); i++) {
                StatsFilterItemCategory teamItem = new StatsFilterItemCategory(overrideStrings);
                teamItem.setCategory(pitchingList.get(i));
                teamList.add(teamItem);
            }
        }
        return teamList;
    }

    /**
     * Finds the adapter row that matches both the key and the position type, moves the spinner to
     * it, marks it selected in the adapter and records it in categoryItem, so spinner, adapter and
     * field agree.
     */
    private void setSelectedToolbarItem(String categoryKey, StatsCategory.PositionType positionType) {
        StatsFilterCategoryAdapter catAdapter = (StatsFilterCategoryAdapter) toolbarAdapter;

        int position = catAdapter.getPosition(categoryKey,positionType);
        StatsFilterItemCategory category = (StatsFilterItemCategory) toolbarAdapter.getItem(position);

        toolbarSpinner.setSelection(position, false);
        catAdapter.setSelectedFilterItem(category);

        categoryItem = category;
    }

    @Override
    public void configureToolbarSpinner(Toolbar stats_toolbar) {
        //Remove the spinner if it is already attached to this toolbar
        if (toolbarSpinner != null) {
            stats_toolbar.removeView(toolbarSpinner);
        }
        // Adds the spinner at wrap-content width and height; the dropdown width set in the
        // constructor is separate from this.
        stats_toolbar.addView(toolbarSpinner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public StatsFilterModel getStatsFilterModel() {
        return statsFilterModel;
    }

    @Override
    protected StatsFilterAdapter getToolbarAdapter() {
        return new StatsFilterCategoryAdapter();
    }

    @Override
    protected AdapterView.OnItemSelectedListener getToolbarSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The picked row is sent back through setSelectedToolbarItem by key and position
                // type, so the adapter's selected item and categoryItem follow the user's choice
                // before the base class rebuilds the model.
                StatsFilterItemCategory selected = (StatsFilterItemCategory) toolbarAdapter.getItem(position);
                setSelectedToolbarItem(selected.getCategory().getKey(), selected.getCategory().getPositionType());
                updateStatsFilterModel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    @Override
    public void setStatsFilterModel(StatsFilterModel model) {
        // The cast accepts only a StatsByLeaderFilterModel; any other StatsFilterModel subtype
        // throws ClassCastException.
        statsFilterModel = (StatsByLeaderFilterModel)model;
        StatsType statType = statsFilterModel.getType();
        StatsSeason filterSeason = statsFilterModel.getSeason();
        int year = statsFilterModel.getYear();
        String teamId = statsFilterModel.getTeamId();
        String leagueCode = statsFilterModel.getLeagueCode();
        // The season list gets true only for career all-time or career single-season types, and
        // false for every other type.
        if (!statType.isCareerAllTime() && !statType.isCareerSingleSeason()) {
            seasonAdapter.setDataList(filterSeasonList(false));
        } else {
            seasonAdapter.setDataList(filterSeasonList(true));
        }

        // Team and time frame lists are rebuilt only for team types; for other types they keep
        // their current contents.
        if (statType.isTeamType()) {
            teamAdapter.setDataList(filterTeamList(false));
            timeFrameAdapter.setDataList(filterTimeFrameList(false));
        }
        // The category list follows the type: batting categories for a batting type, pitching for
        // the rest. The list has to be in place before setSelectedToolbarItem looks the category
        // up.
        if (statType.isBattingType()) {
            toolbarAdapter.setDataList(filterItemCategoryList(true));
        } else {
            toolbarAdapter.setDataList(filterItemCategoryList(false));
        }


        // Selections come after all lists are rebuilt so each lookup searches the new rows, and
        // the model is updated only once every selection is set.
        setSelectedTeam(teamId, leagueCode);
        setSelectedSeason(filterSeason);
        setSelectedTimeframe(statType, year, statsFilterModel.isActiveOnly());
        setSelectedToolbarItem(statsFilterModel.getCategory().getKey(), statsFilterModel.getCategory().getPositionType());
        updateStatsFilterModel();
    }

    @Override
    protected void updateStatsFilterModelWithToolbar(StatsFilterModel model) {
        StatsByLeaderFilterModel leaderFilterModel = (StatsByLeaderFilterModel) model;
        // The category is written to the model that was passed in, while any type change below
        // goes to the statsFilterModel field.
        leaderFilterModel.setCategory(categoryItem.getCategory());

        StatsType type = model.getType();
        // The stat type changes only for the NA leader type; other leader types keep the type
        // unchanged. For example, a player batting spring training type becomes
        // LEADER_PLAYER_HITTING_SPRING_TRAINING, and a non-player pitching type becomes
        // LEADER_TEAM_PITCHING.
        if (timeFrameItem.getLeaderType() == StatsFilterItemTimeFrame.RegularSeasonLeaderType.NA) {
            if (!type.isPlayerType()) {
                //team leaders
                if (type.isBattingType()) {
                    statsFilterModel.setType(StatsType.LEADER_TEAM_HITTING);
                } else {
                    statsFilterModel.setType(StatsType.LEADER_TEAM_PITCHING);
                }
            } else {
                if (model.getType().isBattingType()) {
                    if (type.isSpringTrainingType()) {
                        statsFilterModel.setType(StatsType.LEADER_PLAYER_HITTING_SPRING_TRAINING);
                    } else {
                        statsFilterModel.setType(StatsType.LEADER_PLAYER_HITTING);
                    }
                } else {
                    if (type.isSpringTrainingType()) {
                        statsFilterModel.setType(StatsType.LEADER_PLAYER_PITCHING_SPRING_TRAINING);
                    } else {
                        statsFilterModel.setType(StatsType.LEADER_PLAYER_PITCHING);
                    }
                }
            }
        }
    }
}
