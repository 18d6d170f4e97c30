/*
 * Renders one game's line score inside an inflated layout: per-inning scores in a horizontal
 * RecyclerView, run/hit/error totals, team name headers, a basepad for the count and runners, and
 * a status line. The only public entry, updateLineScore, builds inning models and the R/H/E
 * objects from the game JSON, picks one branch from the game flags in a fixed order, and hands off
 * to either the in-progress or the completed rendering path before writing the status text. The
 * constructor has to inject, inflate, bind view references and build the adapter in that order,
 * since each step reads fields set by the one before. The hide-score preference blanks or hides
 * scores, records and player lines in every path that reads it.
 */
package com.brivovex.mobile.android.gameday.linescore.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.linescore.adapters.InningLineScoreAdapter;
import com.brivovex.mobile.android.gameday.linescore.models.InningModel;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.views.BasepadView;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Component for rendering line score for a game
 */
public class LineScoreView extends RelativeLayout {

    /**
     * Log tag used only when the base-state drawable cannot be loaded.
     */
    private static final String TAG = "LineScoreView";

    /**
     * Arguments are filled as name, hits, at-bats, average, so the pair reads hits-at-bats, e.g.
     * "(2-4, .500)".
     */
    private static final String BATTER_INFORMATION_FORMAT =
            "<b>AB:</b> %s (%s-%s, %s) ";
    /**
     * First placeholder is the position label, which the caller's value fills after upper-casing.
     */
    private static final String PITCHER_INFORMATION_FORMAT =
            "<b>%s</b>: %s (%s-%s, %s) ";
    /**
     * Used for the winning and losing pitchers of a completed game, where no ERA is shown.
     */
    private static final String PITCHER_INFORMATION_FORMAT_NO_ERA = "<b>%s</b>: %s (%s-%s) ";
    /**
     * Filled only when both the pitcher name and the save count are non-empty; otherwise the save
     * part is an empty string.
     */
    private static final String SAVING_PITCHER_INFORMATION_FORMAT = "<b>S:</b> %s (%s)";
    /**
     * Marks an inning that exists in the data but has no score once the game has ended.
     */
    private static final String INNING_NOT_PLAYED_STRING = "X";
    private static final String BASES_STATE_IMAGE_FAILURE_MESSAGE =
            "Error fetching base state image drawable, will use no image.";

    /**
     * Keys read from each inning object and from the runs, hits and errors objects.
     */
    private static final String AWAY_KEY = "away";
    private static final String HOME_KEY = "home";
    private static final String EMPTY_STRING = "";
    private static final String TEAM_ABBREVIATION_AND_RECORD_FORMAT = "%s (%s-%s) ";

    /**
     * View references bound by initializeViewReferences after inflation; all are null before that
     * call.
     */
    private BasepadView basepad;
    private TextView homeTeamName;
    private TextView homeTeamRuns;
    private TextView homeTeamHits;
    private TextView homeTeamErrors;
    private TextView awayTeamName;
    private TextView awayTeamRuns;
    private TextView awayTeamHits;
    private TextView awayTeamErrors;
    private TextView statusText;
    private TextView gamestate;
    private View basepadDivider;
    private View runsInningHeading;
    private View hitsInningHeading;
    private View errorsInningHeading;
    private LinearLayout inningContainer;
    private RecyclerView inningRecyclerView;
    private InningLineScoreAdapter inningAdapter;
    /**
     * Injected fields are filled by the DaggerInjector call in the three-argument constructor,
     * before any method here reads them.
     */
    @Inject
    OverrideStrings overrideStrings;
    @Inject
    PreferencesWrapper preferencesWrapper;
    @Inject
    TeamHelper teamHelper;
    @Inject
    FeatureManager featureManager;

    /**
     * Public constructor with context
     *
     * @param context Context within which this view is created
     */
    public LineScoreView(Context context) {
        // Each shorter constructor delegates down to the three-argument one, so all construction
        // paths run the same setup.
        this(context, null);
    }

