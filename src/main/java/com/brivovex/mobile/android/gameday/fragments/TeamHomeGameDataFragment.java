/*
 * Shows one game's status on a team page. newInstance fixes the game id, date and team in the
 * arguments, and onActivityCreated first loads a cached scoreboard; while the fragment is started
 * on the game's own day, a Handler downloads the scoreboard again every refresh interval. Each
 * download ends in scoreboardResponse, which parses the scoreboard, builds GameFlags for the
 * matching game and passes them to showGame; showGame picks a preview or a line score and decides
 * which action buttons appear. Button taps go through actionButtonClickListener to the process
 * methods, which store the game on the application and start other activities. displayedGameFlags
 * is the shared state: the click handlers do nothing until it is set, and onResume redraws from
 * it.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.PlayVideoHelper;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionGamedayActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.ElectronicProgramGuide;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.linescore.views.LineScoreView;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvActivity;
import com.brivovex.mobile.android.gameday.models.GameModel;
import com.brivovex.mobile.android.gameday.models.GamesCollection;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.parsers.ScoreboardParser;
import com.brivovex.mobile.android.gameday.tasks.DownloadScoreboardTask;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardPreview;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardStatusLabel;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.DialogUtil;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.views.DarkReloadView;
import com.brivovex.mobile.android.gameday.views.GameActionView;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Create this fragment through newInstance, because onActivityCreated and onStart dereference the
 * game date taken from the arguments.
 */
public class TeamHomeGameDataFragment extends Fragment {

    private static final String TAG = TeamHomeGameDataFragment.class.getSimpleName();

    private static final String ARGUMENT_GAME_ID       = "argument_gameId";
    private static final String ARGUMENT_GAME_DATE     = "argument_gameDate";
    private static final String ARGUMENT_TEAM_MODEL    = "argument_teamModel";
    /**
     * This value is stored with putSerializable as a boxed Boolean and read back with getBoolean,
     * which accepts that boxed value.
     */
    private static final String ARGUMENT_GAME_RESUMEFROM = "argument_isResumeFromSet";

    private static final String WARNING_FAILED_TO_GET_SCOREBOARD_REFRESH_PREFERENCE = "Failed to get scoreboard refresh interval from preferences.";
    /**
     * This is the fallback when the interval preference is missing or is not an integer.
     */
    private static final int    DEFAULT_UPDATE_INTERVAL_IN_SECONDS = 15;

    private String gameId;
    private DateTime gameDate;
    private TeamModel team;
    private boolean isResumeFromSet;

    /**
     * The interval is in seconds and is converted to milliseconds each time a refresh is posted.
     */
    private int scoreboardRefreshInterval;

    /**
     * This flag is true only between startAutoUpdates and stopAutoUpdates. The preference listener
     * checks it so that a changed interval does not restart refreshing on a stopped fragment.
     */
    private boolean autoUpdatesRunning;

    /**
     * The Handler is created in onCreate, so it posts to the main thread's looper and
     * refreshDetailsRunnable runs on the UI thread.
     */
    private Handler handler;

    private ProgressBar progressBar;
    /**
     * This holds the last game parsed successfully and stays null until the first matching
     * scoreboard arrives.
     */
    private GameFlags displayedGameFlags;

    private TeamScoreboardPreview gamePreview;
    private LineScoreView lineScoreView;
    private GameActionView gameActionView;
    private DarkReloadView reloadView;
    private TeamScoreboardStatusLabel gameStatusLabel;
    private View gameLiveLookinContainer;
    private TextView gameLiveLookinIndicator;
    private ImageView gameLiveLookinBadge;
    private TextView specialGameIndicator;
    private View postSeasonContainer;
    private TextView postSeasonSeriesStatusLabel;
    
    /**
     * These fields are injected in onAttach and are not usable before that point.
     */
    @Inject
    TeamHelper teamHelper;
    @Inject
    PreferencesWrapper preferencesWrapper;
    @Inject
    OverrideStrings overrideStrings;
    @Inject
    FeatureManager featureManager;

