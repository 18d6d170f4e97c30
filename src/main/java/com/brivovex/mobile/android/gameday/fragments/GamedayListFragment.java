/*
 * Shows the scoreboard for a single date, taken from the intent's year, month and day extras or
 * else today in Eastern time. Every load goes through updateGamesList, which cancels any pending
 * refresh and in-flight download and starts a DownloadScoreboardTask. For today's date with
 * auto-refresh on, it also schedules refreshRunnable to repeat the load after
 * scoreboardRefreshRate seconds. The response handler parses the games, fills the adapter,
 * restores the selected row, and switches among four mutually exclusive views: list, empty label,
 * progress bar and reload view. The first resume loads with the progress bar, later resumes and
 * timed refreshes load silently, and pause and stop cancel both the timer and the download.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.GamedayListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;
import com.brivovex.mobile.android.gameday.parsers.ScoreboardParser;
import com.brivovex.mobile.android.gameday.tasks.DownloadScoreboardTask;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.views.LightReloadView;
import com.brivovex.mobile.android.gameday.views.SelectDatePopupWindow;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import junit.framework.Assert;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Scoreboard fragment, sometimes referred to as "the games list". Displays a
 * scrolling list of games in which each list item is comprised of abbreviated
 * game information (team abbreviations, scores, status, etc).
 * 
 * When a game list item is clicked on, the click is forwarded to the listener
 * set through {@link #setOnItemClickListener(OnItemClickListener)}.
 * 
 * Attempts to force the list view to perform an automatic item selection upon
 * initial load.
 */
public class GamedayListFragment extends Fragment {
    /**
     * Held as a String because it is also the default for the preference lookup in onStart, where
     * the rate is stored as text.
     */
    private static final String DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS = "15";

    /**
     * Sentinel meaning no row is selected. Being negative, it fails the bounds checks in
     * showGamesList and in the response handler.
     */
    private static final int NO_CURRENT_LIST_ITEM_POSITION = -1;

    private static final String TAG = "GamedayListFragment";

    private static final String WARNING_FAILED_TO_EXTRACT_DATE_FROM_INTENT = "Failed to extract date from activity intent, default to current calendar date.";

    /**
     * This and UPDATE_SILENT are passed as the shouldShowProgressBar argument of updateGamesList.
     */
    private static final boolean UPDATE_PROGRESSBAR = true;

    private static final boolean UPDATE_SILENT = false;

    @Inject
    FeatureManager featureManager;

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    TeamHelper teamHelper;

    private int scoreboardRefreshRate;

    private boolean isAutoRefreshEnabled;

    /**
     * True until the first onResume, and that first load is the only one started with the progress
     * bar.
     */
    private boolean isFirstScoreboardUpdate;

    /**
     * Set in onActivityCreated and cleared by the first showGamesList, so the automatic row click
     * happens once per view creation.
     */
    private boolean shouldForceItemSelection;

    /**
     * Copied from the latest updateGamesList call and read by the response handler, which shows
     * the progress bar before picking the final view.
     */
    private boolean shouldShowProgressBar;

    /**
     * Index of the selected row, or NO_CURRENT_LIST_ITEM_POSITION. It is reset when a date has no
     * games.
     */
    private int currentListItemPosition;

    private GamedayGameModel previouslySelectedModel;

    private Set<String> favTeamIdSet;

    private List<GamedayGameModel> gameData;

    private ScoreboardCalendar scoreboardCalendar;

    private Handler handler;

    private Runnable refreshRunnable;

    private TextView noGamesScheduledLabel;

    private ProgressBar progressBar;

    private ListView gamesList;

    private LightReloadView reloadView;

    private TextView selectedDate;

    private OnItemClickListener listener;

    private GamedayListAdapter adapter;

    private SelectDatePopupWindow selectDatePopupWindow;

    /**
     * The latest download, kept so that a new load, onPause or onStop can cancel it.
     */
    private AsyncTask<LocalDate, Void, JSONObject> lastScoreboardRequest;

    private OnResponse scoreboardResponse = new OnResponse() {

        @Override
        public void success(Object response, Map<?, ?> params) {
            if (getActivity() != null) { // only proceed if fragment is attached...
                JSONObject data = (JSONObject) response;
                // The whole game list is replaced on every response. A null result and an empty
                // result are both treated as no games.
                gameData = new ScoreboardParser(featureManager, overrideStrings, teamHelper).generateGamedayGameModels(data);

                if (shouldShowProgressBar) {
                    showProgressBar();
                }

                if (gameData == null || gameData.isEmpty()) {
                    showNoGamesScheduled();
                } else {
                    adapter.setGameData(gameData);
                    adapter.setScoreboardCalendar(scoreboardCalendar);

                    // Re-selects the remembered row after a refresh. For example, with row 3
                    // selected and only 2 games returned, 3 < 2 fails, so the re-select is skipped
                    // but currentListItemPosition stays 3.
                    if (currentListItemPosition != NO_CURRENT_LIST_ITEM_POSITION &&
                            currentListItemPosition < gameData.size()) {
                        adapter.performItemClick(currentListItemPosition, favTeamIdSet);

                        // Reassign previouslySelectedModel so the currently selected
                        // game stays up to date after each refresh.
                        previouslySelectedModel = gameData.get(currentListItemPosition);
                    }

                    adapter.notifyDataSetChanged();
                    // The header shows the date held by scoreboardCalendar, which is the date that
                    // was requested.
                    updateDate(scoreboardCalendar.getCalendar());
                    showGamesList();
                }
            }
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            if (getActivity() != null) { // only proceed if fragment is attached...
                showReloadView();
            }
        }
    };

