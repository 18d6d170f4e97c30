/*
 * Shows one day's games as a grid, moving between a progress bar, the grid, a "no games" label, a
 * reload view and an optional full-size web page. Each date change, preference change, reload tap
 * or start goes through showCurrentScoreboard. That call either loads the page or runs a
 * DownloadScoreboardTask whose result returns to the scoreboardResponse callback. While today's
 * scoreboard is shown, updateScoreboard re-posts refreshRunnable so the grid refetches silently
 * every scoreboardRefreshRate seconds. Intent extras and deep-link URIs set one-shot fields
 * (displayGameId, displayMode, scrollToGameId, isFromDeepLink) that are used, then cleared, once
 * the matching game data has loaded.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.TransitionGameDayIntentBuilder;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.components.scoreboard.DaggerScoreBoardListComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.scoreboard.ScoreBoardListModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.OnDateSelectedListener;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.ScoreboardDatePickerFragment;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;
import com.brivovex.mobile.android.gameday.models.GamedayTab;
import com.brivovex.mobile.android.gameday.tasks.DownloadScoreboardTask;
import com.brivovex.mobile.android.gameday.util.BannerUtil;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.SmoothScrollHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.views.DarkReloadView;
import com.brivovex.mobile.android.gameday.views.DateNavigationHeader;
import com.brivovex.mobile.android.gameday.views.DateNavigationListener;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import junit.framework.Assert;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Listens for the date picker's dismissal to restore the header hint, and for its date selection.
 * The host activity must be a ScoreboardActivity, because onStart and updateSponsorBanner cast
 * getActivity() to that type.
 */