    /**
     * Both the cached load and the forced downloads report here through DownloadScoreboardTask.
     */
    private OnResponse scoreboardResponse = new OnResponse() {
        @Override
        public void failure(Exception error, Map<?, ?> params) {
            LogHelper.e(TAG, "Failed to pull scoreboard data", error);

            // The reload view replaces all content, so a failure hides even a game that was
            // already on screen.
            showReload();
        }

        @Override
        public void success(Object response, Map<?, ?> params) {
            LogHelper.d(TAG, "Success pulling scoreboard");
            // A response that is not a JSONObject would throw ClassCastException here.
            final JSONObject decodedResponse = (JSONObject) response;

            if (decodedResponse == null) {
                LogHelper.e(TAG, "Failed to decode scoreboard");
                return;
            }

            // The parser gets the fragment's own game date, not a date read from the response.
            ScoreboardParser parser = new ScoreboardParser(getActivity(), gameDate.toLocalDate());

            final GamesCollection games = parser.parse(decodedResponse);

            if (gameId != null && gameDate != null) {
                if (games != null) {
                    // Games are looked up by this fragment's gameId, so scoreboard entries for
                    // other games are ignored.
                    GameModel modelForThisGame = games.get(gameId);
                    if (modelForThisGame != null) {
                        displayedGameFlags = new GameFlags(
                                modelForThisGame.getGame(), featureManager, overrideStrings, teamHelper
                        );

                        // A response can arrive after the fragment is detached. displayedGameFlags
                        // is still updated in that case, so onResume draws the latest data even
                        // when drawing is skipped here.
                        if (isAdded() && displayedGameFlags != null) {
                            showGame(displayedGameFlags);
                        }
                    } else {
                        // In this case, and when no games are returned, the UI is left as it was,
                        // which may be the loading state.
                        LogHelper.w(TAG, "Didn't find a matching game to get details for on "+gameDate);
                    }

                } else {
                    LogHelper.w(TAG, "No games returned for date " + gameDate);
                }

            } else {
                LogHelper.e(TAG, "Team or gameId or gameDate was null. All are needed to properly render page.");
            }
        }
    };

    /**
     * Used to monitor shared preference changes, in particular the scoreboard update interval preference.
     * If it changes, then this fragment needs to reset it's timer and update every respective amount.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener scoreboardPreferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Only the refresh-interval key matters here; it is the same string resource
                    // that getScoreboardRefreshInterval reads.
                    if (getString(2131231923).equals(key)) {
                        scoreboardRefreshInterval = getScoreboardRefreshInterval();
                        // reset the refresh delay.
                        handler.removeCallbacks(refreshDetailsRunnable);
                        // For example, if the interval changes to 30 while updates run, the
                        // pending refresh is dropped and the next one is posted 30000 ms after the
                        // change.
                        if (autoUpdatesRunning) {
                            handler.postDelayed(refreshDetailsRunnable, TimeUnit.SECONDS.toMillis(scoreboardRefreshInterval));
                        }
                    }

                }
            };

    private Runnable refreshDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the refresh loop; only a later
            // startAutoUpdates call schedules it again.
            if (!DateUtil.areSameDayOfMonth(DateTime.now().toLocalDate(), gameDate.toLocalDate())) {
                LogHelper.d(TAG, "current date doesn't match the selected date. Don't refresh.");
                return;
            }

            // Periodic refreshes bypass the cache, unlike the first load in onActivityCreated.
            fetchScoreboard(gameDate.toLocalDate());
            // Removing first keeps at most one pending copy of this runnable in the queue.
            handler.removeCallbacks(this);

            // With the default of 15 seconds, the next run is posted 15000 ms later.
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(scoreboardRefreshInterval));
        }
    };

    /**
     * Each navigation method stores the game on the application before starting
     * TransitionGamedayActivity. The four navigation methods differ only in the ShowGameView
     * value; here it is "boxscore".
     */
    private void processBoxScoreClicked() {
        if (displayedGameFlags == null) return;

        GamedayApplication.getInstance().setGameFromContext(displayedGameFlags);
        Intent gamedayBoxScoreIntent = new Intent(getActivity(), TransitionGamedayActivity.class);
        gamedayBoxScoreIntent.putExtra("flowFromAction", true);
        gamedayBoxScoreIntent.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", "boxscore");
        // team is dereferenced without a null check, so these navigation methods need the team
        // argument to have been supplied.
        gamedayBoxScoreIntent.putExtra("teamtrafficflag", team._clubId); //override traffic flags
        startActivity(gamedayBoxScoreIntent);
    }

