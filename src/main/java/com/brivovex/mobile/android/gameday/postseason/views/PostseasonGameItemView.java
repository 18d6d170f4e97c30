/*
 * A postseason game box that inflates one fixed layout, caches its child views and fills them from
 * a PostseasonGame. populateView is the entry point: it clears every field, stores the postseason
 * and scoreboard flag objects, sorts the game into one of the GAME_STATE values (using scoreboard
 * flags when present), then fills team names, game number, scores, basepad, status text and
 * watch-on info in that order. After that it applies the necessary-game styling and the subclass
 * background. Nearly every populate method reads the two flag fields, so those methods only work
 * after populateView has set them. Subclasses supply the pregame status, background colour and
 * game-label rule, and may override the watch-on hooks.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.PostseasonLookupGameFlags;
import com.brivovex.mobile.android.gameday.models.BasePitcherModel;
import com.brivovex.mobile.android.gameday.models.BatterModel;
import com.brivovex.mobile.android.gameday.models.PitcherModel;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonGame;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.scoreboard.HideScoresInterface;
import com.brivovex.mobile.android.gameday.util.DeviceMetricHelper;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.views.PresentedByView;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

public abstract class PostseasonGameItemView extends FrameLayout implements
        HideScoresInterface {

    /**
     * Used only as the log tag for the basepad lookup warning in setBasepadInfo.
     */
    private static final String TAG = PostseasonGameItemView.class
            .getSimpleName();

    // valid game state constants
    protected static final int GAME_STATE_INVALID = -1;
    /**
     * getGameState returns these values, and populateScores, populateBasePad,
     * populateStatusContainer and populateView compare them with ==. GAME_STATE_INVALID falls into
     * the branches that show nothing.
     */
    protected static final int GAME_STATE_SUSP = 0;
    protected static final int GAME_STATE_PREGAME = 1;
    protected static final int GAME_STATE_LIVE = 2;
    protected static final int GAME_STATE_FINAL = 3;

    /**
     * Shared by pitchers (wins, losses, ERA) and batters (hits, at-bats, average). For example, 1,
     * 0 and "2.45" give "(1-0, 2.45)".
     */
    private static final String FORMAT_PLAYER_RECORD = "(%d-%d, %s)";
    /**
     * Holds a bold tag, which renders because the text is passed through Html.fromHtml in
     * setExtrasLineText. For example, label "Pitcher", a name and the record give "Pitcher:
     * <b>name</b> (1-0, 2.45)".
     */
    private static final String FORMAT_PLAYER_INFO = "%s: <b>%s</b> %s";
    private static final String FORMAT_PLAYER_PROBABLE = "%s: %s";

    /**
     * Two balls and one strike give "2-1, ". The trailing comma and space lead into the outs text,
     * which sits in its own TextView.
     */
    private static final String FORMAT_GAME_COUNT = "%d-%d, ";
    /**
     * Outs count followed by the localized outs label, for example "2 " plus the label.
     */
    private static final String FORMAT_OUT_COUNT = "%d %s";

    /**
     * Appended as a small superscript to the game number by setGameNumber when the game is flagged
     * necessary.
     */
    private static final String IF_NECESSARY_INDICATOR = "*";

    /**
     * Layout root whose left padding showGameNumberContainer switches between 0 and 10dp.
     */
    ViewGroup rootView;

    // game items
    ViewGroup gameNumberContainer;
    TextView gameLabelTextView;
    TextView gameNumberTextView;

    // teams
    TextView awayTeamTextView;
    TextView homeTeamTextView;

    // scores, basepad, and status items
    ViewGroup scoresContainer;
    TextView awayTeamScore;
    TextView homeTeamScore;

    ViewGroup basepadContainer;
    ImageView basepad;
    TextView countTextView;
    TextView outsTextView;

    TextView inningTextView;
    TextView statusTextView;
    TextView specialGameTextView;
    /**
     * Sponsor-style view with a text prefix and a station image. The live, final and suspended
     * status paths hide it.
     */
    PresentedByView watchonLabel;

    // extras container (use for game info or tv station)
    ViewGroup extrasContainer;
    TextView extrasLine1;
    TextView extrasLine2;
    /**
     * Also a sponsor-style view. It carries the "watch on" station line for live games, set
     * through setWatchOnLabelLine3.
     */
    PresentedByView extrasLine3;

    // filler view to take up extra space
    View filler;

    /**
     * May be null. When present it takes precedence over psGameFlags for game state, scores,
     * basepad and the live and final texts. psGameFlags is read without a null check in
     * populateTeamInfo, populateGameNumber, populateSuspendedGameStatus, populateScores and
     * populateView.
     */
    protected GameFlags scoreboardGameFlags;
    protected PostseasonLookupGameFlags psGameFlags;

    /**
     * Set by the Dagger injection in the constructor, which runs before any populate call can use
     * it for labels.
     */
    @Inject
    OverrideStrings overrideStrings;

    /**
     * Supplies the hide-scores setting, checked by populateView, populateFinalGameStatus and
     * setSpecialGameLabel.
     */
    @Inject
    PreferencesWrapper preferences;

    /**
     * Delegates with null attributes and, through the next constructor, a default style of 0.
     */
    public PostseasonGameItemView(Context context) {
        this(context, null);
    }

    public PostseasonGameItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostseasonGameItemView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

        // require Dagger injection before proceeding
        DaggerInjector.getInstance().getComponent().inject(this);

        // Inflating with this as the parent attaches the layout to this FrameLayout.
        // initializeReferences must come after it, because findViewById only finds the views once
        // they are inflated.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.postseason_gamebox, this);

        initializeReferences();
    }

    /**
     * Caches each child view by id. The casts assume the layout declares matching view types; a
     * mismatch throws ClassCastException at construction.
     */
    private void initializeReferences() {
        rootView = (ViewGroup) findViewById(R.id.postseason_gameBox_root);
        gameNumberContainer = (ViewGroup) findViewById(R.id.postseason_gameBox_game_number_container);
        gameLabelTextView = (TextView) findViewById(R.id.postseason_gameBox_game_label);
        gameNumberTextView = (TextView) findViewById(R.id.postseason_gameBox_game_number);
        awayTeamTextView = (TextView) findViewById(R.id.postseason_gameBox_away_slug);
        homeTeamTextView = (TextView) findViewById(R.id.postseason_gameBox_home_slug);
        scoresContainer = (ViewGroup) findViewById(R.id.postseason_gameBox_scores_container);
        awayTeamScore = (TextView) findViewById(R.id.postseason_gameBox_away_score);
        homeTeamScore = (TextView) findViewById(R.id.postseason_gameBox_home_score);
        basepadContainer = (ViewGroup) findViewById(R.id.postseason_gameBox_bases_container);
        basepad = (ImageView) findViewById(R.id.postseason_gameBox_bases);
        countTextView = (TextView) findViewById(R.id.postseason_gameBox_count);
        outsTextView = (TextView) findViewById(R.id.postseason_gameBox_outs);
        inningTextView = (TextView) findViewById(R.id.postseason_gameBox_inning);
        statusTextView = (TextView) findViewById(R.id.postseason_gameBox_game_status);
        specialGameTextView = (TextView) findViewById(R.id.postseason_gameBox_special_game_label);
        watchonLabel = (PresentedByView) findViewById(R.id.postseason_gameBox_watch_on);
        extrasContainer = (ViewGroup) findViewById(R.id.postseason_gameBox_extras_container);
        extrasLine1 = (TextView) findViewById(R.id.postseason_gameBox_extras_line_one);
        extrasLine2 = (TextView) findViewById(R.id.postseason_gameBox_extras_line_two);
        extrasLine3 = (PresentedByView) findViewById(R.id.postseason_gameBox_extras_line_three);
        filler = findViewById(R.id.postseason_gameBox_filler);
    }

    /**
     * return string to be shown in game status field for live game
     *
     * @param gameFlags current game flag
     * @return string to show for game flags
     */
    private String getLiveGameStatus(BaseGameFlags gameFlags) {
        // Both strings start empty, so the method returns "" when no flag matches.
        String gameStatusText = "";
        String teamTookChallenge = "";

        // Ceremony, suspended and delayed take priority in that order. Challenge, umpire review
        // and replay are only considered when none of those three is set.
        if (gameFlags.isGameCeremony()) {
            gameStatusText = overrideStrings.getString(R.string.live_ceremony);
        } else if (gameFlags.isGameSuspended()) {
            gameStatusText = overrideStrings
                    .getString(R.string.label_suspended);
        } else if (gameFlags.isGameDelayed()) {
            gameStatusText = overrideStrings.getString(R.string.label_delayed);
        } else {
            if (gameFlags.isManagerChallenge()) {
                gameStatusText = overrideStrings
                        .getString(R.string.label_manager_challenge);
                // When the flags name a team, it is put in front of the label. For example, team
                // "ABC" and label "Challenge" give "ABC Challenge".
                teamTookChallenge = gameFlags.getChallengeTeam();
                if (!TextUtils.isEmpty(teamTookChallenge)) {
                    gameStatusText = String.format("%s %s", teamTookChallenge,
                            gameStatusText);
                }
            } else if (gameFlags.isUmpireReview()) {
                gameStatusText = overrideStrings
                        .getString(R.string.label_umpire_review);
            } else if (gameFlags.isGameReplay()) {
                gameStatusText = overrideStrings
                        .getString(R.string.label_replay);
            }
        }

        return gameStatusText;
    }

    /**
     * return string to be shown in the game status field for pre-game
     *
     * @param hideStartTime whether to hide start time
     * @param gameFlags     game flags
     * @return string for pre-game status field
     */
    private String getPreGameStatus(boolean hideStartTime, BaseGameFlags gameFlags) {
        // Stays empty when no special state applies, which lets the start-time branch below run.
        String gameStatusText = "";

        // special game states take precedence over the start time
        if (gameFlags.isGameCeremony()) {
            // Precedence order: ceremony, warmup, postponed, cancelled, forfeit, suspended, the
            // isGame2 case, then delayed start. Only the first match sets the text.
            gameStatusText = overrideStrings
                    .getString(R.string.label_ceremony);
        } else if (gameFlags.isGameWarmup()) {
            gameStatusText = overrideStrings.getString(R.string.live_warmup);
        } else if (gameFlags.isGamePostPoned()) {
            gameStatusText = overrideStrings
                    .getString(R.string.label_postponed);
        } else if (gameFlags.isGameCancelled()) {
            gameStatusText = overrideStrings.getString(R.string.label_cancelled);
        } else if (gameFlags.isGameForfeit()) {
            gameStatusText = overrideStrings.getString(R.string.label_forfeit);
        } else if (gameFlags.isGameSuspended()) {
            gameStatusText = overrideStrings
                    .getString(R.string.label_suspended);
        } else if (gameFlags.isGame2()) {
            gameStatusText = overrideStrings.getString(R.string.label_2);
        } else if (gameFlags.isGameDelayedStart()) {
            gameStatusText = overrideStrings.getString(R.string.label_delayed);
        }

        // if the game label is empty and start time can be shown, show the game start time
        if (TextUtils.isEmpty(gameStatusText) && !hideStartTime) {
            // A TBD start shows the TBD label instead of a formatted time. With hideStartTime
            // true, neither is shown and the result can stay "".
            if (gameFlags.isTbd()) {
                gameStatusText = overrideStrings
                        .getString(R.string.label_time_tbd);
            } else {
                // The 12-hour pattern with am/pm and zone is passed to the flags object, which
                // produces the display string.
                gameStatusText = gameFlags.getDisplayStartTime("h:mm a z");
            }
        }

        return gameStatusText;
    }

    /**
     * Maps a station name to a bundled drawable id, returning 0 for an empty name. getIdentifier
     * also returns 0 when no drawable matches, so callers treat 0 as "no image".
     */
    private int getTvStationResourceId(String tvStation) {
        if (TextUtils.isEmpty(tvStation)) {
            return 0;
        }

        // Resources and package name come from the application instance rather than from this
        // view's context.
        GamedayApplication app = GamedayApplication.getInstance();
        Resources res = app.getResources();
        String packageName = app.getPackageName();

        // converts "/" to "_" and spaces to empty.
        tvStation = tvStation.replace("/", "_").replace(" ", "");

        int resId = res.getIdentifier("tv_station_" + tvStation.toLowerCase(),
                "drawable", packageName);

        return resId;
    }

    /**
     * Applies one of two style sets. Necessary games get the highlighted styles and sponsor images
     * at alpha 127 (about half of 255). Other games get the default styles with fully opaque
     * images at 255.
     */
    private void updateGameItemStyle(boolean isNecessaryGame) {
        if (isNecessaryGame) {
            // Uses the setTextAppearance(Context, int) overload. It changes text appearance only
            // and leaves the text already set.
            gameNumberTextView.setTextAppearance(getContext(), R.style.PostseasonGamenumberNecessary);
            gameLabelTextView.setTextAppearance(getContext(), R.style.PostseasonGamenumberHighlighted);
            awayTeamTextView.setTextAppearance(getContext(), R.style.PostseasonGameItemHighlighted);
            homeTeamTextView.setTextAppearance(getContext(), R.style.PostseasonGameItemHighlighted);
            awayTeamScore.setTextAppearance(getContext(), R.style.PostseasonGameScoreHighlighted);
            homeTeamScore.setTextAppearance(getContext(), R.style.PostseasonGameScoreHighlighted);
            countTextView.setTextAppearance(getContext(), R.style.PostseasonGameStatusHighlighted);
            outsTextView.setTextAppearance(getContext(), R.style.PostseasonGameStatusHighlighted);
            inningTextView.setTextAppearance(getContext(), R.style.PostseasonGameInningHighlighted);
            statusTextView.setTextAppearance(getContext(), R.style.PostseasonGameStatusContainerHighlighted);
            specialGameTextView.setTextAppearance(getContext(), R.style.PostseasonGameSpecialGameHighlighted);
            extrasLine1.setTextAppearance(getContext(), R.style.PostseasonGameMatchup);
            extrasLine2.setTextAppearance(getContext(), R.style.PostseasonGameMatchup);
            extrasLine3.setSponsorTextAppearance(getContext(), R.style.PostseasonGameItemWatchOn);
            extrasLine3.setSponsorImageAlpha(127);
            watchonLabel.setSponsorTextAppearance(getContext(), R.style.PostseasonGameItemWatchOn);
            watchonLabel.setSponsorImageAlpha(127);

        } else {
            gameNumberTextView.setTextAppearance(getContext(), R.style.PostseasonGamenumber);
            gameLabelTextView.setTextAppearance(getContext(), R.style.PostseasonGamenumberNextgame);
            awayTeamTextView.setTextAppearance(getContext(), R.style.PostseasonGameItem);
            homeTeamTextView.setTextAppearance(getContext(), R.style.PostseasonGameItem);
            awayTeamScore.setTextAppearance(getContext(), R.style.PostseasonGameScore);
            homeTeamScore.setTextAppearance(getContext(), R.style.PostseasonGameScore);
            countTextView.setTextAppearance(getContext(), R.style.PostseasonGameStatus);
            outsTextView.setTextAppearance(getContext(), R.style.PostseasonGameStatus);
            inningTextView.setTextAppearance(getContext(), R.style.PostseasonGameInning);
            statusTextView.setTextAppearance(getContext(), R.style.PostseasonGameStatusContainer);
            specialGameTextView.setTextAppearance(getContext(), R.style.PostseasonGameSpecialGame);
            extrasLine1.setTextAppearance(getContext(), R.style.PostseasonGameMatchupNextgame);
            extrasLine2.setTextAppearance(getContext(), R.style.PostseasonGameMatchupNextgame);
            extrasLine3.setSponsorTextAppearance(getContext(), R.style.PostseasonGameItemWatchOnNextgame);
            extrasLine3.setSponsorImageAlpha(255);
            watchonLabel.setSponsorTextAppearance(getContext(), R.style.PostseasonGameItemWatchOnNextgame);
            watchonLabel.setSponsorImageAlpha(255);
        }
    }

    /**
     * Classifies the flags into one state. Suspended wins over everything else. A game in warmup
     * can never be PREGAME or FINAL, so it always reaches LIVE.
     */
    protected int getGameState(BaseGameFlags gameFlags) {
        // default is the invalid state
        int gameState = GAME_STATE_INVALID;

        // game suspended overrides everything
        if (gameFlags.isGameSuspended()) {
            gameState = GAME_STATE_SUSP;
        } else if (!gameFlags.isGameWarmup() && gameFlags.beforeGameProgress()) {
            // Requires no warmup and that the game has not yet progressed.
            gameState = GAME_STATE_PREGAME;
        } else if (!gameFlags.isGameWarmup() && !gameFlags.beforeGameEnd()) {
            // Past the end check but with gameEnd false, the state stays INVALID, and the view
            // then shows no scores, basepad or status text.
            if (gameFlags.gameEnd()) {
                gameState = GAME_STATE_FINAL;
            }
        } else {
            // Reached by warmup games and by games in progress.
            gameState = GAME_STATE_LIVE;
        }

        return gameState;
    }

    /**
     * Returns "" when there is no pitcher name and showNA is false. With showNA true, it uses a
     * string fetched by raw resource id in place of the name, with an empty record.
     */
    public String getPitcherString(String teamString, BasePitcherModel pitcher, boolean showNA) {
        boolean hasPitcher = pitcher != null && !TextUtils.isEmpty(pitcher.getNameDisplayRoster());
        String pitcherStr = "";

        if (hasPitcher) {
            String pitcherRecord = String.format(FORMAT_PLAYER_RECORD,
                    pitcher.getWins(), pitcher.getLosses(), pitcher.getEra());
            pitcherStr = String.format(FORMAT_PLAYER_INFO, teamString, pitcher.getNameDisplayRoster(), pitcherRecord);
        } else if (showNA) {
            pitcherStr = String.format(FORMAT_PLAYER_INFO, teamString,
                    overrideStrings.getString(2131231064), "");
        }

        return pitcherStr;
    }

    /**
     * Uses scoreboard flags first, then postseason flags, and returns "" when both are null.
     * Subclasses can call it from populatePreGameStatusContainer.
     */
    public String getPreGameStatus(boolean hideStartTime) {
        String preGameStatus = "";
        if (scoreboardGameFlags != null) {
            preGameStatus = getPreGameStatus(hideStartTime, scoreboardGameFlags);
        } else if (psGameFlags != null) {
            preGameStatus = getPreGameStatus(hideStartTime, psGameFlags);
        }
        return preGameStatus;
    }

    /**
     * Always produces "team: " followed by the name, or by the TBD label when the name is empty.
     */
    public String getProbablePitcherString(String teamString, String pitcherName) {
        String _probablePitcher = teamString + ": ";
        if (!TextUtils.isEmpty(pitcherName)) {
            _probablePitcher += pitcherName;
        } else {
            _probablePitcher += overrideStrings.getString(R.string.label_time_tbd);
        }

        return _probablePitcher;
    }

    /**
     * Takes the scoreboard broadcaster first and falls back to the postseason station only when
     * that is empty or the scoreboard flags are null.
     */
    public String getTVStation(GameFlags gameFlags, PostseasonLookupGameFlags postseasonGameFlags) {
        String tvStation = "";
        if (gameFlags != null) {
            tvStation = gameFlags.getBroadcasterName();
        }
        if (TextUtils.isEmpty(tvStation) && postseasonGameFlags != null) {
            tvStation = postseasonGameFlags.getTvBroadcastStation();
        }

        return tvStation;
    }

    /**
     * Collapses both the basepad and the scores, so no runs or count are visible. populateView
     * calls it last when the hide-scores preference is on.
     */
    @Override
    public void hideAllScoresViews() {
        showBasepad(false, true);
        showScores(false);
    }

    /**
     * Pregame collapses the basepad (GONE). A live game with non-warmup scoreboard flags fills and
     * shows it. Every other case, including live without scoreboard flags, makes it INVISIBLE so
     * it keeps its space.
     */
    protected void populateBasePad(int gameState) {
        if (gameState == GAME_STATE_PREGAME) {
            showBasepad(false, true);
        } else if (gameState == GAME_STATE_LIVE) {
            if ((scoreboardGameFlags != null) && (!scoreboardGameFlags.isGameWarmup())) {
                int foulBalls = scoreboardGameFlags.getFoulBalls();
                int strikes = scoreboardGameFlags.getStrikes();
                int outs = scoreboardGameFlags.getOuts();

                setBasepadInfo(scoreboardGameFlags.getRunnersOnBaseStatus(), foulBalls, strikes,
                        outs);
                showBasepad(true, true);
            } else {
                showBasepad(false, false);
            }
        } else { // show nothing
            showBasepad(false, false);
        }
    }

    /**
     * Builds the final label, adding the inning count when the flags ask for it. With hide-scores
     * on, it shows the plain final label and does not touch the special-game label.
     */
    public void populateFinalGameStatus() {
        String inningStr = "";

        // in the final state, we show some specific information -
        // 1. end game final label
        // 2. number of innings when required
        showWatchOnLabel(false);

        if (scoreboardGameFlags != null && !preferences.isHideScoreEnabled()) {
            // see if we need to show the number of innings
            if (scoreboardGameFlags.showNumberOfInnings()) {
                // For example, final label "F" and inning string "10" give "F/10".
                inningStr = String.format("%s/%s",
                        overrideStrings.getString(R.string.label_end_game_final),
                        scoreboardGameFlags.getInningString());
            }

            // On the scoreboard flags, the special-game text comes from setSpecialGameIndicator;
            // on the postseason flags below, it comes from getSpecialGameIndicator.
            setSpecialGameLabel(scoreboardGameFlags.setSpecialGameIndicator());
        } else if (psGameFlags != null && !preferences.isHideScoreEnabled()) {
            // see if we need to show the number of innings
            if (psGameFlags.showNumberOfInnings()) {
                inningStr = String.format("%s/%s",
                        overrideStrings.getString(R.string.label_end_game_final),
                        psGameFlags.getInningString());
            }

            setSpecialGameLabel(psGameFlags.getSpecialGameIndicator());
        }

        // Fallback when scores are hidden, both flag objects are null, or no inning count is
        // required.
        if (TextUtils.isEmpty(inningStr)) {
            inningStr = overrideStrings.getString(R.string.label_end_game_final);
        }

        setInningLabel(inningStr);
    }

    /**
     * Wild-card and tie-breaker games hide the number container, which also gives the root 10dp of
     * left padding. Series games show the number from psGameFlags.
     */
    protected void populateGameNumber(boolean showWildCard) {
        showGameLabel(showWildCard);
        if (showWildCard) {
            // hide the game number container as this is either a wildcard
            // or tie breaker game. either way, a game number doesn't apply.
            showGameNumberContainer(false);
        } else {
            // populate the game number and necessary indicator. it is a series game.
            setGameNumber(psGameFlags.getSeriesGameNumber(),
                    psGameFlags.isNecessary());
            showGameNumberContainer(true);
        }
    }

    /**
     * The status text is computed only for replay, ceremony, delayed, suspended or warmup. The
     * challenge and review branches of getLiveGameStatus are therefore reached here only when
     * replay or warmup is also set.
     */
    public void populateLiveGameStatus() {
        showWatchOnLabel(false);

        String statusStr = "";

        // determine whether we show the game status
        boolean showGameStatus = false;
        // Scoreboard flags are preferred when present.
        BaseGameFlags flags = (scoreboardGameFlags != null) ? scoreboardGameFlags
                : psGameFlags;

        // show a status if any of these conditions are true as this is
        // a important status item that needs to be noticed
        if (flags.isGameReplay() || flags.isGameCeremony()
                || flags.isGameDelayed() || flags.isGameSuspended()
                || flags.isGameWarmup() || flags.isGameReplay()) {
            showGameStatus = true;
        }

        if (showGameStatus) {
            statusStr = getLiveGameStatus(flags);
        }

        if (scoreboardGameFlags != null) {
            String inn_state = scoreboardGameFlags.getInningState();
            String number = scoreboardGameFlags.getInningString();

            String inningNumber = "";
            if (inn_state != null) {
                // Takes the first three letters of the inning state in upper case. For example,
                // "Bottom" with inning "7" gives "BOT 7"; a null state gives " 7" with a leading
                // space.
                inningNumber = inn_state.substring(0, 3).toUpperCase();
            }

            inningNumber += " " + number;

            // During warmup the inning field shows the warmup label, and the status label keeps
            // the empty text set by reset.
            if (scoreboardGameFlags.isGameWarmup()) {
                setInningLabel(overrideStrings.getString(R.string.live_warmup));
            } else {
                setInningLabel(inningNumber);
                setStatusLabel(statusStr);
            }

            setSpecialGameLabel(scoreboardGameFlags.setSpecialGameIndicator());
        } else {
            // With no scoreboard flags, a live game shows the forming-gamecast label in place of
            // an inning.
            String startTime = overrideStrings.getString(R.string.label_forming_gamecast);
            setInningLabel(startTime);
        }
    }

    /**
     * Subclasses fill the status area for pregame games. populateStatusContainer calls this only
     * for GAME_STATE_PREGAME.
     */
    public abstract void populatePreGameStatusContainer();

    /**
     * Shows scores only for LIVE or FINAL and never during warmup. Without scoreboard flags, it
     * reads runs and warmup from psGameFlags.
     */
    protected void populateScores(int gameState) {
        String awayTeamScoreString, homeTeamScoreString;
        boolean isWarmUp;

        // retrieve the away team score, home team score and warm up
        // state. if the scoreboard game flags aren't available, we
        // try to retrieve the scores and warmup from the postseason
        // flags
        if (scoreboardGameFlags != null) {
            awayTeamScoreString = scoreboardGameFlags.getAwayTeamRuns();
            homeTeamScoreString = scoreboardGameFlags.getHomeTeamRuns();
            isWarmUp = scoreboardGameFlags.isGameWarmup();
        } else {
            awayTeamScoreString = psGameFlags.getAwayTeamRuns();
            homeTeamScoreString = psGameFlags.getHomeTeamRuns();
            isWarmUp = psGameFlags.isGameWarmup();
        }

        // hide the scores if we're in warm up
        if (isWarmUp) {
            showScores(false);
        } else if (gameState == GAME_STATE_LIVE || gameState == GAME_STATE_FINAL) {
            showScores(true);
            setHomeTeamScore(homeTeamScoreString);
            setAwayTeamScore(awayTeamScoreString);
        } else {
            showScores(false);
        }
    }

    /**
     * The suspended check stands alone, and the chain below has no suspended branch, so a
     * suspended game gets only the suspended text. INVALID fills nothing and keeps the blanks from
     * reset.
     */
    protected void populateStatusContainer(int gameState) {
        // if the game is suspended, default to this status line
        if (gameState == GAME_STATE_SUSP) {
            populateSuspendedGameStatus();
        }

        if (gameState == GAME_STATE_PREGAME) {
            populatePreGameStatusContainer();
        } else if (gameState == GAME_STATE_LIVE) {
            populateLiveGameStatus();
        } else if (gameState == GAME_STATE_FINAL) {
            populateFinalGameStatus();
        }
    }

    /**
     * Reads psGameFlags first and then replaces it with the scoreboard flags when present, so
     * psGameFlags must be non-null even when the scoreboard is used. For example, state "Top" and
     * inning "5" give "TOP 5", with the suspended label as status.
     */
    public void populateSuspendedGameStatus() {
        BaseGameFlags gameFlags = psGameFlags;
        String inn_state = psGameFlags.getInningState();
        if (scoreboardGameFlags != null) {
            gameFlags = scoreboardGameFlags;
            inn_state = scoreboardGameFlags.getInningState();
        }

        String number = gameFlags.getInningString();

        String inningNumber = "";
        if (inn_state != null) {
            inningNumber = inn_state.substring(0, 3).toUpperCase();
        }

        inningNumber += " " + number;

        String statusText = overrideStrings.getString(R.string.label_suspended);

        setInningLabel(inningNumber);
        setStatusLabel(statusText);

        showWatchOnLabel(false);
    }

    /**
     * Brief team names come only from psGameFlags. An empty name is replaced by the TBD label.
     */
    protected void populateTeamInfo() {
        String awayTeam = psGameFlags.getAwayTeamBriefName();
        String homeTeam = psGameFlags.getHomeTeamBriefName();
        if (TextUtils.isEmpty(awayTeam)) {
            awayTeam = overrideStrings.getString(R.string.label_time_tbd);
        }
        if (TextUtils.isEmpty(homeTeam)) {
            homeTeam = overrideStrings.getString(R.string.label_time_tbd);
        }

        setAwayTeamName(awayTeam);
        setHomeTeamName(homeTeam);
    }

    /**
     * reset runs first so that text and visibility left from an earlier game do not carry over
     * when this view is filled again.
     */
    public void populateView(PostseasonSeries series, PostseasonGame game) {
        reset();

        psGameFlags = game.getPostseasonGame();
        scoreboardGameFlags = game.getScoreboardGame();

        // The state comes from the scoreboard flags when available, otherwise from the postseason
        // flags.
        BaseGameFlags gameFlags = (scoreboardGameFlags != null) ? scoreboardGameFlags : psGameFlags;
        int gameState = getGameState(gameFlags);

        // set the team names based on the information available
        populateTeamInfo();

        // get if we're in a wildcard game
        boolean isWildCard = series.getSeriesNumId().getFamily() == PostseasonSeriesFamily.WILD_CARD
                || series.getSeriesNumId().getFamily() == PostseasonSeriesFamily.TIE_BREAKER;

        // Wild-card or tie-breaker series families get no series game number.
        populateGameNumber(isWildCard);
        populateScores(gameState);
        populateBasePad(gameState);
        // Runs after scores and basepad. The status methods set only labels and do not change the
        // scores or basepad visibility.
        populateStatusContainer(gameState);

        // Suspended and pregame games use the populateWatchOn hook, which does nothing in this
        // class. Live games get the TV line, and final games collapse the extras. INVALID leaves
        // the extras hidden by reset.
        if (gameState == GAME_STATE_SUSP || gameState == GAME_STATE_PREGAME) {
            populateWatchOn();
        } else if (gameState == GAME_STATE_LIVE) {
            populateWatchOnLive();
        } else if (gameState == GAME_STATE_FINAL) {
            // hides the extras view
            showExtrasContainer(false);
        }

        // The postseason game id and the series configuration's game id are passed to the
        // subclass's background hook.
        String gameID = game.getPostseasonGame().getGameId();
        String detailedGameId = series.getSeriesConfiguration().getGameId();

        // update the game item styling based on whether this is a
        // necessary game
        boolean necessaryGame = psGameFlags.isNecessary();
        // Styling runs after the text is set. setTextAppearance changes appearance only, so the
        // filled text stays.
        updateGameItemStyle(necessaryGame);

        // set the item background color
        setBackgroundColorForGame(gameID, detailedGameId);

        // Runs last so that it overrides the visibility set earlier by populateScores and
        // populateBasePad.
        if (preferences.isHideScoreEnabled()) {
            hideAllScoresViews();
        }
    }

    /**
     * Hook for subclasses. The base version leaves the watch-on label and extras untouched.
     */
    protected void populateWatchOn() {
        // do nothing in base class
    }

    /**
     * Hides extras lines one and two and keeps only the station line. setWatchOnLabelLine3 sets
     * the extras container visibility itself.
     */
    protected void populateWatchOnLive() {

        // hide the extras lines
        showExtrasLine(1, false);
        showExtrasLine(2, false);

        // set tv information
        String tvStation = getTVStation(scoreboardGameFlags, psGameFlags);
        if (!TextUtils.isEmpty(tvStation)) {
            setWatchOnLabelLine3(
                    overrideStrings.getString(R.string.label_prefix_watchon), tvStation);
        } else {
            showExtrasLine(3, false);
        }
    }

    /**
     * Clears every field to a neutral state. The basepad becomes INVISIBLE rather than GONE, and
     * hiding the game number container also applies the 10dp left padding.
     */
    public void reset() {
        // these are visual status that need to be hidden.
        showGameNumberContainer(false);
        showBasepad(false, false);
        showScores(false);

        setAwayTeamName("");
        setHomeTeamName("");
        setAwayTeamScore("");
        setHomeTeamScore("");
        setInningLabel("");
        setStatusLabel("");
        showSpecialGameLabel(false);

        // hide the extras containers
        showExtrasContainer(false);
        setExtrasLineText(1, "");
        setExtrasLineText(2, "");
        // The three lines are blanked through setExtrasLineText, so each receives
        // Html.fromHtml("").
        setExtrasLineText(3, "");
    }

    /**
     * Counterpart of hideAllScoresViews. It shows the basepad container and collapses the scores.
     */
    public void resetAllScoresViews() {
        boolean isLive = (
                scoreboardGameFlags != null && !scoreboardGameFlags.isGameWarmup());
        showBasepad(true, isLive);
        showScores(false);
    }

    public void setAwayTeamName(String teamName) {
        awayTeamTextView.setText(teamName);
    }

    public void setAwayTeamScore(String score) {
        awayTeamScore.setText(score);
    }

    /**
     * Loads the drawable named "ic_scoreboard_bases_" plus the status, for example status "3"
     * gives "ic_scoreboard_bases_3". A missing name gives id 0, and getDrawable(0) throws
     * NotFoundException, which is caught and logged so the previous image stays. The count and
     * outs are set in every case.
     */
    public void setBasepadInfo(String onBaseStatus, int numBalls, int numStrikes, int numOuts) {
        try {
            String identifierStr = "ic_scoreboard_bases_" + onBaseStatus;
            Resources res = getResources();
            Drawable drawable = res.getDrawable(res.getIdentifier(identifierStr, "drawable", getContext().getPackageName()));
            basepad.setImageDrawable(drawable);
        } catch (NotFoundException e) {
            LogHelper.w(TAG, "Failed to get basepad for " + onBaseStatus);
        }
        // For example, two balls and one strike give "2-1, ".
        countTextView.setText(String.format(FORMAT_GAME_COUNT, numBalls, numStrikes));
        outsTextView.setText(String.format(FORMAT_OUT_COUNT, numOuts, overrideStrings.getString(R.string.label_outs)));
    }

    /**
     * Writes to extras line two, with a hits-at-bats-average record. With no batter, it writes the
     * TBD label and an empty record.
     */
    public void setCurrentBatterText(BatterModel batter) {
        boolean hasBatter = batter != null && !TextUtils.isEmpty(batter.getNameDisplayRoster());
        String currentBatter;

        if (hasBatter) {
            String batterRecord = String.format(FORMAT_PLAYER_RECORD, batter.getHits(),
                    batter.getAtBats(), batter.getBattingAverage());
            currentBatter = String.format(FORMAT_PLAYER_INFO, overrideStrings.getString(R.string.label_series_batter),
                    batter.getNameDisplayRoster(), batterRecord);
            setExtrasLineText(2, currentBatter);
        } else {
            currentBatter = String.format(FORMAT_PLAYER_INFO, overrideStrings.getString(R.string.label_series_batter),
                    overrideStrings.getString(R.string.label_time_tbd), "");
            setExtrasLineText(2, currentBatter);
        }
    }

    /**
     * Same format as the batter line, but writes to extras line one with a wins-losses-ERA record.
     */
    public void setCurrentPitcherText(PitcherModel pitcher) {
        boolean hasPicther = pitcher != null && !TextUtils.isEmpty(pitcher.getNameDisplayRoster());
        String currentPitcher;

        if (hasPicther) {
            String pitcherRecord = String.format(FORMAT_PLAYER_RECORD, pitcher.getWins(),
                    pitcher.getLosses(), pitcher.getEra());
            currentPitcher = String.format(FORMAT_PLAYER_INFO, overrideStrings.getString(R.string.label_series_pitcher),
                    pitcher.getNameDisplayRoster(), pitcherRecord);
            setExtrasLineText(1, currentPitcher);
        } else {
            currentPitcher = String.format(FORMAT_PLAYER_INFO, overrideStrings.getString(R.string.label_series_pitcher),
                    overrideStrings.getString(R.string.label_time_tbd), "");
            setExtrasLineText(1, currentPitcher);
        }
    }

    /**
     * Parses the text as HTML so the bold names render. Line numbers other than one to three are
     * ignored. Line three goes to the sponsor text of extrasLine3.
     */
    public void setExtrasLineText(int line, String text) {
        Spanned spannableStr = Html.fromHtml(text);
        if (line == 1) {
            extrasLine1.setText(spannableStr);
        } else if (line == 2) {
            extrasLine2.setText(spannableStr);
        }

        if (line == 3) {
            extrasLine3.setSponsorText(spannableStr);
        }
    }

    public void setGameNumber(String gameNumber, boolean isNecessary) {
        if (isNecessary) {
            // For example, "3" on a necessary game renders as "3" followed by a small superscript
            // "*".
            Spanned sp = Html.fromHtml(gameNumber + "<sup><small>"
                    + IF_NECESSARY_INDICATOR + "</small></sup>");
            gameNumberTextView.setText(sp);
        } else {
            gameNumberTextView.setText(gameNumber);
        }
    }

    public void setHomeTeamName(String teamName) {
        homeTeamTextView.setText(teamName);
    }

    public void setHomeTeamScore(String score) {
        homeTeamScore.setText(score);
    }

    public void setInningLabel(String inningStr) {
        inningTextView.setText(inningStr);
    }

    /**
     * Shows the label only when it is non-empty and scores are not hidden. Otherwise it blanks and
     * collapses it.
     */
    public void setSpecialGameLabel(String gameLabel) {
        if (!TextUtils.isEmpty(gameLabel) && !preferences.isHideScoreEnabled()) {
            specialGameTextView.setText(gameLabel);
            showSpecialGameLabel(true);
        } else {
            specialGameTextView.setText("");
            showSpecialGameLabel(false);
        }
    }

    public void setStatusLabel(String statusText) {
        statusTextView.setText(statusText);
    }

    /**
     * Prefers a cached image URL that starts with "http". Otherwise it uses the bundled drawable
     * id from getTvStationResourceId, passing it on as is. An empty station leaves only the prefix
     * text with the image cleared.
     */
    public void setWatchOnLabel(String prefixString, String tvStation) {
        watchonLabel.setSponsorText(prefixString);

        // clear image
        watchonLabel.clearImage();

        if (!TextUtils.isEmpty(tvStation)) {

            String url = ExtrasHelper.getCachedPostSeasonTvImage(tvStation, getContext());
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                int resId = getTvStationResourceId(tvStation);
                watchonLabel.setSponsorImage(resId);
            } else {
                watchonLabel.setSponsorImage(url);
            }
        }
    }

    /**
     * Shows the container and line three when a URL or a bundled drawable is found. It collapses
     * both when the station is empty, or when there is no URL and no drawable.
     */
    public void setWatchOnLabelLine3(String prefixString, String tvStation) {
        extrasLine3.setSponsorText(prefixString);

        // clear image
        extrasLine3.clearImage();

        if (!TextUtils.isEmpty(tvStation)) {
            String url = ExtrasHelper.getCachedPostSeasonTvImage(tvStation, getContext());
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                int resId = getTvStationResourceId(tvStation);
                if (resId != 0) {
                    extrasContainer.setVisibility(View.VISIBLE);
                    extrasLine3.setVisibility(View.VISIBLE);
                    extrasLine3.setSponsorImage(resId);
                } else {
                    extrasContainer.setVisibility(View.GONE);
                    extrasLine3.setVisibility(View.GONE);
                }
            } else {
                extrasContainer.setVisibility(View.VISIBLE);
                extrasLine3.setVisibility(View.VISIBLE);
                extrasLine3.setSponsorImage(url);
            }
        } else {
            extrasContainer.setVisibility(View.GONE);
            extrasLine3.setVisibility(View.GONE);
        }
    }

    /**
     * The gone flag matters only when visible is false: GONE frees the layout space, INVISIBLE
     * keeps it.
     */
    public void showBasepad(boolean visible, boolean gone) {
        if (visible) {
            basepadContainer.setVisibility(View.VISIBLE);
        } else {
            if (gone) {
                basepadContainer.setVisibility(View.GONE);
            } else {
                basepadContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showExtrasContainer(boolean visible) {
        if (visible) {
            extrasContainer.setVisibility(View.VISIBLE);
        } else {
            extrasContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden lines are GONE so they take no space. Line numbers other than one to three do
     * nothing.
     */
    public void showExtrasLine(int line, boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;

        if (line == 1) {
            extrasLine1.setVisibility(vis);
        } else if (line == 2) {
            extrasLine2.setVisibility(vis);
        } else if (line == 3) {
            extrasLine3.setVisibility(vis);
        }
    }

    /**
     * The subclass decides through shouldShowGameLabel, given whether this is a wild-card or
     * tie-breaker game.
     */
    public void showGameLabel(boolean isWildCard) {
        // show a game label before the series game number if required
        if (shouldShowGameLabel(isWildCard)) {
            gameLabelTextView.setVisibility(VISIBLE);
        } else {
            gameLabelTextView.setVisibility(GONE);
        }
    }

    /**
     * Showing the container also shows the filler and sets the root's left padding to 0. Hiding
     * both sets a 10dp left padding. The top, right and bottom padding are kept as they are.
     */
    public void showGameNumberContainer(boolean visible) {
        if (visible) {
            gameNumberContainer.setVisibility(View.VISIBLE);
            filler.setVisibility(View.VISIBLE);
            rootView.setPadding(0, rootView.getPaddingTop(),
                    rootView.getPaddingRight(), rootView.getPaddingBottom());
        } else {
            gameNumberContainer.setVisibility(View.GONE);
            filler.setVisibility(View.GONE);
            rootView.setPadding(DeviceMetricHelper.dpToPx(10),
                    rootView.getPaddingTop(), rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
        }
    }

    public void showScores(boolean visible) {
        if (visible) {
            scoresContainer.setVisibility(View.VISIBLE);
        } else {
            scoresContainer.setVisibility(View.GONE);
        }
    }

    public void showSpecialGameLabel(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        specialGameTextView.setVisibility(vis);
    }

    public void showWatchOnLabel(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        watchonLabel.setVisibility(vis);
    }

    /**
     * Called once per populateView with the postseason game id and the series configuration's game
     * id.
     */
    protected abstract void setBackgroundColorForGame(String gameID, String detailedGameID);

    /**
     * Called by showGameLabel from populateGameNumber.
     */
    protected abstract boolean shouldShowGameLabel(boolean isWildCard);
}