    public GamedayListFragment() {
        super();
        // Default to the value of the DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS field
        // until the setting can be
        // read out of the shared preferences in onStart().
        scoreboardRefreshRate = Integer.parseInt(DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS);
        // Reloads, silently, whatever date scoreboardCalendar holds when it fires. updateGamesList
        // then posts it again, which forms the repeating refresh loop.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                updateGamesList(scoreboardCalendar.getCalendar(), UPDATE_SILENT);
            }
        };
    }

    /**
     * Linear, case-insensitive search of the loaded games by id that returns null when nothing
     * matches. It needs gameData loaded, and the JUnit assertion throws AssertionFailedError for a
     * null or empty id.
     */
    private GamedayGameModel findModelByGamedayId(String gamedayId) {
        Assert.assertTrue(gamedayId != null && gamedayId.length() > 0);
        for (GamedayGameModel model : gameData) {
            if (gamedayId.equalsIgnoreCase(model.getGameFlags().getGameId())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Maps the intent's gamedayId extra to a row through the adapter attached to the list. The
     * caller bounds-checks the result.
     */
    private int getIntendedListItemPosition() {
        Intent intent = getActivity().getIntent();
        String gamedayId = intent.getStringExtra("gamedayId");
        GamedayListAdapter adapter = (GamedayListAdapter) gamesList.getAdapter();
        return adapter.getItemPosition(gamedayId);
    }

    private void showGamesList() {
        noGamesScheduledLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        gamesList.setVisibility(View.VISIBLE);

        // Selection order is: the remembered row if it is in range; otherwise the row for the
        // intent's gamedayId when that extra exists and is in range; otherwise row 0, but only
        // when there is no gamedayId extra. An out-of-range gamedayId row selects nothing.
        // performItemClick goes through the list's click listener, so the selection also reaches
        // the external listener.
        if (shouldForceItemSelection) {
            shouldForceItemSelection = false;

            boolean isRequestedListItemPositionInBounds = currentListItemPosition >= 0 &&
                          currentListItemPosition < gamesList.getCount();
            if (isRequestedListItemPositionInBounds) {
                gamesList.performItemClick(null,
                                           currentListItemPosition,
                                           currentListItemPosition);
                gamesList.smoothScrollToPosition(currentListItemPosition);
            } else {
                if (getActivity().getIntent().hasExtra("gamedayId")) {
                    int listItemPosition = getIntendedListItemPosition();
                    isRequestedListItemPositionInBounds = listItemPosition >= 0 &&
                                                          listItemPosition < gamesList.getCount();
                    if (isRequestedListItemPositionInBounds) {

                        gamesList.performItemClick(null,
                                                   listItemPosition,
                                                   listItemPosition);
                        gamesList.smoothScrollToPosition(listItemPosition);
                    }
                } else {
                    gamesList.performItemClick(null, 0, 0);
                    gamesList.smoothScrollToPosition(0);
                }
            }
        }
    }

    private void showNoGamesScheduled() {
        // Forgetting the selection here means a later list with games does not re-select a stale
        // index.
        currentListItemPosition = NO_CURRENT_LIST_ITEM_POSITION;
        gamesList.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        noGamesScheduledLabel.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        gamesList.setVisibility(View.GONE);
        noGamesScheduledLabel.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showReloadView() {
        gamesList.setVisibility(View.GONE);
        noGamesScheduledLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
    }

    private void updateDate(LocalDate newDate) {
        Assert.assertTrue(newDate != null);

        // Formats the full weekday, abbreviated month, day and four-digit year with the Eastern
        // time formatter.
        String requestedDateString = DateUtil
                .getEasternTimeDateFormat("EEEE, MMM d, yyyy")
                .print(newDate);
        selectedDate.setText(requestedDateString);
    }

    private void updateGamesList(LocalDate calendarDate, boolean shouldShowProgressBar) {
        // The pending timer and in-flight download are cancelled first, so at most one download
        // and one scheduled refresh exist at a time. With the default rate of 15, the next refresh
        // is posted 15 * 1000 = 15000 ms later. Any date other than today is fetched once and not
        // rescheduled.
        handler.removeCallbacks(refreshRunnable);

        if (lastScoreboardRequest != null) {
            lastScoreboardRequest.cancel(true);
        }

        this.shouldShowProgressBar = shouldShowProgressBar;

        lastScoreboardRequest = new DownloadScoreboardTask(scoreboardResponse)
                .execute(calendarDate);
        if (isAutoRefreshEnabled && DateUtil.isToday(calendarDate)) {
            handler.postDelayed(refreshRunnable, scoreboardRefreshRate * 1000);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arms the one-time automatic selection for when data first arrives.
        shouldForceItemSelection = true;

        showProgressBar();
        updateDate(scoreboardCalendar.getCalendar());

        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.reloadView) {
                    updateGamesList(scoreboardCalendar.getCalendar(), true);
                }
            }
        });

        // The first load starts in onResume, which runs after this, so the adapter exists before
        // any response uses it.
        adapter = new GamedayListAdapter();
        gamesList.setAdapter(adapter);
        gamesList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside the loaded games. Otherwise it records the selection,
                // lets the adapter mark it using the favourite team ids, and forwards the click to
                // the external listener if one is set.
                if (position >= 0 && position < gameData.size()) {
                    currentListItemPosition = position;
                    previouslySelectedModel = gameData.get(position);
                    adapter.performItemClick(position, favTeamIdSet);
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injecting on attach sets featureManager, overrideStrings and teamHelper before onStart
        // and the response handler use them.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained fragment keeps its fields across configuration changes while its views are
        // recreated. The date, selection and handler set below therefore survive rotation.
        setRetainInstance(true);

        handler = new Handler();

        isAutoRefreshEnabled = true;
        isFirstScoreboardUpdate = true;
        currentListItemPosition = NO_CURRENT_LIST_ITEM_POSITION;
        previouslySelectedModel = null;

        LocalDate newSpinnerDate = null;
        Intent intent = getActivity().getIntent();

        // Retrieve the year, month, and day of the month integers from the intent.
        // These integer values describe the calendar date being
        // requested by the user. Without them, fall back to today's date in Eastern time.
        int year = intent.getIntExtra("year", -1);
        int month = intent.getIntExtra("month", -1);
        int dayOfMonth = intent.getIntExtra("day", -1);
        // If any one of the three extras is missing (-1), all three are dropped and today's
        // Eastern date is kept. For example, year and month present with no day gives day -1, so
        // today is used.
        boolean areExtractedDateFragmentsValid = year >= 0 && month >= 0 &&
                                                 dayOfMonth >= 0;
        newSpinnerDate = DateUtil.getEasternTimeCalendar().toLocalDate();
        if (areExtractedDateFragmentsValid) {
            newSpinnerDate = newSpinnerDate.withYear(year).withMonthOfYear(month).withDayOfMonth(
                    dayOfMonth);
        } else {
            LogHelper.w(TAG, WARNING_FAILED_TO_EXTRACT_DATE_FROM_INTENT);
        }

        scoreboardCalendar = new ScoreboardCalendarFactory().create();
        scoreboardCalendar.setDate(newSpinnerDate);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached to container here and its
        // layout params are not resolved against it.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_gameslist, null);

        gamesList = (ListView) root.findViewById(R.id.games_list);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        noGamesScheduledLabel = (TextView) root.findViewById(R.id.no_games_scheduled);
        reloadView = (LightReloadView) root.findViewById(R.id.reloadView);
        selectedDate = (TextView) root.findViewById(R.id.selected_date);

        return root;
    }

    @Override
    public void onDestroy() {
        // Because the instance is retained, this runs only when the fragment is finally destroyed,
        // not on rotation.
        handler = null;
        lastScoreboardRequest = null;
        gameData = null;
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the refresh loop and the download while the fragment is not in the foreground.
        // onResume starts a fresh load.
        handler.removeCallbacks(refreshRunnable);

        if (lastScoreboardRequest != null) {
            lastScoreboardRequest.cancel(true);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Only the first resume shows the progress bar. Later resumes refresh silently.
        if (isFirstScoreboardUpdate) {
            updateGamesList(scoreboardCalendar.getCalendar(), UPDATE_PROGRESSBAR);
        } else {
            updateGamesList(scoreboardCalendar.getCalendar(), UPDATE_SILENT);
        }

        isFirstScoreboardUpdate = false;

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (selectDatePopupWindow != null &&
                selectDatePopupWindow.isShowing()) {
            selectDatePopupWindow.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Favourite team ids are re-read on every start, so changes made while stopped take
        // effect.
        favTeamIdSet = teamHelper.getFavoriteTeamIdSet();

        try {
            // The rate is kept as a string preference, and any parse failure falls back to 15
            // seconds. It is read here, before onResume schedules the first refresh.
            scoreboardRefreshRate = Integer.parseInt(prefs.getString(getString(R.string.pref_key_refresh),
                    DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS));
        } catch (Exception e) {
            LogHelper.e(TAG, "unable to get refresh rate from prefs");
            scoreboardRefreshRate = Integer.parseInt(DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS);
        }
    }

    @Override
    public void onStop() {
        // Repeats the cancellation done in onPause.
        handler.removeCallbacks(refreshRunnable);

        if (lastScoreboardRequest != null)
            lastScoreboardRequest.cancel(true);

        super.onStop();
    }

    /**
     * The listener gets row clicks only after the fragment has updated its own selection, and it
     * may be null.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }
}