    /**
     * This opens TransitionGamedayActivity with the "game" view.
     */
    private void processGamedayClick() {
        if (displayedGameFlags == null) return;

        GamedayApplication.getInstance().setGameFromContext(displayedGameFlags);
        Intent gamedayIntent = new Intent(getActivity(), TransitionGamedayActivity.class);
        gamedayIntent.putExtra("flowFromAction", true);
        gamedayIntent.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", "game");
        gamedayIntent.putExtra("teamtrafficflag", team._clubId); //override traffic flags

        startActivity(gamedayIntent);
    }

    /**
     * This opens TransitionGamedayActivity with the "videos" view.
     */
    private void processHighlightClicked() {
        if (displayedGameFlags == null) return;

        GamedayApplication.getInstance().setGameFromContext(displayedGameFlags);
        Intent gamedayBoxScoreIntent = new Intent(getActivity(), TransitionGamedayActivity.class);
        gamedayBoxScoreIntent.putExtra("flowFromAction", true);
        gamedayBoxScoreIntent.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", "videos");
        gamedayBoxScoreIntent.putExtra("teamtrafficflag", team._clubId); //override traffic flags
        startActivity(gamedayBoxScoreIntent);
    }

    /**
     * This opens TransitionGamedayActivity with the "plays" view.
     */
    private void processPlaysClicked() {
        if (displayedGameFlags == null) return;

        GamedayApplication.getInstance().setGameFromContext(displayedGameFlags);
        // Go to game live tab//start the transition activity

        Intent intent = new Intent(getActivity(), TransitionGamedayActivity.class);
        intent.putExtra("flowFromAction", true);
        intent.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", "plays");
        intent.putExtra("teamtrafficflag", team._clubId); //override traffic flags
        startActivity(intent);
    }
   /**
    * The click is tracked only when PlayVideoHelper reports that playback started. The live
    * look-in banner in onActivityCreated also calls this method.
    */
   private void processLiveLookInClicked() {
        if (displayedGameFlags == null) return;

        if ( PlayVideoHelper.playLiveLookin(getActivity(), displayedGameFlags) ) {
            AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Live Look-In Click");
        }
    }

    /**
     * Tickets are for the game's home team, which may differ from the page's team.
     */
    private void processTicketsClicked() {

        if (displayedGameFlags == null || team == null) return;

        String homeTeamCode = displayedGameFlags.getHomeTeamAbbreviation();
        // For example, a home abbreviation of "ABC" gives "abc". An empty or null abbreviation
        // falls back to the page team's code, lowercased.
        String gameTeamCode = !TextUtils.isEmpty(homeTeamCode) ?
            homeTeamCode.toLowerCase() : team._teamCode.toLowerCase();

        TeamModel gameTeam = teamHelper.getTeamModelByTeamCode(gameTeamCode);

        String ticketsURL = displayedGameFlags.getTicketsLink();

    	Intent intent = new Intent(getActivity(), EmbeddedWebViewActivity.class);
    	intent.putExtra("actionBar_setAsUpEnabled", true);
    	// The web view title comes from an override string resource.
    	intent.putExtra("actionBar_title", overrideStrings.getString(2131231598));
        intent.putExtra("team", gameTeam);
    	intent.putExtra("url", ticketsURL);

        // if home team tickets link, don't display interstitial
        if (!gameTeamCode.equals(team._teamCode)) {
            DialogUtil.createTicketsInterstitial(getActivity(), intent).show();
        } else {
            startActivity(intent);
        }
    }