public class ScoreboardGridFragment extends Fragment implements
        DialogInterface.OnDismissListener, OnDateSelectedListener {

    /**
     * Passed as the showProgressBar argument; UPDATE_SILENT is used for the first fetch in later
     * onStart calls and for timed refreshes.
     */
    private static final boolean UPDATE_PROGRESSBAR = true;
    private static final boolean UPDATE_SILENT = false;
    private String displayGameId;
    private String displayMode;
    private String scrollToGameId;
    private boolean isFromDeepLink;
    /**
     * Last non-empty game list parsed from a response; getGameById searches it. It is not replaced
     * when a later load returns no games, so it can still hold an earlier date's games.
     */
    private List<GamedayGameModel> games;

    /**
     * Optional outside listener, told success or failure (with null arguments) after each parsed
     * response; an empty game list notifies neither.
     */
    private OnResponse dataUpdateCallback;

    private static final String ERROR_FAILED_TO_UPDATE_GRID = "Failed to update scoreboard grid for display, showing reload.";
    private static final String FRAGMENT_TAG_DATEPICKER = "date_picker";

    private static final String BUNDLE_DISPLAYED_DATE = "displayedDate";
    public static final String TAG = ScoreboardGridFragment.class
            .getSimpleName();

    public static final String INTENT_GAMEDAY_ID = "gamedayId";

    private GridView grid;
    private Handler handler;
    /**
     * Read from preferences in onStart; updateScoreboard multiplies it by 1000 for the postDelayed
     * delay, so the default 15 gives 15000 ms.
     */
    private int scoreboardRefreshRate = 15; // number of seconds between
    // Scoreboard updates
    private boolean isFirstScoreboardUpdate;
    /**
     * Set to true in onCreate and not changed in the code shown, so the today check in
     * updateScoreboard is what decides whether a refresh is scheduled.
     */
    private boolean isAutoRefreshEnabled;
    private boolean shouldShowProgressBar;
    private DateNavigationHeader dateNavigationHeader;
    private BannerView sponsorBannerView;
    private TextView noGamesScheduledLabel;
    private TextView hideScoreTextView;
    private TextView gameTimeDisclaimer;

    private DarkReloadView reloadView;
    private ViewGroup gridContainer;
    private ProgressBar progressBar;
    private WebView adhocWebView;
    /**
     * Handle to the in-flight download, kept so stopScoreboardUpdates can cancel it before a new
     * request starts; this keeps at most one download running.
     */
    private AsyncTask<LocalDate, Void, JSONObject> lastScoreboardRequest;

    private ScoreboardGridAdapter adapter;
    /**
     * Favorite team ids handed to the parser and the adapter on each response; the change listener
     * below swaps null for an empty set.
     */
    private Set<String> favTeamIdSet;

    @Inject
    AppIndexDispatcher appIndexDispatcher;

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    FeatureManager featureManager;

    @Inject
    TeamHelper teamHelper;

    @Inject
    PlatformChecker platformChecker;

    @Inject
    PreferencesWrapper preferencesWrapper;

    /**
     * Held in a field because SharedPreferences keeps only weak references to registered
     * listeners, so an anonymous listener could be collected. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            // Only the favorites key matters here, because favorite teams change how games are
            // parsed and drawn; any other key is ignored.
            if (key.equals(getString(R.string.preferences_key_favorites))) {
                favTeamIdSet = teamHelper.getFavoriteTeamIdSet();
                if (favTeamIdSet == null) {
                    favTeamIdSet = new HashSet<>();
                }

                // The preference can change while the fragment is detached, so the reload runs
                // only while it is added and its views and activity exist.
                if (isAdded()) {
                    showCurrentScoreboard(
                            dateNavigationHeader.getDisplayedDate(),
                            UPDATE_PROGRESSBAR);
                }

            }
        }
    };

    /**
     * Receives the download result; both the success and failure paths pass into onDone, which
     * picks the view state from the type of the result.
     */
    private OnResponse scoreboardResponse = new OnResponse() {
        @Override
        public void success(Object response, Map<?, ?> params) {
            onDone(true, response);
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            onDone(false, e);
        }

        // A JSONObject result is parsed into games; any other non-null result, such as the
        // Exception passed by failure, shows the reload view and notifies the callback of failure.
        public void onDone(boolean isSuccessful, Object response) {
            // Results that arrive after the fragment is detached, and null results, are dropped
            // silently, so a failure carrying a null exception leaves the current view as it is.
            if ((response == null) || (!isAdded())) {
                return;
            }
            // The parse uses the header's date at the moment the response arrives, not the date
            // the request was made for.
            if (response instanceof JSONObject) {
                List<GamedayGameModel> gamesToDisplay = new GamesDataParser()
                        .createGameList(((JSONObject) response), favTeamIdSet,
                                dateNavigationHeader.getDisplayedDate());
                // An empty day shows the label, keeps the old games list, skips the deep-link and
                // scroll steps and does not notify dataUpdateCallback.
                if (gamesToDisplay.isEmpty()) {
                    showNoGamesScheduled();
                } else {
                    games = gamesToDisplay;
                    adapter.update(gamesToDisplay, favTeamIdSet, dateNavigationHeader.getDisplayedDate());
                    showScoreboardGrid();
                    // open the game requested by a deep link once its data is loaded
                    if (!TextUtils.isEmpty(displayGameId)) {
                        // When goToGamedayIfNecessary or onStart set displayGameId before any data
                        // existed, this is where that game is opened; goToGameday clears the id,
                        // so a timed refresh does not open it again.
                        GameFlags flags = getGameById(displayGameId);
                        if (flags != null) {
                            goToGameday(flags);
                        }
                    }
                    if (dataUpdateCallback != null) {
                        dataUpdateCallback.success(null, null);
                    }
                    // Runs after adapter.update so the searched positions match the new list.
                    scrollToGameIdIfNecessary();
                }

            } else {
                // Reached for a non-JSON response, for example an Exception from failure; tapping
                // the reload view refetches the displayed date.
                showReloadView();
                LogHelper.w(TAG, ERROR_FAILED_TO_UPDATE_GRID);
                if (dataUpdateCallback != null) {
                    dataUpdateCallback.failure(null, null);
                }
            }
        }
    };

    /**
     * Fires on each refresh tick. If the scoreboard-calendar date's day of month still equals the
     * displayed date's, updateScoreboard refetches silently and posts the next tick. Otherwise
     * nothing is posted, so the refresh chain ends.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                // check if the date is now different than the scoreboard being
                // shown
                LocalDate scoreboardDay = new ScoreboardCalendarFactory()
                        .setShouldUseScoreboardCalendarConfig(true)
                        .create().getCalendar();
                LocalDate currentDay = dateNavigationHeader.getDisplayedDate();
                // Only the day of month is compared: July 5 shown while the calendar gives August
                // 5 passes, but July 5 against July 6 ends the refresh.
                if (currentDay.getDayOfMonth() == scoreboardDay.getDayOfMonth()) {
                    updateScoreboard(currentDay, UPDATE_SILENT);
                }
            }
        }
    };

    /**
     * Closes the date picker if it is showing, found by the same tag it was shown with in the date
     * label click handler.
     */
    public void dismissDatePopup() {
        ScoreboardDatePickerFragment scoreboard = (ScoreboardDatePickerFragment) getChildFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_DATEPICKER);
        if (scoreboard != null) {
            scoreboard.dismiss();
        }
    }

    public ScoreboardGridAdapter getAdapter() {
        return adapter;
    }

    /**
     * Handles a URI deep link. The "gid" query parameter selects the game and moves the header to
     * the date taken from that id, and "mode" picks the gameday tab. The game opens now if it is
     * in the loaded list; otherwise displayGameId stays set and onDone opens it after the
     * download.
     */
    public final void goToGamedayIfNecessary(Intent intent) {
        if ((intent == null) || (intent.getData() == null)) {
            return;
        }

        Uri data = intent.getData();

        // A missing "gid" sets displayGameId to null, which also drops any game id left from an
        // earlier intent.
        displayGameId = data.getQueryParameter("gid");

        if (!TextUtils.isEmpty(displayGameId)) {
            LocalDate gamedayDate = DateUtil.extractDateFromGameId(displayGameId);
            dateNavigationHeader.setDate(gamedayDate);

            // Get the mode parameter if available
            String mode = data.getQueryParameter("mode");

            if (!TextUtils.isEmpty(mode)) {
                displayMode = mode;
            }

            // On a cold start games is still null here, so this returns null and the open is left
            // to onDone.
            GameFlags flags = getGameById(displayGameId);

            if (flags != null) {
                goToGameday(flags);
            }
        }

        // Clear the handled intent data
        intent.setDataAndType(null, null);
    }

    /**
     * Wires the listeners and the adapter after the views from onCreateView and the
     * Dagger-injected fields exist, then restores a saved date into the header.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        grid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                GamedayGameModel gamedayGameModel = (GamedayGameModel) parent
                        .getItemAtPosition(position);

                // Only rows whose model carries GameFlags open the gameday screen; tapping any
                // other row does nothing.
                GameFlags gameFlags = gamedayGameModel.getGameFlags();

                if (gameFlags != null) {
                    goToGameday(gameFlags);
                }
            }
        });

        dateNavigationHeader
                .setOnDateChangedListener(new DateNavigationListener() {
                    @Override
                    public void onDateChanged(LocalDate newDate) {
                        // In this listener the fetch follows setDate directly. Any exception from
                        // date formatting, app indexing or loading is logged and swallowed, so a
                        // failed step leaves the header on the new date.
                        dateNavigationHeader.setDate(newDate);

                        try {
                            appIndexDispatcher.startScoreboardAppIndexDispatch(
                                    null,
                                    DateUtil.getDisplayDateFormat("yyyyMMdd")
                                            .print(newDate),
                                    null);

                            showCurrentScoreboard(newDate,
                                    UPDATE_PROGRESSBAR);
                            // a different date starts at the top of the grid
                            resetScoreboardGridPosition();
                        } catch (Exception e) {
                            LogHelper.e(TAG, e.getMessage());
                        }
                    }
                });

        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCurrentScoreboard(
                        dateNavigationHeader.getDisplayedDate(),
                        UPDATE_PROGRESSBAR);
            }
        });

        // Tapping the date label opens the picker as a child fragment under
        // FRAGMENT_TAG_DATEPICKER; onResume and dismissDatePopup find it again by that tag.
        dateNavigationHeader
                .setDateLabelOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager manager = getChildFragmentManager();
                        DialogFragment scoreboardPicker = ScoreboardDatePickerFragment
                                .newInstance(
                                        dateNavigationHeader
                                                .getDisplayedDate());
                        scoreboardPicker.show(manager,
                                FRAGMENT_TAG_DATEPICKER);
                        // The hint is hidden while the picker is open and shown again in
                        // onDismiss.
                        dateNavigationHeader.hideHintText();
                    }
                });

        // Created here rather than in onCreateView because it needs the injected overrideStrings,
        // teamHelper and preferencesWrapper.
        adapter = new ScoreboardGridAdapter(overrideStrings, teamHelper, preferencesWrapper);
        grid.setAdapter(adapter);

        if ((savedInstanceState != null)
                && (savedInstanceState.containsKey(BUNDLE_DISPLAYED_DATE))) {
            long displayedDate = savedInstanceState
                    .getLong(BUNDLE_DISPLAYED_DATE);
            // The saved value is the start-of-day millis written by onSaveInstanceState; zero or a
            // negative value leaves the header on its default date.
            if (displayedDate > 0) {
                LocalDate date = new LocalDate(displayedDate);
                dateNavigationHeader.setDate(date);
            }
        }
    }

    /**
     * The flags and the Handler are set before anything else can run, because
     * showCurrentScoreboard and updateScoreboard depend on them from the first onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isAutoRefreshEnabled = true;
        isFirstScoreboardUpdate = true;
        handler = new Handler();
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout parameters are not applied
        // against the container.
        ViewGroup mainView = (ViewGroup) inflater.inflate(
                R.layout.fragment_scoreboard_grid, null);
        sponsorBannerView = (BannerView) mainView
                .findViewById(R.id.scoreboard_sponsor_banner_view);
        dateNavigationHeader = (DateNavigationHeader) mainView
                .findViewById(R.id.scoreboard_date_navigation_header);
        reloadView = (DarkReloadView) mainView
                .findViewById(R.id.scoreboard_reload_view);
        gridContainer = (ViewGroup) mainView
                .findViewById(R.id.scoreboard_outer_layout);
        grid = (GridView) mainView.findViewById(R.id.scoreboard_grid);
        progressBar = (ProgressBar) mainView.findViewById(R.id.scoreboard_progressbar);
        gameTimeDisclaimer = (TextView) mainView
                .findViewById(R.id.scoreboard_game_time_disclaimer);
        noGamesScheduledLabel = (TextView) mainView
                .findViewById(R.id.scoreboard_no_games_loaded_holder);
        hideScoreTextView = (TextView) mainView
                .findViewById(R.id.hide_score_indicator);

        initDaggerComponent();

        return mainView;
    }

    /**
     * Called by the date picker with a 1-based month, as Joda expects. Starting from today in the
     * America/New_York zone, year, then month, then day are replaced. Joda trims the day when a
     * month is too short: from January 31, picking February 15 gives February 28 after
     * withMonthOfYear, then February 15. This method only moves the header and starts app
     * indexing; no download starts directly here.
     */
    @Override
    public void onDateChanged(int year, int month, int day) {

        LocalDate date = (new LocalDate(DateTimeZone.forID("America/New_York")).withYear(year)
            .withMonthOfYear(month).withDayOfMonth(day));
        dateNavigationHeader.setDate(date);

        try {
            String dateString = DateUtil.getDisplayDateFormat("yyyyMMdd").print(date);
            appIndexDispatcher.startScoreboardAppIndexDispatch(null, dateString, null);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
    }

    /**
     * Unregistering can throw once the activity is gone; the error is logged so super.onDestroy
     * still runs.
     */
    @Override
    public void onDestroy() {
        try {
            PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .unregisterOnSharedPreferenceChangeListener(prefListener);
        } catch (Exception e) {
            LogHelper.e(TAG, "error unregistering pref");
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dateNavigationHeader.showHintText();
    }

    /**
     * The hide-score indicator follows the preference each time the fragment resumes. If the
     * picker is still attached, for example after a rotation, the header hint stays hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (preferencesWrapper.isHideScoreEnabled()) {
            hideScoreTextView.setVisibility(View.VISIBLE);
        } else {
            hideScoreTextView.setVisibility(View.GONE);
        }

        FragmentManager manager = getChildFragmentManager();
        Fragment scoreboard = manager
                .findFragmentByTag(FRAGMENT_TAG_DATEPICKER);
        if (scoreboard != null) {
            dateNavigationHeader.hideHintText();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the displayed date as millis at the start of that day in the default zone;
        // onActivityCreated turns it back into a LocalDate.
        outState.putLong(BUNDLE_DISPLAYED_DATE, dateNavigationHeader.getDisplayedDate().toDateTimeAtStartOfDay().getMillis());
    }

    /**
     * Refreshes the sponsor banner, handles launch sources in order (widget, URI data,
     * "scoreboardGameId", "scoreboardDate", "gamedayGameId"), starts the first fetch and then
     * rereads favorites and the refresh rate.
     */
    @Override
    public void onStart() {
        super.onStart();

        Map<String, String> adTargetingParams = ((ScoreboardActivity)getActivity()).getFragmentAdTargetingParameters();
        BannerModel banner = new BannerUtil(getActivity(),
                this.getClass().getSimpleName(),
                adTargetingParams,
                featureManager,
                platformChecker).getBanner();
        sponsorBannerView.updateBanner(banner, null);

        Intent intent = getActivity().getIntent();
        final boolean isFromWidget = ((intent != null) && (intent
                .getBooleanExtra("isFromWidget", false)));
        // A widget launch is handled only while the application reports it is still alive. The
        // extra is removed so the next onStart, such as returning from the gameday screen, does
        // not open the game again.
        if (isFromWidget
                && !GamedayApplication.getInstance().isAppKilled()) {
            // launched from the widget while the app is still alive

            EZJSONObject widgetGame = GamedayApplication.getInstance()
                    .getGameFromWidget();
            if (widgetGame != null) {
                goToGameday(new GameFlags(widgetGame,
                        featureManager, overrideStrings,
                        teamHelper));
            }
            intent.removeExtra("isFromWidget");
        } else if ((intent != null) && (intent.getData() != null)) {
            goToGamedayIfNecessary(intent);
        } else if (intent != null) {
            if (intent.hasExtra("scoreboardGameId")) {
                String gamedayId = intent.getStringExtra("scoreboardGameId");
                appIndexDispatcher.startScoreboardAppIndexDispatch(null, null,
                        gamedayId);
                // Only when the header could be moved to the id's date (or already shows it) is
                // the id kept, so scrollToGameIdIfNecessary can bring that game into view after
                // the load.
                if (setDateFromGameId(gamedayId)) {
                    scrollToGameId = gamedayId;
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.e(
                                    TAG,
                                    "Failed to set date from gameid: "
                                            + scrollToGameId);
                        }
                    });
                }
            } else if (intent.hasExtra("scoreboardDate")) {
                String scoreboardDateString = intent
                        .getStringExtra("scoreboardDate");
                appIndexDispatcher.startScoreboardAppIndexDispatch(null,
                        scoreboardDateString, null);

                // The extra is a yyyyMMdd string given directly to the header; nothing here checks
                // the result of the parse.
                LocalDate mappedDate = DateUtil.extractCalendarFromYYYYMMDD(scoreboardDateString);
                dateNavigationHeader.setDate(mappedDate);
            } else if (intent.hasExtra("gamedayGameId")) {

                // The extras are removed as soon as they are read, so they are handled once even
                // if a later onStart sees the same intent.
                String displayGameString = intent.getStringExtra("gamedayGameId");
                intent.removeExtra("gamedayGameId");

                LocalDate displayDate = DateUtil
                        .extractDateFromGameId(displayGameString);

                // A game id with no date that can be read is ignored, and so is its tab extra; the
                // deep-link flag below is still read and cleared.
                if (displayDate != null) {
                    setDateAndDisplayGameIdFromGameId(displayGameString);

                    if (intent.hasExtra("gamedayTab")) {
                        displayMode = intent.getStringExtra("gamedayTab");
                        intent.removeExtra("gamedayTab");
                    }
                }
                isFromDeepLink = intent.getBooleanExtra("fromDeepLink",
                        false);
                intent.removeExtra("fromDeepLink");
            }
        } else {
            appIndexDispatcher.startScoreboardAppIndexDispatch(null, null, null);
        }

        // The first start after onCreate shows the progress bar; later starts, such as returning
        // from another screen, refetch silently.
        if (isFirstScoreboardUpdate) {
            showCurrentScoreboard(
                    dateNavigationHeader.getDisplayedDate(),
                    UPDATE_PROGRESSBAR);
        } else {
            showCurrentScoreboard(
                    dateNavigationHeader.getDisplayedDate(),
                    UPDATE_SILENT);
        }
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Read after the fetch above has started.
        favTeamIdSet = teamHelper
                .getFavoriteTeamIdSet();
        try {
            // The rate is stored as a string preference: "30" gives 30 seconds. A value that
            // cannot be parsed falls back to 15. A changed rate takes effect at the next refresh
            // that is posted.
            scoreboardRefreshRate = Integer
                    .parseInt(pref.getString(
                            getString(R.string.preferences_key_rate),
                            "15"));
        } catch (Exception e) {
            LogHelper.e(TAG,
                    "unable to get refresh rate from prefs");
            scoreboardRefreshRate = 15;
        }
        isFirstScoreboardUpdate = false;
    }

    @Override
    public void onStop() {
        // Cancels the pending refresh and the in-flight download so nothing polls while the
        // fragment is not visible.
        stopScoreboardUpdates();
        super.onStop();

        appIndexDispatcher.stopScoreboardAppIndexDispatch(null, null, null);
    }

    /**
     * @param url
     *            The URL for the video to play
     */
    @JavascriptInterface
    public void playVideoStream(String url) {
        // Called from the ad-hoc page's JavaScript through the "NATIVE" object that
        // createAdHocWebview registers. It opens the video player for the given URL, with empty
        // strings for the other two arguments.
        Context context = getContext();
        Intent videoPlayerIntent = AtBatVideoPlayerActivity.createIntentForAdHoVideoPlayer(context,
                "",
                "",
                url);
        startActivity(videoPlayerIntent);
        LogHelper.d(TAG, "Playing video from ad-hoc webview, URL: " + url);
    }

    /**
     * Called from JavaScript on a thread other than the main thread, so the reload is posted to
     * the UI thread. The null check covers a web view that hideScoreboardWebView destroyed in
     * between.
     */
    @JavascriptInterface
    public void reloadAdHocContent() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adhocWebView != null) {
                        adhocWebView.reload();
                    }
                }
            });
        }
    }

    public void setDataUpdateCallback(OnResponse callback) {
        dataUpdateCallback = callback;
    }

    /**
     * Returns false for a null date or when the header reports no change; only a real change
     * triggers a fetch with the progress bar.
     */
    public boolean setDate(LocalDate newDate) {
        if (newDate != null) {
            boolean dateChanged = dateNavigationHeader.setDate(newDate);
            if (dateChanged) {
                showCurrentScoreboard(dateNavigationHeader.getDisplayedDate(), UPDATE_PROGRESSBAR);
            }
            return dateChanged;
        }
        return false;
    }

    public void updateSponsorBanner() {
        // With no activity, when the fragment is not attached, there are no ad targeting
        // parameters to read, so the banner is left unchanged.
        if(getActivity() == null) {
            return;
        }
        Map<String, String> adTargetingParams = ((ScoreboardActivity)getActivity()).getFragmentAdTargetingParameters();
        BannerModel banner = new BannerUtil(getActivity(),
                this.getClass().getSimpleName(),
                adTargetingParams,
                featureManager,
                platformChecker).getBanner();
        sponsorBannerView.updateBanner(banner, null);
    }

    /**
     * Scrolls the scoreboard grid back to the top
     */
    private void resetScoreboardGridPosition() {
        grid.smoothScrollToPosition(0);
    }

    /**
     * Searches the adapter in order for scrollToGameId and scrolls to the first match. The id and
     * the "scoreboardGameId" extra are then cleared, so later loads and onStart do not scroll
     * again. If no game matches, the id stays set for the next load.
     */
    private void scrollToGameIdIfNecessary() {
        if (!TextUtils.isEmpty(scrollToGameId) && (adapter != null)) {
            int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                GamedayGameModel model = (GamedayGameModel) adapter.getItem(i);
                String gameId = model.getGameFlags().getGameId();
                if (scrollToGameId.equals(gameId)) {
                    getActivity().runOnUiThread(
                            SmoothScrollHelper.smoothScrollToPositionFromTop(
                                    grid, i));

                    scrollToGameId = null;
                    getActivity().getIntent().removeExtra(
                            "scoreboardGameId");
                    break;
                }
            }
        }
    }

    /*
     * init dagger inject
     */
    private void initDaggerComponent() {
        DaggerScoreBoardListComponent.builder().applicationComponent(DaggerInjector.getInstance().getComponent())
            .scoreBoardListModule(new ScoreBoardListModule()).build()
            .inject(this);
    }

    /*
     * get game by id
     */
    private GameFlags getGameById(String gameId) {

        // Null until a response with at least one game has been parsed.
        if (games == null) {
            return null;
        }

        for (GamedayGameModel model : games) {
            GameFlags gameFlags = model.getGameFlags();
            if (gameId.equals(gameFlags.getGameId())) {
                return gameFlags;
            }
        }
        return null;
    }

    /**
     * Starts the gameday screen for the given game. The tab comes from displayMode, and the flags
     * are handed over through the application object rather than the intent. The deep-link fields
     * are cleared before startActivity, so later refreshes or starts do not open this game again.
     */
    private void goToGameday(GameFlags flags) {
        TransitionGameDayIntentBuilder gamedayBuilder = new TransitionGameDayIntentBuilder(getActivity());

        gamedayBuilder
            .setUsePostSeason(ExtrasHelper.isPostSeasonModeEnabled(getActivity()))
            .setUseTabletGameday(false)
            .setWidget(false);

        // With no displayMode, or a mode that has no matching tab, no game action is set and the
        // default gameday view is used.
        String tab = GamedayTab.getGamedayTabForMode(displayMode);
        if(tab != null) {
            gamedayBuilder.setGameActions(tab);
        }

        Intent gamedayIntent = gamedayBuilder.build();
        gamedayIntent.putExtra("fromDeepLink", isFromDeepLink);

        GamedayApplication.getInstance().setGameFromContext(flags);

        displayGameId = null;
        displayMode = null;
        isFromDeepLink = false;

        startActivity(gamedayIntent);
    }

    /**
     * Builds the web view for ad-hoc pages. The page's JavaScript can call playVideoStream and
     * reloadAdHocContent on this fragment under the "NATIVE" name; ScoreboardWebViewClient
     * receives the handler and the progress bar.
     */
    private WebView createAdHocWebview(Context context) {
        WebView webView = new WebView(context);
        webView.addJavascriptInterface(this, "NATIVE");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new ScoreboardWebViewClient(handler, progressBar));
        return webView;
    }

    /**
     * Removes the ad-hoc webview if one is currently being shown
     */
    private void hideScoreboardWebView() {
        if(adhocWebView != null) {
            // Loading is stopped and the view hidden before removal. The view is then destroyed
            // and the field set to null, so the next showScoreboardWebView creates a new one.
            // clearCache(false) clears the in-memory cache but keeps cached files on disk.
            adhocWebView.stopLoading();
            adhocWebView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            gridContainer.removeView(adhocWebView);
            adhocWebView.clearCache(false);
            adhocWebView.destroy();
            adhocWebView = null;
        }
    }

    /*
     * set date and related gameId
     */
    private void setDateAndDisplayGameIdFromGameId(String gameId) {
        // On failure the log is posted through the handler; displayGameId is not changed in that
        // case.
        if (setDateFromGameId(gameId)) {
            displayGameId = gameId;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogHelper.e(TAG, "Failed to set date from displayGameId: "
                            + displayGameId);
                }
            });
        }
    }

    /**
     * Returns false when no date can be read from the id. When DateUtil.areSameDayOfMonth reports
     * the id's date matches the scoreboard calendar date, the header is left untouched and true is
     * returned. Otherwise the header's result from setDate(displayDate, false) is returned.
     */
    private boolean setDateFromGameId(String gameId) {
        LocalDate displayDate = DateUtil
                .extractDateFromGameId(gameId);

        if (displayDate != null) {
            LocalDate currentDate = new ScoreboardCalendarFactory().create().getCalendar();

            if (!DateUtil.areSameDayOfMonth(displayDate, currentDate)) {
                return (dateNavigationHeader.setDate(displayDate, false));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels refreshes, then asks ExtrasHelper for a page URL for this activity and date. A
     * non-empty URL shows that page instead of the grid; null or "" removes any page and downloads
     * games. A null date fails the JUnit assertion and throws.
     */
    private void showCurrentScoreboard(LocalDate displayDate,
            boolean showProgressBar) {
        Assert.assertTrue(displayDate != null);
        stopScoreboardUpdates();

        String fragmentClassName = getActivity().getClass().getSimpleName();
        String extrasWebViewUrl = ExtrasHelper.getExtrasWebViewUrl(getActivity(), fragmentClassName, displayDate);

        if (extrasWebViewUrl != null && extrasWebViewUrl.length() > 0) {
            stopScoreboardUpdates();
            showScoreboardWebView(extrasWebViewUrl);
        } else {
            hideScoreboardWebView();
            updateScoreboard(displayDate, showProgressBar);
        }
    }

    /**
     * The four show methods each make exactly one of the progress bar, grid, reload view and "no
     * games" label visible. They never touch the ad-hoc web view.
     */
    private void showNoGamesScheduled() {
        progressBar.setVisibility(View.GONE);
        grid.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        noGamesScheduledLabel.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        grid.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        noGamesScheduledLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showReloadView() {
        noGamesScheduledLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        grid.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
    }

    private void showScoreboardGrid() {
        reloadView.setVisibility(View.GONE);
        noGamesScheduledLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        grid.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses an existing web view, or adds a new full-size one to the grid container. For beta and
     * QA builds it turns on web content debugging on API 19 and above and sets an access cookie
     * for the URL's host. It then loads the URL with "showVideo" and "version" added after any
     * existing query parameters.
     */
    private void showScoreboardWebView(String url) {
        grid.setVisibility(View.GONE);
        if(adhocWebView == null) {
            adhocWebView = createAdHocWebview(getActivity());
            gridContainer.addView(adhocWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        boolean isMLBtvSupported = GamedayApplication.getInstance().isMLBtvSupported();
        // "true" or "false", telling the page whether video playback is supported.
        String showVideo = Boolean.toString(isMLBtvSupported);
        String version = GamedayApplication.getInstance().getVersionString();

        // Add Beta cookies
        EnvironmentConfiguration environmentConfiguration = new EnvironmentConfiguration(ContextProvider.getContext());
        if(environmentConfiguration.isBeta() || environmentConfiguration.isQA()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            CookieManager.getInstance().setCookie(Uri.parse(url).getHost(), "betaaccess=true; domain=.sports.example");
        }

        Uri uri = Uri.parse(url).buildUpon()
            .appendQueryParameter("showVideo", showVideo)
            .appendQueryParameter("version", version)
            .build();
        adhocWebView.loadUrl(uri.toString());
        adhocWebView.setVisibility(View.VISIBLE);
        adhocWebView.requestFocus();
    }

    /**
     * Removes the pending refresh tick and cancels the last download with interruption allowed.
     * The handle is cleared, so a cancelled task's result is not tracked further.
     */
    private void stopScoreboardUpdates() {
        handler.removeCallbacks(refreshRunnable);
        if (lastScoreboardRequest != null) {
            lastScoreboardRequest.cancel(true);
        }
        lastScoreboardRequest = null;
    }

    /**
     * Cancels earlier work, starts a download for the given date and, when that date matches the
     * default scoreboard calendar day, posts refreshRunnable after scoreboardRefreshRate seconds.
     * The refresh chain therefore runs only for today's scoreboard.
     */
    private void updateScoreboard(LocalDate toUpdate, boolean showProgressBar) {
        stopScoreboardUpdates();
        shouldShowProgressBar = showProgressBar;
        lastScoreboardRequest = new DownloadScoreboardTask(scoreboardResponse)
                .execute(toUpdate);

        // auto-refresh only applies to the current day's scoreboard
        LocalDate defaultScoreboardCalendarDate = new ScoreboardCalendarFactory().setShouldUseScoreboardCalendarConfig(false)
                .create().getCalendar();

        // Another day's scoreboard is fetched once and not refreshed; refreshRunnable reaches this
        // again to schedule each next tick.
        if (isAutoRefreshEnabled && DateUtil.areSameDayOfMonth(toUpdate, defaultScoreboardCalendarDate)) {
            // update the scoreboard automagically on the specified interval
            handler.postDelayed(refreshRunnable, scoreboardRefreshRate * 1000);
        }
    }
}
