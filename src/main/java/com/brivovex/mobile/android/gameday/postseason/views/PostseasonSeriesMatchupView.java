/*
 * Renders one postseason series card: a matchup line reading away, vs word, home, a short status
 * blurb, and the two team logos. bindPostseasonSeries fills the matchup, then the blurb, then the
 * logos, each from the series' configuration and its first game. The constructor inflates the
 * layout before looking up child views and runs Dagger injection, so the team helper, override
 * strings and preferences are set before any bind. The matchup line is laid out in a task posted
 * to the text view because it needs a measured width, so it can land after bindPostseasonSeries
 * returns.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.PostseasonLookupGameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesConfiguration;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class PostseasonSeriesMatchupView extends RelativeLayout {
    /**
     * Filled with away or TBD, the vs word, then home or TBD; setMatchupText later splits the
     * result on the vs word padded with spaces.
     */
    private static final String SERIES_MATCHUP_FORMAT = "%s %s %s";

    private static final String TAG = PostseasonSeriesMatchupView.class.getSimpleName();
    private static final float VS_TEXT_PROPORTION = 0.8f;

    /**
     * A series whose first game reports 5 series games counts as clinched at 3 wins; any other
     * count needs 4.
     */
    private static final int GAME_COUNT_DS = 5;
    private static final int DS_WINS_NEEDED = 3;
    private static final int LCS_WS_WINS_NEEDED = 4;

    /**
     * Number of days before the first game's day at which the blurb switches to the date and time
     * text.
     */
    private static final int DAYS_BEFORE_GAME_TO_SHOW_BLURB = 2;

    @Inject TeamHelper teamHelper;
    @Inject OverrideStrings overrideStrings;
    @Inject PreferencesWrapper preferences;

    private TextView matchupText;
    private TextView seriesBlurbText;
    private ImageView awayTeamLogo;
    private ImageView homeTeamLogo;

    private Context context;

    public PostseasonSeriesMatchupView(Context context) {
        this(context, null);
    }

    public PostseasonSeriesMatchupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.postseason_series_matchup_view, this);
        DaggerInjector.getInstance().getComponent().inject(this);
        // Must come after the inflate call, because findViewById only finds children once the
        // layout has been added.
        initializeViewReferences();
    }

    private void initializeViewReferences() {
        matchupText = (TextView) findViewById(R.id.tv_matchup);
        seriesBlurbText = (TextView) findViewById(R.id.tv_series_blurb);
        awayTeamLogo = (ImageView) findViewById(R.id.iv_away_team_logo);
        homeTeamLogo = (ImageView) findViewById(R.id.iv_home_team_logo);

    }

    /**
     * Works from the first game in the series and returns null when there is none. Branches are
     * tried in order: game today and not started, game 1 in progress, before the first game, then
     * the standings cases after it. Null and an empty string both end up hiding the blurb.
     */
    private String constructSeriesBlurb(PostseasonSeries series) {
        PostseasonSeriesConfiguration seriesConfiguration = series.getSeriesConfiguration();
        PostseasonLookupGameFlags game = series.getGameCount() > 0
                ? series.getGameModel(0).getPostseasonGame()
                : null;
        if (game == null) {
            return null;
        }

        int awayTeamSeriesWins = series.getTeamSeriesWins(game.getAwayTeamCode());
        int homeTeamSeriesWins = series.getTeamSeriesWins(game.getHomeTeamCode());
        // Integer.parseInt throws NumberFormatException if the series game count is missing or not
        // numeric, so this field must hold digits.
        int gameCount = Integer.parseInt(game.getSeriesGameCount());

        DateTime currentEasternTime = DateUtil.getEasternTimeCalendar();
        DateTime gameDate = game.getDate();

        // Determine the series display code for displaying on the series blurb
        String displayCode = PostseasonSeriesConfiguration.getDisplayCode(seriesConfiguration);
        boolean sameDayOfMonth = DateUtil.areSameDayOfMonth(currentEasternTime.toLocalDate(),
                gameDate.toLocalDate());

        //Check whether it's after game date
        boolean afterGameDate = currentEasternTime.isAfter(gameDate);

        boolean isWildCardSeries = seriesConfiguration.getSeriesId().getFamily() == PostseasonSeriesFamily.WILD_CARD;
        boolean isTieBreakerSeries = seriesConfiguration.getSeriesId().getFamily() == PostseasonSeriesFamily.TIE_BREAKER;
        PostseasonLookupGameFlags currentGame = null;
        if(series.getCurrentGame() != null) {
            currentGame = series.getCurrentGame().getPostseasonGame();
        }
        // Example: if the first game's start formats as 7:08 PM and the current Eastern time is
        // earlier on that same day, the blurb is the game-today text with the display code and
        // 7:08 PM.
        if (sameDayOfMonth && !afterGameDate) {
            return String.format(overrideStrings.getString(R.string.series_blurb_game_today),
                    displayCode,
                    game.getDisplayStartTime("h:mm a"));
         // set game in progress if current game is on and that game is the first game of the series
        } else if (currentGame != null &&
                (currentGame.getSeriesGameNumber().equals("1") && currentGame.isGameInProgress())) {
                // Reached only when the first branch fails and the series' current game is game
                // number 1 and reports that it is in progress.
                return overrideStrings.getStringWithFormat(R.string.series_blurb_game1_in_progress,
                        currentGame.getSeriesGameNumber());

        }
        else if (!afterGameDate) {
            // The scoreboard calendar is built without its config, and its date is compared with
            // the start of the game day minus two days. Example: for a game five days away the
            // threshold is three days away, so the pre-series text, or an empty string, applies;
            // once the calendar reaches that threshold, the day and time are shown.
            ScoreboardCalendar scoreboardCalendar = new ScoreboardCalendarFactory()
                    .setShouldUseScoreboardCalendarConfig(false)
                    .create();
            DateTime twoDaysBeforeGameDate = gameDate.withTimeAtStartOfDay()
                    .minusDays(DAYS_BEFORE_GAME_TO_SHOW_BLURB);
            boolean withinTwoDaysOfGameDate =
                    scoreboardCalendar.getCalendar().compareTo(twoDaysBeforeGameDate.toLocalDate()) >= 0;

            // if within two days of game date and in future, show day and time
            if (withinTwoDaysOfGameDate) {
                String displayDate = game.getDisplayStartTime(
                        overrideStrings.getString(R.string.series_blurb_date));
                return String.format(overrideStrings.getString(R.string.series_blurb_game_not_today),
                        displayCode, displayDate);
            // if not within two days of game date and not a wild card or tie breaker series
            } else if (!isWildCardSeries && !isTieBreakerSeries) {
                return overrideStrings.getString(R.string.series_blurb_preseries);
            }

            // Wild card and tie breaker series that are more than two days out get this empty
            // string, which hides the blurb.
            return "";
        } else

        // Prevent showing series standings if hide score is enabled

        if (preferences.isHideScoreEnabled()) {
            // From here on the current Eastern time is past the first game's start; with
            // hide-score on, no standings are revealed and the blurb is hidden.
            return null;
        }

        // Example: 2 wins each gives the tied text with 2 and 2, while 0-0, or any tie in a wild
        // card series, gives no blurb.
        if (awayTeamSeriesWins == homeTeamSeriesWins) {
            if (isWildCardSeries || awayTeamSeriesWins == 0) {
                return null;
            }
            return String.format(overrideStrings.getString(R.string.series_blurb_tied_text),
                    awayTeamSeriesWins, homeTeamSeriesWins);
        } else {
            // For a tie breaker, a league label replaces this short name. The label comes from the
            // home team ID, or the away team ID when the home one is empty, and a team in neither
            // league keeps the short name. teamHelper must return a model for that ID, since it is
            // dereferenced directly.
            String gameType = game.getGameTypeShortName(); // default to leauge series name

            // if the series is a tie breaker, use the league of the home team (or the away team if missing)
            if (isTieBreakerSeries) {
                String teamId = !TextUtils.isEmpty(game.getHomeTeamId())
                        ? game.getHomeTeamId()
                        : game.getAwayTeamId();

                TeamModel clinchingTeamModel = teamHelper.getTeamModelByTeamId(teamId);

                if (clinchingTeamModel.isAmericanLeague()) {
                    gameType = overrideStrings.getString(R.string.postseason_toolbar_al);
                } else if (clinchingTeamModel.isNationalLeague()) {
                    gameType = overrideStrings.getString(R.string.postseason_toolbar_nl);
                }
            }

            // if there is a leading team
            if (awayTeamSeriesWins > homeTeamSeriesWins) {
                // The leader's name and wins go first: away 3, home 1 becomes the away name, 3, 1.
                return constructInProgressSeriesBlurb(isWildCardSeries, isTieBreakerSeries, gameCount,
                        gameType,
                        game.getAwayTeamBriefName(), awayTeamSeriesWins, homeTeamSeriesWins);
            } else if (awayTeamSeriesWins < homeTeamSeriesWins) {
                return constructInProgressSeriesBlurb(isWildCardSeries, isTieBreakerSeries, gameCount,
                        gameType,
                        game.getHomeTeamBriefName(), homeTeamSeriesWins, awayTeamSeriesWins);
            }
        }
        return null;
    }

    /**
     * Wild card and tie breaker series only name the leader and the game type. Otherwise the lead
     * reads as clinched once the leader reaches the wins needed. With a 5-game count, 3-1 is
     * clinched; with a 7-game count, 3-1 is a lead and 4-2 is clinched.
     */
    private String constructInProgressSeriesBlurb(boolean isWildCardSeries, boolean isTieBreakerSeries,
                                                  int gameCount,
                                                  String gameType,
                                                  String teamName,
                                                  int teamsWins, int opponentsWins) {
        if (isWildCardSeries || isTieBreakerSeries) {
            return String.format(overrideStrings.getString(R.string.series_blurb_wcbw_leading),
                    teamName, gameType);
        } else {
            if (((gameCount == GAME_COUNT_DS) && teamsWins >= DS_WINS_NEEDED)
                    || ((gameCount != GAME_COUNT_DS) && (teamsWins >= LCS_WS_WINS_NEEDED))) {
                return String.format(overrideStrings.getString(R.string.series_blurb_series_lead_clinched),
                        teamName, teamsWins, opponentsWins);
            } else {
                return String.format(overrideStrings.getString(R.string.series_blurb_series_lead),
                        teamName, teamsWins, opponentsWins);
            }
        }
    }

    /**
     * Skips empty text or a missing text view. The work is posted to the text view so that it runs
     * after layout, when ll_matchup has a measured width; the padding subtracted below is this
     * view's own.
     */
    private void setMatchupText(final String series, final String vsText) {
        if (TextUtils.isEmpty(series) || matchupText == null) {
            return;
        }

        matchupText.post(new Runnable() {
            @Override
            public void run() {
                View matchupContainer = matchupText.getRootView().findViewById(R.id.ll_matchup);
                int usableWidth = matchupContainer.getMeasuredWidth()
                        - getPaddingLeft() - getPaddingRight();

                // Each team name is capped at 60% of the usable width; for example, a usable width
                // of 1000 px gives a 600 px cap.
                int teamNameMaxWidth = (int) (usableWidth * 0.6);
                // A throwaway TextView with the toolbar text appearance is used only to measure
                // text and is never added to the view tree. measure(0, 0) passes unspecified
                // specs, so only setMaxWidth limits the measured widths.
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                textView.setMaxWidth(teamNameMaxWidth);

                textView.setTextAppearance(getContext(),
                        R.style.PostseasonEventToolbarTextAppearance);

                String separator = " " + vsText + " ";
                int separatorIndex = series.indexOf(separator);
                // Text that lacks the padded vs word, such as an override matchup, is shown as
                // given.
                if (separatorIndex < 0) {
                    matchupText.setText(series);
                    return;
                }
                String awayTeamText = series.substring(0, separatorIndex);
                String homeTeamText = series.substring(separatorIndex + separator.length());

                textView.setText(awayTeamText);
                textView.measure(0,0);
                int awayTeamMeasuredWidth = textView.getMeasuredWidth();
                textView.setText(homeTeamText);
                textView.measure(0,0);
                int homeTeamMeasuredWidth = textView.getMeasuredWidth();

                // The cap grows by the room the narrower name leaves unused. Example: a cap of 600
                // with away 200 and home 400 gives 600 + (600 - 200) = 1000; a narrower name wider
                // than the cap shrinks it instead.
                int maxWidthAllowed = 0;
                if (awayTeamMeasuredWidth < homeTeamMeasuredWidth) {
                    maxWidthAllowed = teamNameMaxWidth
                            + (teamNameMaxWidth - awayTeamMeasuredWidth);
                } else {
                    maxWidthAllowed = teamNameMaxWidth
                            + (teamNameMaxWidth - homeTeamMeasuredWidth);
                }
                textView.setMaxWidth(maxWidthAllowed);
                String longVsText = vsText + " ";
                // The vs word, both names and their separators are measured together under that
                // cap. If they come out wider than the usable width, the single-spaced form is
                // used; otherwise an extra space follows the vs word.
                textView.setText(longVsText + awayTeamText + " " + homeTeamText);
                textView.measure(0,0);
                int allContentViewWidth = textView.getMeasuredWidth();

                String newMatchUpText = "";
                if (allContentViewWidth > usableWidth) {
                    newMatchUpText = awayTeamText + " " + vsText + " " + homeTeamText;
                } else {
                    newMatchUpText = awayTeamText + " " + longVsText + " " + homeTeamText;
                }
                matchupText.setText(newMatchUpText);
            }
        });
    }

    /**
     * Text is parsed as HTML. Null or empty text makes the view INVISIBLE, which keeps its space
     * in the layout and leaves its old text in place.
     */
    private void setSeriesBlurb(String blurb) {
        if (!TextUtils.isEmpty(blurb)) {
            seriesBlurbText.setText(Html.fromHtml(blurb));
            seriesBlurbText.setVisibility(VISIBLE);
        } else {
            seriesBlurbText.setVisibility(INVISIBLE);
        }
    }

    /**
     * An enabled override wins even when its text is empty, and then the blurb is hidden.
     */
    private void setupSeriesBlurb(PostseasonSeries series) {
        PostseasonSeriesConfiguration seriesConfiguration = series.getSeriesConfiguration();
        String seriesBlurbText = null;

        // If series blurb-override enabled, then use override text, otherwise construct it
        if (seriesConfiguration.isSeriesBlurbOverridenEnabled()) {
            seriesBlurbText = seriesConfiguration.getSeriesBlurbOverrideText();
        } else {
            seriesBlurbText = constructSeriesBlurb(series);
        }
        setSeriesBlurb(seriesBlurbText);
    }

    /**
     * Starts from the TBD string on both sides. A null configuration keeps that line, and an
     * enabled override replaces it whole. Otherwise the first game's brief names are used, with
     * each empty one replaced by the TBD string; for example, an away name with an empty home name
     * gives that name, vs, TBD.
     */
    private void setupSeriesMatchup(PostseasonSeries series) {
        if (series == null) {
            LogHelper.d(getClass().getSimpleName(), "setupSeriesMatchup() series was null");
            return;
        }

        PostseasonSeriesConfiguration seriesConfiguration = series.getSeriesConfiguration();
        String tbd = overrideStrings.getString(R.string.text_tbd);
        String vs = overrideStrings.getString(R.string.just_vs);
        String matchupText = String.format(SERIES_MATCHUP_FORMAT, tbd, vs, tbd);
        if (seriesConfiguration != null) {
            if (seriesConfiguration.isTeamMatchupOverrideEnabled()) {
                matchupText = seriesConfiguration.getTeamMatchupOverrideText();
            } else {
                PostseasonLookupGameFlags game = series.getGameCount() > 0
                        ? series.getGameModel(0).getPostseasonGame()
                        : null;

                if (game != null) {
                    String awayTeamName = TextUtils.isEmpty(game.getAwayTeamBriefName()) ? tbd
                            : game.getAwayTeamBriefName();
                    String homeTeamName = TextUtils.isEmpty(game.getHomeTeamBriefName()) ? tbd
                            : game.getHomeTeamBriefName();

                    matchupText = String.format(SERIES_MATCHUP_FORMAT, awayTeamName,
                            vs, homeTeamName);
                }
            }
        }

        setMatchupText(matchupText, vs);
    }

    /**
     * A team whose club ID is non-empty and is not tbd (ignoring case) gets its bundled white
     * medium logo, and no URL is tried. Otherwise the cached postseason logo for the team ID is
     * loaded when one exists, and the postseason_tbd drawable is shown when it does not.
     */
    private void setupTeamLogo(ImageView logoImageView, TeamModel teamModel) {
        String postSeasonCachedBadgeURL = "";
        Drawable errorDrawable
                = ContextCompat.getDrawable(getContext(), R.drawable.postseason_tbd);
        if (!(TextUtils.isEmpty(teamModel._clubId)) && !(teamModel._clubId.equalsIgnoreCase("tbd"))) {
            errorDrawable = ImageHelper.getTeamLogoWhiteMedium("mlb", teamModel._clubId);
        } else {
            postSeasonCachedBadgeURL =
                    ExtrasHelper.getCachedPostSeasonTeamLogo(teamModel._teamId, context);
        }
        if (!TextUtils.isEmpty(postSeasonCachedBadgeURL)) {
            ImageHelper.setImage(logoImageView, postSeasonCachedBadgeURL);
        } else {
            logoImageView.setImageDrawable(errorDrawable);
        }
    }

    /**
     * Team IDs come from the configuration, so config must be non-null, and the helper must return
     * a model for each ID because setupTeamLogo reads its fields directly.
     */
    private void setupTeamLogos(PostseasonSeriesConfiguration config) {
        TeamModel awayTeamModel = teamHelper.getTeamModelByTeamId(config.getAwayTeamId());
        TeamModel homeTeamModel = teamHelper.getTeamModelByTeamId(config.getHomeTeamId());

        setupTeamLogo(homeTeamLogo , homeTeamModel);
        setupTeamLogo(awayTeamLogo , awayTeamModel);
    }

    /**
     * setupSeriesMatchup returns early on a null series, but the blurb and logo steps dereference
     * the series and its configuration directly.
     */
    public void bindPostseasonSeries(PostseasonSeries series) {
        setupSeriesMatchup(series);
        setupSeriesBlurb(series);
        setupTeamLogos(series.getSeriesConfiguration());
    }

    /**
     * These accessors return the child views found at construction; the matchup text can still
     * change when the posted layout task runs.
     */
    public ImageView getAwayTeamLogo() {
        return awayTeamLogo;
    }

    public ImageView getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public TextView getMatchupText() {
        return matchupText;
    }

    public TextView getSeriesBlurbText() {
        return seriesBlurbText;
    }

}