    /**
     * The audio game is stored on the application before its audio intent is requested.
     */
    private void processAudioClicked() {

        if (displayedGameFlags == null) return;
        GamedayApplication.getInstance().setGameToPlayAudio(displayedGameFlags);

        Intent playGameIntent = GamedayApplication.getInstance().getAudioIntent();
        // The activity is started from the host activity with request code 1000, so the result
        // goes to the activity's onActivityResult rather than to this fragment's.
        getActivity().startActivityForResult(playGameIntent, 1000);
    }

    /**
     * The electronic program guide is used without a null check.
     */
    private void processVideoClicked() {
        if (displayedGameFlags == null) return;

        GamedayApplication.getInstance().setSelectedGame(displayedGameFlags.getGame());
        ElectronicProgramGuide epg = displayedGameFlags.getElectronicProgramGuide();
        Context context = getActivity();

        // With playable multi-angle feeds, the video activity is opened with the game's date
        // parameter and id. Otherwise PlayVideoHelper decides, and a failure is only logged.
        if (epg.hasPlayableFeeds() && epg.hasMultiAngleFeeds()) {
            Intent intent = MlbTvActivity.newIntent(getActivity(), DateUtil.getDateParam(displayedGameFlags.getDate().toLocalDate()), displayedGameFlags.getGameId(), true);
            context.startActivity(intent);
        } else {
            boolean launched = PlayVideoHelper.playMLBTVGame(context, displayedGameFlags, true, featureManager);

            if (launched) {
                LogHelper.d(TAG, "started playing video");
            } else {
                LogHelper.e(TAG, "unable to play video");
            }
        }

    }




    // callback listener

    private GameActionView.ActionButtonClickListener actionButtonClickListener =
            new GameActionView.ActionButtonClickListener() {
                // Each callback delegates to a process method. onMasks_clicked and
                // onGamedayEndGameClicked take no action here, and onOverflowClicked returns true
                // without doing anything else.
                @Override
                public void onMasks_clicked() {

                }
                @Override
                public void onVideoClicked() {
                    processVideoClicked();
                }

                @Override
                public void onAudioClicked() {
                    processAudioClicked();
                }

                @Override
                public void onBoxScoreClicked() {
                    processBoxScoreClicked();
                }

                @Override
                public void onGamedayClicked() {
                    processGamedayClick();
                }

                @Override
                public void onPlaysClicked() {
                    processPlaysClicked();
                }

                @Override
                public void onHighlightsClicked() {
                    processHighlightClicked();
                }

                @Override
                public void onLiveLookInClicked() {
                    processLiveLookInClicked();
                }

                @Override
                public void onTicketsClicked() {
                    processTicketsClicked();
                }

                @Override
                public void onGamedayEndGameClicked() {

                }

                @Override
                public boolean onOverflowClicked(ImageView overflowButton) {
                    return true;
                }
            };

    /**
     * The order is status label, then the main content, then the buttons. A suspended game always
     * gets the line score, even when it counts as before game progress.
     */
    private void showGame(GameFlags gameFlags) {

        gameStatusLabel.updateStatus(gameFlags);

        if (gameFlags.isGameSuspended()) {
            showLineScore(gameFlags);
        } else if (gameFlags.beforeGameProgress() && !gameFlags.isGameWarmup()) {
            showGamePreview(gameFlags);
        } else {
            showLineScore(gameFlags);
        }

        displayContentButtons(gameFlags);
    }