    /**
     * Public constructor with context and attributeset
     *
     * @param context Context within which this view is created
     * @param attrs AttributeSet for the view
     */
    public LineScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Public constructor with context and attributeset
     *
     * @param context Context within which this view is created
     * @param attrs AttributeSet for the view
     * @param defStyleAttr Style attributes for the view
     */
    public LineScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection comes first so overrideStrings, preferencesWrapper and the rest are set before
        // any later use.
        DaggerInjector.getInstance().getComponent().inject(this);
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // findViewById in the next call find them.
        LayoutInflater.from(context).inflate(R.layout.component_line_score, this);
        initializeViewReferences();
        // Needs inningRecyclerView, so it must run after initializeViewReferences.
        setupInningRecyclerView();
    }

    /**
     * Builds the HTML batter line. A null or empty name becomes the placeholder player string, and
     * any null or empty stat becomes "0". Example: name "N", at-bats "4", hits "2", average ".500"
     * gives "<b>AB:</b> N (2-4, .500) ", with a trailing space so the caller can concatenate
     * lines.
     */
    private String formatBatterInformation(String batterName,
                                           String atBats,
                                           String hits,
                                           String battingAverage) {

        if (TextUtils.isEmpty(batterName)) {
            batterName = overrideStrings.getString(R.string.empty_player_name);
        }

        atBats = TextUtils.isEmpty(atBats) ? "0" : atBats;
        hits = TextUtils.isEmpty(hits) ? "0" : hits;
        battingAverage = TextUtils.isEmpty(battingAverage) ? "0" : battingAverage;

        return String.format(BATTER_INFORMATION_FORMAT,
                batterName,
                hits,
                atBats,
                battingAverage);
    }

    /**
     * Overload without ERA. position is upper-cased, so it must be non-null; ("w", "N", "10", "")
     * gives "<b>W</b>: N (10-0) " because the empty losses value defaults to "0".
     */
    private String formatPitcherInformation(String position, String pitcherName,
                                            String wins, String losses) {

        if (TextUtils.isEmpty(pitcherName)) {
            pitcherName = overrideStrings.getString(R.string.empty_player_name);
        }

        wins = TextUtils.isEmpty(wins) ? "0" : wins;
        losses = TextUtils.isEmpty(losses) ? "0" : losses;

        return String.format(PITCHER_INFORMATION_FORMAT_NO_ERA,
                position.toUpperCase(),
                pitcherName,
                wins,
                losses);
    }

    /**
     * Overload with ERA, used for the current pitcher with position "p". An empty ERA becomes "0",
     * so ("p", "N", "3", "2", "") gives "<b>P</b>: N (3-2, 0) ".
     */
    private String formatPitcherInformation(String position, String pitcherName,
                                            String wins, String losses,
                                            String earnedRunAverage) {

        if (TextUtils.isEmpty(pitcherName)) {
            pitcherName = overrideStrings.getString(R.string.empty_player_name);
        }

        wins = TextUtils.isEmpty(wins) ? "0" : wins;
        losses = TextUtils.isEmpty(losses) ? "0" : losses;
        earnedRunAverage = TextUtils.isEmpty(earnedRunAverage) ? "0" : earnedRunAverage;

        return String.format(PITCHER_INFORMATION_FORMAT,
                position.toUpperCase(),
                pitcherName,
                wins,
                losses,
                earnedRunAverage);
    }

    /**
     * Unlike the batter and pitcher formatters, this one substitutes nothing: any null or empty
     * argument yields an empty string, so the status line simply ends with the preceding space.
     */
    private String formatSavingPitcherInformation(String pitcherName,
                                                  String saves) {
        String returnValue = EMPTY_STRING;

        if (pitcherName != null && saves != null &&
                pitcherName.length() > 0 && saves.length() > 0) {
            returnValue = String.format(SAVING_PITCHER_INFORMATION_FORMAT,
                    pitcherName, saves);
        }

        return returnValue;
    }

    /**
     * Completed-game path. It returns without changes when info is null. It sets names with
     * records, innings and totals, and removes the basepad and its divider with GONE so they take
     * no layout space.
     */
    private void generateCompletedGameLineScore(EZJSONObject info,
                                                List<InningModel> innings,
                                                JSONObject runs,
                                                JSONObject hits,
                                                JSONObject errors) {
        if (info == null) {
            return;
        }
        GameFlags flags = new GameFlags(info, featureManager, overrideStrings, teamHelper);
        updateCompletedGameTeamsNameView(info, flags);

        inningAdapter.updateData(innings);
        basepadDivider.setVisibility(GONE);
        basepad.setVisibility(GONE);
        setupRunsHitsErrors(runs, hits, errors);
        // INVISIBLE keeps the inning container's space, so hiding scores does not shift the
        // surrounding layout.
        if (preferencesWrapper.isHideScoreEnabled()) {
            inningContainer.setVisibility(INVISIBLE);
        } else {
            inningContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * In-progress path. It returns without changes when info is null. It shares the inning and
     * R/H/E steps with the completed path, but headers carry no record and the basepad is filled
     * and shown.
     */
    private void generateInProgressGameLineScore(EZJSONObject info,
                                                 List<InningModel> innings,
                                                 JSONObject runs,
                                                 JSONObject hits,
                                                 JSONObject errors) {
        if (info == null) {
            return;
        }

        GameFlags flags = new GameFlags(info, featureManager, overrideStrings, teamHelper);
        updateInProgressTeamsNameView(info, flags);
        inningAdapter.updateData(innings);
        setupRunsHitsErrors(runs, hits, errors);
        // The drawable name is built from runners_on_base.status. A name with no matching drawable
        // gives identifier 0, and loading 0 throws Resources.NotFoundException, which is caught
        // below.
        int baseStateDrawableResourceId = getResources().getIdentifier(
                "ic_scoreboard_bases_" + info.pathString("runners_on_base.status"),
                "drawable",
                getContext().getPackageName());

        // Stays null if the lookup fails, so the basepad is then updated with no image rather than
        // aborting the render.
        Drawable baseStateDrawable = null;
        try {
            baseStateDrawable = ContextCompat.getDrawable(getContext(), baseStateDrawableResourceId);
        } catch (Resources.NotFoundException notFoundException) {
            LogHelper.w(TAG, BASES_STATE_IMAGE_FAILURE_MESSAGE, notFoundException);
        }

        // Balls, strikes and outs are passed to the basepad as the raw path strings, without
        // defaults.
        String ballsCount = info.pathString("status.b");
        String strikesCount = info.pathString("status.s");
        String outsCount = info.pathString("status.o");
        basepad.update(baseStateDrawable, ballsCount, strikesCount, outsCount);
        basepadDivider.setVisibility(VISIBLE);

        // The divider stays visible even when scores are hidden; only the basepad becomes
        // INVISIBLE, keeping its space.
        if (preferencesWrapper.isHideScoreEnabled()) {
            basepad.setVisibility(INVISIBLE);
        } else {
            basepad.setVisibility(VISIBLE);
        }

        if (preferencesWrapper.isHideScoreEnabled()) {
            inningContainer.setVisibility(INVISIBLE);
        } else {
            inningContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the split-squad title string styled through UIUtil with the grey_500 color, to be
     * appended after a bold team abbreviation.
     */
    private SpannableStringBuilder getFormattedSplitSquad() {
        final String splitSquad = getResources().getString(R.string.split_squad_title);
        return UIUtil.getSpannableStringBuilder(splitSquad, 15, ContextCompat.getColor(getContext(), R.color.grey_500), -1);
    }

    /**
     * This method builds a list of {@link InningModel} for all innings
     *
     * @param inningData data from the boxscore (array of JSONObject data)
     * @param flags An instance of {@link GameFlags} which has the state of the current game
     * @return a list of away and home scores for all innings, with X for innings not played in a finished game
     */
    private List<InningModel> getInnings(JSONArray inningData, GameFlags flags) {
        // A null array yields an empty list, so the adapter shows no innings.
        List<InningModel> inningModels = new ArrayList<>();
        if (inningData == null) {
            return inningModels;
        }

        int count;
        // We always want 9 innings at the very least
        for (count = 0; count < 9 || count < inningData.length(); count++) {
            // opt returns null past the end of the array, so padded innings keep empty scores even
            // after the game ends. "X" appears only for an inning object whose home or away value
            // is empty.
            JSONObject inning = (JSONObject) inningData.opt(count);
            String index = EMPTY_STRING;
            String home = EMPTY_STRING;
            String away = EMPTY_STRING;

            if (inning != null) {
                home = inning.optString(HOME_KEY);

                if (TextUtils.isEmpty(home)) {
                    home = flags.gameEnd() ? INNING_NOT_PLAYED_STRING : EMPTY_STRING;
                }

                away = inning.optString(AWAY_KEY);
                if (TextUtils.isEmpty(away)) {
                    away = flags.gameEnd() ? INNING_NOT_PLAYED_STRING : EMPTY_STRING;
                }
            }

            // Numbers are 1-based strings so they can be compared directly with the flags' inning
            // string.
            index = String.valueOf(count + 1);
            InningModel model = new InningModel(index, away, home);

            // For completed games do not set any inning as current (highlighted) inning
            if (!flags.gameEnd() && model.getNumber().equals(flags.getInningString())) {
                model.setHighlighted(true);
                model.setInTop(flags.isInningTop());
                model.setInBottom(flags.isInningBottom());
            }

            inningModels.add(model);
        }

        return inningModels;
    }

    /**
     * Binds every view field from the inflated layout; the casts assume the layout's view types
     * for these ids.
     */
    private void initializeViewReferences() {
        basepad = (BasepadView) findViewById(R.id.basepad);
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        homeTeamRuns = (TextView) findViewById(R.id.home_team_runs);
        homeTeamHits = (TextView) findViewById(R.id.home_team_hits);
        homeTeamErrors = (TextView) findViewById(R.id.home_team_errors);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);
        awayTeamRuns = (TextView) findViewById(R.id.away_team_runs);
        awayTeamHits = (TextView) findViewById(R.id.away_team_hits);
        awayTeamErrors = (TextView) findViewById(R.id.away_team_errors);
        statusText = (TextView) findViewById(R.id.status_text_view);
        gamestate = (TextView) findViewById(R.id.gamestate_view);
        basepadDivider = findViewById(R.id.basepad_divider);
        runsInningHeading = findViewById(R.id.runs_inning_heading);
        hitsInningHeading = findViewById(R.id.hits_inning_heading);
        errorsInningHeading = findViewById(R.id.errors_inning_heading);
        inningContainer = (LinearLayout) findViewById(R.id.inning_container);
        inningRecyclerView = (RecyclerView) findViewById(R.id.line_score_recycler_view);
    }

    private void setupInningRecyclerView() {
        inningRecyclerView.setHasFixedSize(true);

        // The final true reverses the layout, so items are laid out from the opposite edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        inningRecyclerView.setLayoutManager(linearLayoutManager);

        inningAdapter = new InningLineScoreAdapter();
        inningRecyclerView.setAdapter(inningAdapter);
    }

    /**
     * Each of runs, hits and errors is handled on its own. A null object blanks both team cells
     * and makes its heading INVISIBLE; a missing key reads as an empty string through optString.
     */
    private void setupRunsHitsErrors(JSONObject runs, JSONObject hits, JSONObject errors) {
        if (runs != null) {
            homeTeamRuns.setText(runs.optString(HOME_KEY));
            awayTeamRuns.setText(runs.optString(AWAY_KEY));
            runsInningHeading.setVisibility(VISIBLE);
        } else {
            homeTeamRuns.setText(EMPTY_STRING);
            awayTeamRuns.setText(EMPTY_STRING);
            runsInningHeading.setVisibility(INVISIBLE);
        }

        if (hits != null) {
            homeTeamHits.setText(hits.optString(HOME_KEY));
            awayTeamHits.setText(hits.optString(AWAY_KEY));
            hitsInningHeading.setVisibility(VISIBLE);
        } else {
            homeTeamHits.setText(EMPTY_STRING);
            awayTeamHits.setText(EMPTY_STRING);
            hitsInningHeading.setVisibility(INVISIBLE);
        }

        if (errors != null) {
            homeTeamErrors.setText(errors.optString(HOME_KEY));
            awayTeamErrors.setText(errors.optString(AWAY_KEY));
            errorsInningHeading.setVisibility(VISIBLE);
        } else {
            homeTeamErrors.setText(EMPTY_STRING);
            awayTeamErrors.setText(EMPTY_STRING);
            errorsInningHeading.setVisibility(INVISIBLE);
        }

    }

    /**
     * Completed-game headers: bold abbreviation, an optional split-squad suffix, then " (W-L)"
     * from the win and loss fields unless hide-score is on. Example: "ABC" with 90 wins and 72
     * losses becomes "ABC (90-72)".
     */
    private void updateCompletedGameTeamsNameView(EZJSONObject info, GameFlags flags){
        SpannableStringBuilder builtHeaderString = UIUtil.getSpannableStringBuilder(
                info.optString("home_name_abbrev"),
                -1, -1,
                Typeface.BOLD);
        if(flags.isHomeTeamSplitSquad()) {
            builtHeaderString.append(getFormattedSplitSquad());
        }
        if(!preferencesWrapper.isHideScoreEnabled()) {
            builtHeaderString.append(" (").append(info.optString("home_win")).append("-").append(info.optString("home_loss")).append(")");
        }
        SpannableStringBuilder builtAwayString = UIUtil.getSpannableStringBuilder(
                info.optString("away_name_abbrev"),
                -1, -1,
                Typeface.BOLD);
        if(flags.isAwayTeamSplitSquad()) {
            builtAwayString.append(getFormattedSplitSquad());
        }
        if(!preferencesWrapper.isHideScoreEnabled()) {
            builtAwayString.append(" (").append(info.optString("away_win")).append("-").append(info.optString("away_loss")).append(")");
        }
        homeTeamName.setText(builtHeaderString);
        awayTeamName.setText(builtAwayString);
    }

    /**
     * Same as the completed-game header but never appends the record, so hide-score needs no check
     * here.
     */
    private void updateInProgressTeamsNameView(EZJSONObject info, GameFlags flags){
        SpannableStringBuilder builtHeaderString = UIUtil.getSpannableStringBuilder(
                info.optString("home_name_abbrev"),
                -1, -1,
                Typeface.BOLD);
        if(flags.isHomeTeamSplitSquad()) {
            builtHeaderString.append(getFormattedSplitSquad());
        }
        SpannableStringBuilder builtAwayString = UIUtil.getSpannableStringBuilder(
                info.optString("away_name_abbrev"),
                -1, -1,
                Typeface.BOLD);
        if(flags.isAwayTeamSplitSquad()) {
            builtAwayString.append(getFormattedSplitSquad());
        }
        homeTeamName.setText(builtHeaderString);
        awayTeamName.setText(builtAwayString);
    }

    /**
     * Update the line score for this Gameday view
     *
     * @param info               CondensedGame
     * @param flags An instance of {@link GameFlags} which has the state of the current game
     * @param endDate date compared with the resume date of a suspended game (may be null)
     */
    public void updateLineScore(EZJSONObject info, GameFlags flags, LocalDate endDate) {
        // info is dereferenced here, so it must be non-null even though the render paths check for
        // null again.
        List<InningModel> innings = getInnings(info.pathArray("linescore.inning"), flags);
        JSONObject runs = info.pathObject("linescore.r");
        JSONObject hits = info.pathObject("linescore.h");
        JSONObject errors = info.pathObject("linescore.e");
        String inningPrefix = EMPTY_STRING;

        // Prefix order: top, bottom, then mid, where mid shows the "top" label when the bottom
        // half will not be played, and otherwise "middle", then end. With no match the prefix
        // stays empty and the label is just the inning string.
        if (flags.isInningTop()) {
            inningPrefix = overrideStrings.getString(R.string.gameday_view_top) + " ";
        } else if (flags.isInningBottom()) {
            inningPrefix = overrideStrings.getString(R.string.gameday_view_bottom) + " ";
        } else if (flags.isInningMid()) {
            if (flags.isBottomHalfOfInningNotGoingToBePlayed()) {
                inningPrefix = overrideStrings.getString(R.string.gameday_view_top) + " ";
            } else {
                inningPrefix = overrideStrings.getString(R.string.gameday_view_middle) + " ";
            }
        } else if (flags.isInningEnd()) {
            inningPrefix = overrideStrings.getString(R.string.gameday_view_end) + " ";
        }

        // Example: bottom half of inning 7 gives the bottom string, a space, then "7". This label
        // is read only by the replay branch below.
        String inningLabelString = inningPrefix + flags.getInningString();

        // Branches are tested in order and only the first true one runs, so a delayed game never
        // reaches the suspended or challenge text. If no flag matches, nothing is redrawn and the
        // previous content stays.
        if (flags.isGameDelayed()) {
            generateInProgressGameLineScore(info, innings, runs, hits, errors);
            String delayString = String.format("%s, %s",
                    overrideStrings.getString(R.string.gameflag_delayed),
                    flags.getReason());
            statusText.setText(delayString);
        } else if (flags.isGameSuspended()) {
            generateInProgressGameLineScore(info, innings, runs, hits, errors);
            // Runs after the in-progress path has set the basepad's visibility, so it overrides
            // that and removes the basepad.
            basepad.setVisibility(GONE);
            LocalDate originalDate = flags.getOriginalDate().toLocalDate();
            LocalDate resumeDate = flags.getResumeDate().toLocalDate();
            String suspendedGameString;

            // The given date is the resume day: show the original date
            if (endDate != null && resumeDate != null && originalDate != null && DateUtil.areSameDay(endDate, resumeDate)) {
                suspendedGameString = String.format(overrideStrings.getString(R.string.suspended_not_resume),
                        originalDate.getMonthOfYear(), originalDate.getDayOfMonth(), originalDate.getYear());
            }
            // Otherwise show the resume date if known
            else if (resumeDate != null) {
                suspendedGameString = String.format(overrideStrings.getString(R.string.suspended_resume_date),
                        resumeDate.getMonthOfYear(), resumeDate.getDayOfMonth(), resumeDate.getYear());
            } else {
                suspendedGameString = overrideStrings.getString(R.string.suspended_in_progress);
            }
            statusText.setText(suspendedGameString);
        } else if (flags.isManagerChallenge()) {
            generateInProgressGameLineScore(info, innings, runs, hits, errors);
            String instantReplayString = overrideStrings.getString(R.string.gameday_view_manager_challenged);
            // A non-empty challenging team is put before the message, separated by a space.
            String team = flags.getChallengeTeam();
            if (!TextUtils.isEmpty(team)) {
                instantReplayString = String.format("%s %s", team, instantReplayString);
            }
            statusText.setText(instantReplayString);
        } else if (flags.isUmpireReview()) {
            generateInProgressGameLineScore(info, innings, runs, hits, errors);
            String umpireReviewString = overrideStrings.getString(R.string.gameday_view_umpires_review);
            statusText.setText(umpireReviewString);
        } else if (flags.isGameReplay()) {
            generateInProgressGameLineScore(info, innings, runs, hits, errors);
            // The status reads "<inning label> - <rain-delay string>, <reason>", e.g. the top
            // prefix with "3", then the delay text.
            String rainDelayedString = String.format("%s, %s",
                    overrideStrings.getString(R.string.gameflag_delay_for_rain),
                    flags.getReason());
            String rainDelayedInningString = String.format("%s - %s", inningLabelString, rainDelayedString);
            statusText.setText(rainDelayedInningString);
        } else if (flags.isGameWarmup()) {
            generateInProgressGameLineScore(info, innings, runs, hits, errors);
            String warmUpString = overrideStrings.getString(R.string.gameflag_warmup);
            statusText.setText(warmUpString);
        } else if (flags.beforeGameEnd()) {
            generateInProgressGameLineScore(info, innings, runs, hits, errors);
            // Before the game ends, the status shows the current pitcher with ERA followed by the
            // current batter. Html.fromHtml turns the <b> tags into bold spans.
            String pitcherInformation = formatPitcherInformation("p",
                    info.pathString("pitcher.name_display_roster"),
                    info.pathString("pitcher.wins"),
                    info.pathString("pitcher.losses"),
                    info.pathString("pitcher.era"));
            String batterInformation = formatBatterInformation(info.pathString("batter.name_display_roster"),
                    info.pathString("batter.ab"),
                    info.pathString("batter.h"),
                    info.pathString("batter.avg"));

            // Hide-score blanks the status entirely rather than hiding the view.
            if (preferencesWrapper.isHideScoreEnabled()) {
                statusText.setText("");
            } else {
                statusText.setText(Html.fromHtml(pitcherInformation + batterInformation));
            }
        } else if (flags.gameEnd()) {
            // Completed games show the winning, losing and optional saving pitcher, joined by
            // spaces. Because the first two already end in a space, each gap between them is two
            // spaces.
            generateCompletedGameLineScore(info, innings, runs, hits, errors);
            String winningPitcherInformation = formatPitcherInformation("w",
                    info.pathString("winning_pitcher.last"),
                    info.pathString("winning_pitcher.wins"),
                    info.pathString("winning_pitcher.losses"));
            String losingPitcherInformation = formatPitcherInformation("l",
                    info.pathString("losing_pitcher.last"),
                    info.pathString("losing_pitcher.wins"),
                    info.pathString("losing_pitcher.losses"));
            String savingPitcherInformation = formatSavingPitcherInformation(
                    info.pathString("save_pitcher.last"),
                    info.pathString("save_pitcher.saves"));

            if (preferencesWrapper.isHideScoreEnabled()) {
                statusText.setText("");
            } else {
                statusText.setText(Html.fromHtml(winningPitcherInformation + " " +
                        losingPitcherInformation + " " +
                        savingPitcherInformation));
            }

            // gamestate is written only when postseason is enabled, and an empty series blurb is
            // replaced by a single space.
            if (GamedayApplication.getInstance().isPostseasonEnabled()) {
                String statusTextString = flags.getShortSeriesBlurb(true);
                if (!TextUtils.isEmpty(statusTextString)) {
                    gamestate.setText(statusTextString);
                } else {
                    gamestate.setText(" ");
                }
            }
        }
    }
}
