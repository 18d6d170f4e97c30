package com.brivovex.mobile.android.gameday.stats.coordinators;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.StatsYearConfiguration;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.spinner.DropdownSpinnerView;
import com.brivovex.mobile.android.gameday.stats.adapters.StatsFilterAdapter;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItem;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemSeason;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemTeam;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemTimeFrame;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemTimeFrame.RegularSeasonLeaderType;
import com.brivovex.mobile.android.gameday.stats.views.StatsFilterView;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps a stats filter model in step with the stats filter spinners: whose stats (MLB, a league or a team),
 * the season, the time frame (a year or a career ranking), and the toolbar spinner of the screen (what the
 * subclass offers there). Each change of a spinner updates the model and tells the listener.
 */
public abstract class StatsFilterCoordinator {
    private static final String LEAGUE_CODE_AL = "al";
    private static final String LEAGUE_CODE_NL = "nl";

    protected final Context context;
    protected final StatsFilterView filterView;
    protected final StatsFilterChangeListener filterChangeListener;
    protected final OverrideStrings overrideStrings;
    protected final TeamHelper teamHelper;
    protected final StatsYearConfiguration yearConfiguration;

    protected final DropdownSpinnerView toolbarSpinner;
    protected StatsFilterAdapter toolbarAdapter;
    protected final StatsFilterAdapter teamAdapter;
    protected final StatsFilterAdapter seasonAdapter;
    protected final StatsFilterAdapter timeFrameAdapter;

    /**
     * The entries the spinners show. The listeners compare new selections with these, so they must
     * stay in step with every programmatic selection.
     */
    protected StatsFilterItemTeam teamItem;
    protected StatsFilterItemSeason seasonItem;
    protected StatsFilterItemTimeFrame timeFrameItem;