    /**
     * The action buttons are rebuilt from scratch on every call, so a refresh never leaves buttons
     * from an earlier game state.
     */
    private void displayContentButtons(GameFlags gameFlags) {

        gameActionView.setVisibility(View.VISIBLE);

        boolean gamedayEnabled  = GamedayApplication.getInstance().isGamedaySupported();
        boolean isMLBTVEnabled  = GamedayApplication.supportsMLBtv();
        String audioScenario    = GamedayApplication.getInstance().getAudioPlaybackScenario();
        GamedayApplication.getInstance().getMLBTVPlaybackScenario();
        ElectronicProgramGuide epg = gameFlags.getElectronicProgramGuide();

        // Everything is hidden first, and each branch below shows only what applies to the current
        // phase.
        gameActionView.hideAll();

        // The live look-in banner needs three conditions: a feed for the current look-in playback
        // scenario, platform video support, and the feature flag.
        boolean showLiveLookinAction = (gameFlags.hasLiveLookinFeed(GamedayApplication.getInstance().getLookinPlaybackScenario())
                && GamedayApplication.supportsMLBtv()
                && featureManager.isAndroidFeatureAvailable("mobile.atBatAccess"));

        // The live look-in banner takes the place of the post-season row.
        if (showLiveLookinAction) {
            gameLiveLookinContainer.setVisibility(View.VISIBLE);
            postSeasonContainer.setVisibility(View.GONE);
        } else {
            // Without live look-in, only the label inside the banner is hidden. The post-season
            // row is shown for post-season or tie-breaker games.
            gameLiveLookinIndicator.setVisibility(View.GONE);
                 if (gameFlags.isPostSeasonGame() || gameFlags.isTieBreaker()) {
                  postSeasonContainer.setVisibility(View.VISIBLE);
                  setupPostSeasonSeriesInformation(gameFlags);
            }
        }

        // GameFlags supplies the label, and an empty label hides the indicator.
        setSpecialGameIndicator(gameFlags.setSpecialGameIndicator());

        // There are three phases: before the game (not in warmup), ended (not in warmup), and
        // everything else, which includes warmup. A game in warmup falls through to the
        // in-progress branch.
        if (gameFlags.beforeGameProgress() && !gameFlags.isGameWarmup()) {

            if (gamedayEnabled) {
                if (isMLBTVEnabled && epg.hasPlayableFeeds()) {
                    gameActionView.showVideo();
                }

                if (gameFlags.hasPlayableAudio(audioScenario)) {
                    gameActionView.showAudio();
                }

                // Before the game starts, the video, audio and main Gameday buttons appear only
                // when Gameday is supported. The tickets icon does not depend on that.
                gameActionView.showGamedayMain(overrideStrings.getString(2131231581));
            }

            // before game, we show tickets if applicable
            if (gameFlags.hasSaleableTickets()) {
                gameActionView.showTicketsIcon();
            } else {
                gameActionView.hideTicketsIcon();
            }

        } else if (gameFlags.gameEnd() && !gameFlags.isGameWarmup()) {
            // After the game ends, box score and plays are shown, and highlights appear only when
            // there is no playable video.
            if (gamedayEnabled) {
                gameActionView.showGamedayMain(overrideStrings.getString(2131231584));
                gameActionView.showGamedayBoxScore();
                gameActionView.showGamedayPlays();

                if (isMLBTVEnabled && epg.hasPlayableFeeds()) {
                    gameActionView.showVideo();
                } else {
                    gameActionView.showGamedayHighlights();
                }
            }

        } else if (gamedayEnabled) {
            //during game, show buttons for available actions
            if (isMLBTVEnabled && epg.hasPlayableFeeds()) {
                gameActionView.showVideo();
            }

            if (gameFlags.hasPlayableAudio(audioScenario)) {
                gameActionView.showAudio();
            }

            // During the game, box score and plays sit alongside the main Gameday button, and
            // tickets still follow the saleable state.
            gameActionView.showGamedayBoxScore();
            gameActionView.showGamedayMain(overrideStrings.getString(2131231576));
            gameActionView.showGamedayPlays();

            if (gameFlags.hasSaleableTickets()) {
                gameActionView.showTicketsIcon();
            } else {
                gameActionView.hideTicketsIcon();
            }
        }
    }

    /**
     * Before the game ends, and while it is not suspended, the label is a formatted string with
     * the broadcaster name. Otherwise it is the series blurb, and the short form is used when
     * hide-score is enabled.
     */
    private void setupPostSeasonSeriesInformation(final GameFlags gameFlags) {
        String seriesBlurb;

        if (gameFlags.beforeGameEnd() && !gameFlags.isGameSuspended()) {
            seriesBlurb =
                overrideStrings.getStringWithFormat(
                    2131231284,
                    new Object[] {gameFlags.getBroadcasterName()});
        } else {
            if ( preferencesWrapper.isHideScoreEnabled()) {
                seriesBlurb = gameFlags.getShortSeriesBlurb(false);
            } else {
                seriesBlurb = gameFlags.getSeriesBlurb(gameDate.toLocalDate());
            }

            // For example, an unfinished game with blurb "S" and broadcaster "B" shows "S - B"; an
            // ended game shows just "S".
            if (!gameFlags.gameEnd() && !TextUtils.isEmpty(gameFlags.getBroadcasterName()))
                seriesBlurb += " - " + gameFlags.getBroadcasterName();

        }

        postSeasonSeriesStatusLabel.setText(seriesBlurb);
        postSeasonSeriesStatusLabel.setClickable(true);
        // The listener is replaced on each refresh, so a tap always uses the latest GameFlags.
        postSeasonSeriesStatusLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = gameFlags.getSeriesDetailURL();

                // The page title uses the no-argument blurb, not the date-based or short form
                // shown in the label.
                final String pageTitle = gameFlags.getSeriesBlurb();
                PlayVideoHelper.loadIntentForWebViews(getActivity(), url, pageTitle);
            }
        });
    }

    /**
     * The preview and the line score are mutually exclusive, and both hide the progress and reload
     * views.
     */
    private void showGamePreview(GameFlags gameFlags) {

        progressBar.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);

        lineScoreView.setVisibility(View.GONE);

        gamePreview.updateGamePreview(gameFlags, preferencesWrapper);
        gamePreview.setVisibility(View.VISIBLE);
    }

    private void showLineScore(GameFlags gameFlags) {
        progressBar.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);

        gamePreview.setVisibility(View.GONE);

        // The line score is given the fragment's game date, not a date from GameFlags.
        lineScoreView.updateLineScore(gameFlags.getGame(), gameFlags, gameDate.toLocalDate());
        lineScoreView.setVisibility(View.VISIBLE);
    }

    /**
     * Loading does not hide any content already on screen.
     */
    private void showLoading() {
        reloadView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows and prepares the reload ui.
     */
    private void showReload() {

        // The action view is hidden as well; displayContentButtons makes it visible again on the
        // next successful game.
        gamePreview.setVisibility(View.GONE);
        lineScoreView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        gameActionView.setVisibility(View.GONE);

        reloadView.setVisibility(View.VISIBLE);
    }

    /**
     * Most recent scoreboard request; cancelled when a new one is started.
     */
    private AsyncTask<LocalDate, Void, JSONObject> lastScoreboardRequest;

    /**
     * This forced fetch is used by the refresh loop and by a reload tap.
     */
    private void fetchScoreboard(LocalDate date) {
        fetchScoreboard(date, true);
    }

    /**
     * This fetch is used once, for the first display in onActivityCreated.
     */
    private void fetchCachedScoreboard(LocalDate date) {
        fetchScoreboard(date, false);
    }

    private void fetchScoreboard(LocalDate date, boolean forceRefresh) {
        // cancel(true) asks the previous task to stop, interrupting its thread if it is running,
        // so only the newest request is kept in lastScoreboardRequest.
        if (lastScoreboardRequest != null) {
            lastScoreboardRequest.cancel(true);
        }

        DownloadScoreboardTask downloadScoreboardTask = new DownloadScoreboardTask(scoreboardResponse);
        downloadScoreboardTask.setForceRefresh(forceRefresh);
        // execute returns the task itself, which is kept so that it can be cancelled later.
        lastScoreboardRequest = downloadScoreboardTask.execute(date);
    }

    /**
     * Creates a background with the given color. A scrim will be above the color to help with contrast of white text.
     */
    private Drawable generateBackground(String color) throws IllegalArgumentException {
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse. The
        // color is the bottom layer and the scrim is drawn on top of it.
        Drawable scrim = ContextCompat.getDrawable(getContext(), 2130838575);
        return new LayerDrawable(new Drawable[]{
                new ColorDrawable(Color.parseColor(color)),
                scrim
        });
    }

    /**
     * Some subviews may have information cached based on the current day. Add a check to make sure they stay fresh and
     * correct.
     */
    private void startAutoUpdates() {
        // The first refresh runs one full interval later, not at once, because the cached load in
        // onActivityCreated covers the initial display.
        autoUpdatesRunning = true;
        handler.removeCallbacks(refreshDetailsRunnable);

        int refreshIntervalInMillis = (int) TimeUnit.SECONDS.toMillis(scoreboardRefreshInterval);

        // With the default of 15 seconds, this posts the first refresh after 15000 ms.
        handler.postDelayed(refreshDetailsRunnable, refreshIntervalInMillis);

        // only show loading if there isn't an existing displayed game.
        if (displayedGameFlags == null)
            showLoading();
    }

    /**
     * This cancels both the pending refresh and any request still in flight, then clears the task
     * reference.
     */
    private void stopAutoUpdates() {
        autoUpdatesRunning = false;
        handler.removeCallbacks(refreshDetailsRunnable);

        if (lastScoreboardRequest != null) {
            lastScoreboardRequest.cancel(true);
        }
        lastScoreboardRequest = null;
    }


    // Constructors and Lifecycle

    public static TeamHomeGameDataFragment newInstance(String gameId, DateTime gameDate, TeamModel team, boolean isResumeFromSet) {

        // Every value the fragment needs is put in the arguments, so it survives being recreated
        // by the framework.
        Bundle args = new Bundle();
        args.putString(ARGUMENT_GAME_ID, gameId);
        args.putSerializable(ARGUMENT_GAME_DATE, gameDate);
        args.putSerializable(ARGUMENT_TEAM_MODEL, team);
        args.putSerializable(ARGUMENT_GAME_RESUMEFROM, isResumeFromSet);

        TeamHomeGameDataFragment frag = new TeamHomeGameDataFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting here makes the injected fields ready before onCreate and onCreateView run.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        // SharedPreferences holds listeners weakly, so the listener is kept in a field. It stays
        // registered until onDestroy.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(scoreboardPreferenceListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view looked up below comes from this one layout and is assumed to exist in it.
        View view = inflater.inflate(2130903197, container, false);

        gamePreview = (TeamScoreboardPreview) view.findViewById(R.id.game_preview);
        lineScoreView = (LineScoreView) view.findViewById(R.id.linescore_view);
        gameActionView = (GameActionView) view.findViewById(R.id.game_action_view);
        gameStatusLabel = (TeamScoreboardStatusLabel) view.findViewById(R.id.game_info_status_label);

        // Button taps are routed to the process methods through the listener field.
        gameActionView.setActionButtonClickListener(actionButtonClickListener);

        reloadView = (DarkReloadView) view.findViewById(R.id.reload_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        gameLiveLookinContainer = view.findViewById(R.id.game_info_live_look_in_container);
        gameLiveLookinIndicator = (TextView) view.findViewById(R.id.game_info_live_look_in_label);
        gameLiveLookinBadge = (ImageView) view.findViewById(R.id.game_info_live_look_in_badge);

        // The look-in badge is drawn from an SVG asset.
        ImageHelper.setSVG(gameLiveLookinBadge, "icon_lookin");

        specialGameIndicator = (TextView) view.findViewById(R.id.special_game_indicator);

        postSeasonContainer = view.findViewById(R.id.game_info_postseason_series_status_layout);
        postSeasonSeriesStatusLabel = (TextView) view.findViewById(R.id.game_info_postseason_series_status);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The interval is read here, before onStart can start auto-updates.
        scoreboardRefreshInterval = getScoreboardRefreshInterval();

        Bundle extras = getArguments();
        if (extras != null) {
            gameId = extras.getString(ARGUMENT_GAME_ID);
            gameDate = (DateTime) extras.getSerializable(ARGUMENT_GAME_DATE);
            isResumeFromSet = extras.getBoolean(ARGUMENT_GAME_RESUMEFROM);

            // The team is read only when its key is present; otherwise team stays null.
            if (extras.containsKey(ARGUMENT_TEAM_MODEL)) {
                team = (TeamModel) extras.getSerializable(ARGUMENT_TEAM_MODEL);

                if (!TextUtils.isEmpty(team._colorCode)) {
                }
            }
        }


        // INVISIBLE keeps the action view's space in the layout until displayContentButtons makes
        // it visible.
        gameActionView.setVisibility(View.INVISIBLE);

        // A reload tap forces a network fetch for the same game date.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchScoreboard(gameDate.toLocalDate());
            }
        });

        //Click on Live Look In banner on Team home page
        gameLiveLookinContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processLiveLookInClicked();
            }
        });

        // The cached load shows data quickly; forced refreshes follow only if auto-updates start.
        fetchCachedScoreboard(gameDate.toLocalDate());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This redraws from the last parsed game, including data received while the fragment was
        // not added.
        if (displayedGameFlags != null) {
            showGame(displayedGameFlags);
        }
    }

    @Override
    public void onStart() {
        // gameDate must be set here, since it is logged and compared before anything else happens.
        LogHelper.d(TAG, "start of frag for " + gameDate.getMillis());
        super.onStart();

        ScoreboardCalendarFactory calendarFactory = new ScoreboardCalendarFactory();
        ScoreboardCalendar calendar = calendarFactory.create();

        // Auto-updates start only when the game date matches the scoreboard calendar's day.
        if (DateUtil.areSameDayOfMonth(gameDate.toLocalDate(), calendar.getCalendar()))
            startAutoUpdates();
    }

    @Override
    public void onStop() {
        LogHelper.d(TAG, "stop of frag for " + gameDate.getMillis());
        super.onStop();

        // Stopping here means no scoreboard requests run while the fragment is not visible.
        stopAutoUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with the registration in onCreate.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(scoreboardPreferenceListener);
    }


    /**
     * The indicator is hidden when the label is empty or when hide-score is enabled.
     */
    public void setSpecialGameIndicator(String label) {
        if (!TextUtils.isEmpty(label) && !preferencesWrapper.isHideScoreEnabled()) {
            specialGameIndicator.setVisibility(View.VISIBLE);
            specialGameIndicator.setText(label);
        } else {
            hideSpecialGameIndicator(true);
        }
    }

    /**
     * Passing true removes the indicator from the layout (GONE); passing false keeps its space
     * (INVISIBLE).
     */
    public void hideSpecialGameIndicator(boolean hide) {
        if (hide)
            specialGameIndicator.setVisibility(View.GONE);
        else
            specialGameIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetch the user selected update interval and if there is a problem there is
     * a default value to fall back to.
     *
     * @return The user "preference" for a scoreboard refresh interval
     */
    private int getScoreboardRefreshInterval() {
        // The value is stored as a string and parsed to an integer. For example, "30" gives 30, a
        // missing value gives "15" and so 15, and "abc" logs a warning and gives 15. Zero or a
        // negative number is returned unchanged.
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

      String refreshString = preferences.getString(
                getString(2131231923),
                Integer.toString(DEFAULT_UPDATE_INTERVAL_IN_SECONDS));

        try {
            return Integer.parseInt(refreshString);
        } catch (NumberFormatException e) {
            LogHelper.w(TAG, WARNING_FAILED_TO_GET_SCOREBOARD_REFRESH_PREFERENCE, e);
        }

        return DEFAULT_UPDATE_INTERVAL_IN_SECONDS;
    }
}