    /**
     * Builds the team, season and time frame spinners, each with its entry already selected. The
     * spinner listeners are attached after that selection is made.
     */
    public StatsFilterCoordinator(Context context, StatsFilterView filterView, StatsFilterChangeListener filterChangeListener,
                                  OverrideStrings overrideStrings, TeamHelper teamHelper) {
        this.context = context;
        this.filterView = filterView;
        this.filterChangeListener = filterChangeListener;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
        this.yearConfiguration = new StatsYearConfiguration();

        // The team list includes every team, and its first entry is MLB, so MLB is the starting
        // choice.
        teamAdapter = new StatsFilterAdapter();
        teamAdapter.setDataList(filterTeamList(true));
        teamItem = (StatsFilterItemTeam) teamAdapter.getItem(0);
        teamAdapter.setSelectedFilterItem(teamItem);
        filterView.getSpinner1().setAdapter(teamAdapter);
        // A spinner can report the entry it already shows, for example on first layout or after
        // setSelection. The isSameAs check keeps that from updating the model again.
        filterView.getSpinner1().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                StatsFilterItemTeam selected = (StatsFilterItemTeam) teamAdapter.getItem(position);
                if (!selected.isSameAs(teamItem)) {
                    teamItem = selected;
                    teamAdapter.setSelectedFilterItem(selected);
                    updateStatsFilterModel();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        seasonAdapter = new StatsFilterAdapter();
        // The season list starts without the career-only set. setSelectedSeason falls back to the
        // first season when the present stats mode's season is not offered.
        seasonAdapter.setDataList(filterSeasonList(false));
        filterView.getSpinner2().setAdapter(seasonAdapter);
        setSelectedSeason(getCurrentStatsSeason());
        filterView.getSpinner2().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                StatsFilterItemSeason selected = (StatsFilterItemSeason) seasonAdapter.getItem(position);
                if (!selected.isSameAs(seasonItem)) {
                    seasonItem = selected;
                    seasonAdapter.setSelectedFilterItem(selected);
                    updateStatsFilterModel();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        timeFrameAdapter = new StatsFilterAdapter();
        timeFrameAdapter.setDataList(filterTimeFrameList(true));
        filterView.getSpinner3().setAdapter(timeFrameAdapter);
        setSelectedTimeframe(StatsType.PLAYER_HITTING, yearConfiguration.getCurrentYear(), false);
        filterView.getSpinner3().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                StatsFilterItemTimeFrame selected = (StatsFilterItemTimeFrame) timeFrameAdapter.getItem(position);
                if (!selected.isSameAs(timeFrameItem)) {
                    timeFrameItem = selected;
                    timeFrameAdapter.setSelectedFilterItem(selected);
                    updateStatsFilterModel();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // This runs inside the base constructor. A subclass's getToolbarSpinnerListener therefore
        // runs before the subclass's own fields are set, and must not rely on them.
        toolbarSpinner = filterView.getToolbarSpinner();
        toolbarSpinner.setOnItemSelectedListener(getToolbarSpinnerListener());
    }

    /**
     * Puts the toolbar spinner in the toolbar.
     */
    public abstract void configureToolbarSpinner(Toolbar stats_toolbar);

    /**
     * @return the model the spinners stand for
     */
    public abstract StatsFilterModel getStatsFilterModel();

    /**
     * Sets the spinners to the model's settings and makes it the model they stand for.
     */
    public abstract void setStatsFilterModel(StatsFilterModel model);

    protected abstract StatsFilterAdapter getToolbarAdapter();

    protected abstract AdapterView.OnItemSelectedListener getToolbarSpinnerListener();

    /**
     * Sets what the toolbar spinner decides of the model.
     */
    protected abstract void updateStatsFilterModelWithToolbar(StatsFilterModel model);

    /**
     * @return the season stats are shown for in the app's present stats mode
     */
    protected StatsSeason getCurrentStatsSeason() {
        return StatsSeason.from(ExtrasHelper.getCachedStatsMode(context));
    }

    /**
     * @param includeTeams false for team stats, which are only split by league
     * @return MLB, the American and National leagues, then (if included) every team by name
     */
    protected List<StatsFilterItem> filterTeamList(boolean includeTeams) {
        List<StatsFilterItem> items = new ArrayList<StatsFilterItem>();
        items.add(new StatsFilterItemTeam(overrideStrings.getString(R.string.stats_filter_team_mlb), "", ""));
        items.add(new StatsFilterItemTeam(overrideStrings.getString(R.string.stats_filter_team_al), LEAGUE_CODE_AL, ""));
        items.add(new StatsFilterItemTeam(overrideStrings.getString(R.string.stats_filter_team_nl), LEAGUE_CODE_NL, ""));

        if (includeTeams) {
            // Copied because Arrays.asList is backed by the helper's array. Sorting the view
            // directly would reorder that array.
            List<TeamModel> teams = new ArrayList<TeamModel>(Arrays.asList(teamHelper.getTeamModels()));
            Collections.sort(teams, new Comparator<TeamModel>() {
                @Override
                public int compare(TeamModel left, TeamModel right) {
                    return left._teamName.compareToIgnoreCase(right._teamName);
                }
            });
            for (TeamModel team : teams) {
                // Teams carry an empty league code and leagues an empty team id. So the keys are
                // "/" for MLB, "al/" and "nl/" for the leagues, and "/" plus the id for a team.
                items.add(new StatsFilterItemTeam(team._teamName, "", team._teamId));
            }
        }
        return items;
    }

    /**
     * @param isCareer true for career rankings, which only have regular season and postseason totals
     * @return the seasons to pick from
     */
    protected List<StatsFilterItem> filterSeasonList(boolean isCareer) {
        // Career rankings are only offered for the regular season and the postseason. Other modes
        // take their options from the cached season options.
        List<StatsSeason> seasons = isCareer
                ? Arrays.asList(StatsSeason.REGULAR_SEASON, StatsSeason.POSTSEASON)
                : StatsSeason.getSeasonOptions(ExtrasHelper.getCachedStatsSeasonOptions(context));
        List<StatsFilterItem> items = new ArrayList<StatsFilterItem>();
        for (StatsSeason season : seasons) {
            items.add(new StatsFilterItemSeason(overrideStrings, season));
        }
        return items;
    }

    /**
     * @param includeCareer false for team stats, which have no career rankings
     * @return the years stats are kept for, newest first, then (if included) the career rankings
     */
    protected List<StatsFilterItem> filterTimeFrameList(boolean includeCareer) {
        // Copied before sorting so the configuration's own list keeps its order.
        List<Integer> years = new ArrayList<Integer>(yearConfiguration.getYearList());
        Collections.sort(years, Collections.reverseOrder());

        List<StatsFilterItem> items = new ArrayList<StatsFilterItem>();
        for (Integer year : years) {
            items.add(new StatsFilterItemTimeFrame(overrideStrings, RegularSeasonLeaderType.NA, year, false));
        }
        if (includeCareer) {
            // Career entries carry the current year, and that year goes into the model. Their keys
            // ignore the year, though, so selecting them never depends on it.
            int currentYear = yearConfiguration.getCurrentYear();
            items.add(new StatsFilterItemTimeFrame(overrideStrings, RegularSeasonLeaderType.ALL_TIME, currentYear, false));
            items.add(new StatsFilterItemTimeFrame(overrideStrings, RegularSeasonLeaderType.ALL_TIME, currentYear, true));
            items.add(new StatsFilterItemTimeFrame(overrideStrings, RegularSeasonLeaderType.SINGLE_SEASON, currentYear, false));
            items.add(new StatsFilterItemTimeFrame(overrideStrings, RegularSeasonLeaderType.SINGLE_SEASON, currentYear, true));
        }
        return items;
    }

    /**
     * Selects the team with the id or, when no team is given, the league with the code (empty for all of MLB).
     */
    public void setSelectedTeam(String teamId, String leagueCode) {
        int position = -1;
        // A null, empty or invalid team id means a league, or all of MLB, is selected instead of a
        // team.
        boolean hasTeam = teamId != null && teamId.length() > 0 && !TeamHelper.INVALID_ID.equals(teamId);
        // The code is lowercased and full league names are mapped to codes, so "American", "AL"
        // and "al" all select the same entry.
        String league = leagueCode == null ? "" : leagueCode.toLowerCase();
        if (league.equals("american")) {
            league = LEAGUE_CODE_AL;
        } else if (league.equals("national")) {
            league = LEAGUE_CODE_NL;
        }

        // The search stops at the first match. Without a team, only entries with no team id match,
        // so an empty code picks MLB.
        for (int i = 0; i < teamAdapter.getCount() && position < 0; i++) {
            StatsFilterItemTeam item = (StatsFilterItemTeam) teamAdapter.getItem(i);
            if (hasTeam ? teamId.equals(item.getTeamId()) : item.getTeamId().length() == 0 && league.equals(item.getLeagueCode())) {
                position = i;
            }
        }
        // When nothing matches, position 0 (MLB) is selected.
        selectItem(filterView.getSpinner1(), teamAdapter, Math.max(position, 0));
        // teamItem is set here so that the spinner's later callback for this same entry is
        // skipped. The model is therefore not updated or announced by this call.
        teamItem = (StatsFilterItemTeam) teamAdapter.getItem(Math.max(position, 0));
    }

    /**
     * Selects the season; the first one if the spinner does not offer it.
     */
    public void setSelectedSeason(StatsSeason season) {
        // A season that is not offered gives a negative position, which falls back to the first
        // entry.
        int position = seasonAdapter.getPosition(new StatsFilterItemSeason(overrideStrings, season));
        selectItem(filterView.getSpinner2(), seasonAdapter, Math.max(position, 0));
        seasonItem = (StatsFilterItemSeason) seasonAdapter.getItem(Math.max(position, 0));
    }

    /**
     * Selects the career ranking of a career stats type (of all players or the active ones), or the year for
     * any other type; the first time frame if the spinner does not offer it.
     */
    public void setSelectedTimeframe(StatsType statsType, int year, boolean activeOnly) {
        // A type that is neither career all-time nor career single-season gives NA, the one-year
        // time frame.
        RegularSeasonLeaderType leaderType = statsType.isCareerAllTime() ? RegularSeasonLeaderType.ALL_TIME
                : statsType.isCareerSingleSeason() ? RegularSeasonLeaderType.SINGLE_SEASON : RegularSeasonLeaderType.NA;
        // activeOnly only counts for career rankings. A one-year entry is always looked up with
        // false, because its key is just the year.
        StatsFilterItemTimeFrame wanted = new StatsFilterItemTimeFrame(overrideStrings, leaderType, year,
                leaderType != RegularSeasonLeaderType.NA && activeOnly);
        int position = timeFrameAdapter.getPosition(wanted);
        selectItem(filterView.getSpinner3(), timeFrameAdapter, Math.max(position, 0));
        timeFrameItem = (StatsFilterItemTimeFrame) timeFrameAdapter.getItem(Math.max(position, 0));
    }

    /**
     * Sets the model to what the spinners show and tells the listener of it; does nothing before a model is set.
     */
    public void updateStatsFilterModel() {
        // Subclasses return null until a model is set. The spinner callbacks can arrive before
        // then.
        StatsFilterModel model = getStatsFilterModel();
        if (model == null) {
            return;
        }
        model.setLeagueCode(teamItem.getLeagueCode());
        model.setTeamId(teamItem.getTeamId());
        model.setSeason(seasonItem.getSeason());
        model.setYear(timeFrameItem.getYear());
        model.setActiveOnly(timeFrameItem.isActiveOnly());

        // The toolbar sets the type first, and only then is the type changed to its career
        // variant. In the other order, the toolbar would overwrite the career type.
        updateStatsFilterModelWithToolbar(model);
        model.setType(getTypeForTimeFrame(model.getType(), timeFrameItem.getLeaderType()));

        filterChangeListener.onStatsFilterChange(model);
    }

    /**
     * @return the career variant of a player stats type for a career time frame; the type itself otherwise
     */
    static StatsType getTypeForTimeFrame(StatsType type, RegularSeasonLeaderType leaderType) {
        // Team types and one-year time frames keep their type.
        if (!type.isPlayerType() || leaderType == RegularSeasonLeaderType.NA) {
            return type;
        }
        // Example: any batting player type with an ALL_TIME time frame becomes
        // PLAYER_CAREER_ALLTIME_HITTING. A leader batting type becomes
        // LEADER_PLAYER_CAREER_ALLTIME_HITTING instead.
        boolean batting = type.isBattingType();
        if (leaderType == RegularSeasonLeaderType.ALL_TIME) {
            if (type.isByLeaderType()) {
                return batting ? StatsType.LEADER_PLAYER_CAREER_ALLTIME_HITTING : StatsType.LEADER_PLAYER_CAREER_ALLTIME_PITCHING;
            }
            return batting ? StatsType.PLAYER_CAREER_ALLTIME_HITTING : StatsType.PLAYER_CAREER_ALLTIME_PITCHING;
        }
        if (type.isByLeaderType()) {
            return batting ? StatsType.LEADER_PLAYER_CAREER_SINGLE_HITTING : StatsType.LEADER_PLAYER_CAREER_SINGLE_PITCHING;
        }
        return batting ? StatsType.PLAYER_CAREER_SINGLE_HITTING : StatsType.PLAYER_CAREER_SINGLE_PITCHING;
    }

    /**
     * Selects without animation and marks the entry in the adapter. A position past the end (for
     * example, 0 on an empty list) changes nothing.
     */
    private static void selectItem(DropdownSpinnerView spinner, StatsFilterAdapter adapter, int position) {
        if (position < adapter.getCount()) {
            spinner.setSelection(position, false);
            adapter.setSelectedFilterItem(adapter.getItem(position));
        }
    }

    public interface StatsFilterChangeListener {
        public void onStatsFilterChange(StatsFilterModel filterModel);
    }
}
