package com.brivovex.mobile.android.gameday.scoreboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.models.ProbablePitcherModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.LocalDate;

/**
 * Class representing the view displayed for a single game tile used by the scoreboard grid view.
 */
public class ScoreboardGridItemView extends RelativeLayout implements HideScoresInterface {

    private static final String FORMAT_PITCHER_SAVES = "(%d)";

    private static final String FORMAT_PLAYER_NAME = "%s %s";
    private static final String FORMAT_PLAYER_STATS_LINE = "%s: %s %s";
    private static final String FORMAT_PLAYER_RECORD = "(%d-%d, %s)";

    private static final String FORMAT_TEAM_WIN_LOSS_RECORD = "%s-%s";

    private static final String TAG = "GameGridItemView";
    private static final String EMPTY_STRING = "";
    private static final String WARNING_FAILED_TO_GET_BASEPAD_IMAGE = "Failed to get basepad image resource with a runners on base status of %s. Defaulting to null.";
    private static String LABEL_FOUL_BALL_COUNT;
    private static String LABEL_OUT_COUNT;
    private static String LABEL_STRIKE_COUNT;
    private static final String LABEL_NA = "N/A";
    private Context context;
    private String _gamedayId;

    private ImageView awayTeamLogo;
    private ImageView homeTeamLogo;
    private ImageView awayFavStar;
    private ImageView homeFavStar;

    private TextView awayTeamName;
    private TextView awayTeamRecord;
    private TextView awayTeamRuns;
    private TextView awayTeamHits;
    private TextView awayTeamErrors;
    private TextView homeTeamName;
    private TextView homeTeamRecord;
    private TextView homeTeamRuns;
    private TextView homeTeamHits;
    private TextView homeTeamErrors;

    private ViewGroup basepadContainer;
    private ImageView basepadImage;
    private TextView   foulBallsLabel;
    private TextView   strikesLabel;
    private TextView   outsLabel;

    // A few random pieces of info
    private TextView statusLabel;
    private TextView specialGameIndicator;

    // First line could be either away team starting pitcher or some additional game info
    private TextView firstStatsLine;

    // Second line could be either home team starting pitcher or some additional game info
    private TextView secondStatsLine;

    // The save pitcher line (may or may not be visible)
    private TextView savePitcherLine;

    private GameFlags gameFlags;

    private ViewGroup playerStatisticsContainer;

    @Inject TeamHelper teamHelper;
    @Inject OverrideStrings overrideStrings;

    /**
     * Constructor.
     *
     * @param context  Context reference.
     */
    public ScoreboardGridItemView(Context context) {
        super(context);
        this.context = context;
        // The layout must be inflated before initializeViewReferences looks up its children.
        // Injection comes last, so teamHelper and overrideStrings are null until the constructor
        // returns.
        LayoutInflater.from(context).inflate(R.layout.scoreboard_grid_item, this);
        initializeViewReferences();
        injectDaggerMembers();
    }

    public ScoreboardGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Same order as the single-argument constructor: inflate, then find views, then inject.
        LayoutInflater.from(context).inflate(R.layout.scoreboard_grid_item, this);
        initializeViewReferences();
        injectDaggerMembers();
    }

    /**
     * Gets the drawable resource representing the basepad image based on the runners on bases state.
     *
     * @param runnersOnBases  The runners on bases state associated with the current game state (i.e. "100", "010", "001", etc.).
     * @return  The drawable representing the basepad for the given runners on bases state. If the resource is not found,
     *          <code>null</code> will be returned and a warning logged.
     */
    @SuppressWarnings("deprecation")
    private Drawable getBasepadDrawable(String runnersOnBases) {
        Drawable basepadDrawable = null;
        
        try {
            // For a runners state of "101", this looks up the drawable named "bases_101".
            String basepadImageName = "bases_" + runnersOnBases;
            String packageName  = context.getPackageName();
            Resources resources = context.getResources();

            // getIdentifier returns 0 when no drawable has this name. getDrawable(0) then throws
            // NotFoundException, which the catch turns into a null image and a warning. A null
            // runners state produces the name "bases_null" and ends the same way.
            int resourceId = resources.getIdentifier(basepadImageName, "drawable", packageName);
            basepadDrawable = resources.getDrawable(resourceId);
        } catch (NotFoundException nfe) {
            LogHelper.w(TAG, String.format(WARNING_FAILED_TO_GET_BASEPAD_IMAGE, runnersOnBases), nfe);
        }
        
        return basepadDrawable;
    }

    /**
     * Gets the first initial of the first name passed in.
     *
     * @param firstName The first name of the player used to retrieve the first initial.
     * @return The first initial of the player's name.
     */
    private String getFirstInitial(String firstName) {
        String firstInitial = EMPTY_STRING;

        // Null or empty names yield "", which makes the formatted name start with a space, such as
        // " Smith". substring(0, 1) takes the first UTF-16 char, so "Juan" gives "J".
        if (firstName != null && firstName.length() > 0) {
            firstInitial = firstName.substring(0, 1);
        }

        return firstInitial;
    }

	private SpannableStringBuilder getFormattedSplitSquad() {
		return UIUtil.getSpannableStringBuilder(getResources().getString(R.string.split_squad_team_name_extension), 15,
			getResources().getColor(R.color.scoreboard_split_squad_team_name), Color.WHITE);
	}

    /**
     * Initializes references to view variables.
     */
    private void initializeViewReferences() {
        this.awayTeamLogo = (ImageView) findViewById(R.id.away_logo);
        this.homeTeamLogo = (ImageView) findViewById(R.id.home_logo);
        this.awayFavStar = (ImageView) findViewById(R.id.away_fav_star);
        this.homeFavStar = (ImageView) findViewById(R.id.home_fav_star);
        this.awayTeamName = (TextView) findViewById(R.id.away_name);
        this.awayTeamRecord = (TextView) findViewById(R.id.away_record);
        this.awayTeamRuns = (TextView) findViewById(R.id.away_r);
        this.awayTeamHits = (TextView) findViewById(R.id.away_h);
        this.awayTeamErrors = (TextView) findViewById(R.id.away_e);
        this.homeTeamName = (TextView) findViewById(R.id.home_name);
        this.homeTeamRecord = (TextView) findViewById(R.id.home_record);
        this.homeTeamRuns = (TextView) findViewById(R.id.home_r);
        this.homeTeamHits = (TextView) findViewById(R.id.home_h);
        this.homeTeamErrors = (TextView) findViewById(R.id.home_e);
        this.basepadImage = (ImageView) findViewById(R.id.basebad_image);
        this.foulBallsLabel = (TextView) findViewById(R.id.foulball_label);
        this.strikesLabel = (TextView) findViewById(R.id.strike_label);
        this.outsLabel = (TextView) findViewById(R.id.out_label);
        this.statusLabel = (TextView) findViewById(R.id.game_status_label);
        this.specialGameIndicator = (TextView) findViewById(R.id.special_game_indicator);
        this.firstStatsLine = (TextView) findViewById(R.id.away_probable_pitcher);
        this.secondStatsLine = (TextView) findViewById(R.id.home_probable_pitcher);
        this.savePitcherLine = (TextView) findViewById(R.id.save_pitcher);
        this.basepadContainer = (ViewGroup) findViewById(R.id.basepad_container);
        this.playerStatisticsContainer = (ViewGroup) findViewById(R.id.player_statistics_container);


        // These statics are overwritten by every instance's construction and then used as format
        // strings in setBasepadInfo, so they stay null until the first tile is built. Each
        // resource string must hold one integer conversion that takes the count.
        LABEL_FOUL_BALL_COUNT = getContext().getString(R.string.foulBalls);
        LABEL_STRIKE_COUNT = getContext().getString(R.string.strikes);
        LABEL_OUT_COUNT = getContext().getString(R.string.outs);

    }

    public String getGamedayId() {
        return _gamedayId;
    }

    /**
     * Hides all the view items within the scores section of the tile (i.e. scores, records, and base-pad image).
     */
    public void hideAllScoresViews() {
        // Score and hits&errors view
        setHomeTeamGameTotals(EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);
        // The totals are blanked rather than hidden, so the score columns keep their space.
        // resetAllScoresViews does not refill them, so callers must set the totals again.
        setAwayTeamGameTotals(EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);

        // Don't hide player stats if in pre-game status, and not in warm-up
        if (!gameFlags.isGameWarmup() && gameFlags.beforeGameProgress()) {
            playerStatisticsContainer.setVisibility(VISIBLE);
        } else {
            playerStatisticsContainer.setVisibility(INVISIBLE);
        }
        
        // Team records
        awayTeamRecord.setVisibility(GONE);
        homeTeamRecord.setVisibility(GONE);

        // Basepad
        basepadContainer.setVisibility(GONE);
        
        // Special game indicator
        specialGameIndicator.setVisibility(GONE);
    }
    
    public void hideAwayTeamProbablePitcherLine() {
        // Clearing the text leaves the view in place, so the line keeps its height.
        firstStatsLine.setText(null);
    }

    public void hideBasepad() {
        this.basepadContainer.setVisibility(View.GONE);
    }
    
    public void hideHomeTeamProbablePitcherLine() {
        secondStatsLine.setText(null);
    }

    /**
     * Hides the player statistics container.
     */
    public void hidePlayerStatistics() {
        playerStatisticsContainer.setVisibility(GONE);
    }

    public void hideSavePitcherLine() {
       // INVISIBLE keeps the line's space in the layout. Its text is left as it was.
       savePitcherLine.setVisibility(INVISIBLE);
    }

    public void hideSpecialGameIndicator(boolean hideCompletely) {
        // GONE frees the indicator's space, while INVISIBLE keeps it reserved so neighbouring
        // views do not shift.
        if (hideCompletely) {
            specialGameIndicator.setVisibility(GONE);
        } else {
            specialGameIndicator.setVisibility(INVISIBLE);
        }
    }

    public void injectDaggerMembers() {
        // This fills teamHelper and overrideStrings, which the info and TBD setters depend on.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * Resets all view items within the scores section of the tile (i.e. scores, records, and base-pad image) to <code>VISIBLE</code>.
     */
    public void resetAllScoresViews() {
        // Player Stats container
        playerStatisticsContainer.setVisibility(VISIBLE);
        
        // Team records
        awayTeamRecord.setVisibility(VISIBLE);
        homeTeamRecord.setVisibility(VISIBLE);

        // Basepad
        basepadContainer.setVisibility(VISIBLE);
        
        // Special game indicator
        specialGameIndicator.setVisibility(VISIBLE);
    }

	/**
	 * Hides the favorites star for home and away teams.
	 */
	public void resetFavStar() {
		// Both stars use GONE, so an unfavoured team's name keeps no gap for the star.
		homeFavStar.setVisibility(GONE);
		awayFavStar.setVisibility(GONE);
	}

    /**
     * Sets the away team's game total information (i.e. runs, hits, and errors).
     *
     * @param awayRuns    The total number of runs for the away team in the current game.
     * @param awayHits    The total number of hits for the away team in the current game.
     * @param awayErrors  The total number of errors for the away team in the current game.
     */
    public void setAwayTeamGameTotals(String awayRuns, String awayHits, String awayErrors) {
        awayTeamRuns.setText(awayRuns);
        awayTeamHits.setText(awayHits);
        awayTeamErrors.setText(awayErrors);
    }
    
    /**
     * Sets the away team's information display (i.e. logo, name, and season record).
     *
     * @param awayLogo    The away team's logo drawable resource.
     * @param awayName    The away team's name.
     * @param awayWins    The away team's season wins.
     * @param awayLosses  The away team's season losses.
     * @param teamId      The away team's Id.
     */
    public void setAwayTeamInfo(Drawable awayLogo, String awayName, String awayWins, String awayLosses, String teamId, boolean isSplitSquad) {
        awayTeamLogo.setImageDrawable(awayLogo);

		SpannableStringBuilder text = new SpannableStringBuilder();

		// Add the name
		text.append(awayName);

		// If the 'isSplitSquad' flag is <code>true</code>, add the extension text
		if(isSplitSquad) {
			// The split-squad extension is appended after the team name with its own styling.
			text.append(getFormattedSplitSquad());
		}

		// Set the text for the team name
		awayTeamName.setText(text);

        // The star is only ever shown here and never hidden. A reused tile keeps a stale star
        // unless resetFavStar is called before this method.
        if(teamHelper.isFavoriteTeam(teamId)) {
            showAwayFavStar();
        }
        
        // A record is shown only when both parts are non-empty. For example, wins "45" and losses
        // "30" give "45-30". Anything missing collapses the record view with GONE.
        boolean teamRecordExists = (awayWins != null && awayWins.length() > 0
                && awayLosses != null && awayLosses.length() > 0);

        if (teamRecordExists) {
            String record = String.format(FORMAT_TEAM_WIN_LOSS_RECORD, awayWins, awayLosses);
            awayTeamRecord.setVisibility(VISIBLE);
            awayTeamRecord.setText(record);
        } else {
            awayTeamRecord.setVisibility(GONE);
        }
    }

    public void setAwayTeamProbablePitcherLine(String teamAbbr, ProbablePitcherModel probablePitcherDetails) {
        String firstInitial = getFirstInitial(probablePitcherDetails.getFirstName());
        // With first name "Juan", last name "Soto", 10 wins, 5 losses and ERA "3.25", the line
        // reads "NYY: J Soto (10-5, 3.25)" for team abbreviation "NYY". This line reads the model
        // without a null check, so probablePitcherDetails must not be null.
        String playerName   = String.format(FORMAT_PLAYER_NAME, firstInitial, probablePitcherDetails.getLastName());
        String record = String.format(FORMAT_PLAYER_RECORD,
                probablePitcherDetails.getWins(),
                probablePitcherDetails.getLosses(),
                probablePitcherDetails.getEra());
        String probablePitcherLine = String.format(FORMAT_PLAYER_STATS_LINE, teamAbbr, playerName, record);
        
        firstStatsLine.setText(probablePitcherLine);
    }
    
    public void setAwayTeamProbablePitcherLineAsTbd(String teamAbbr) {
        
        if (teamAbbr != null) {
            // The empty third argument leaves a trailing space, as in "NYY: TBD ". A null
            // abbreviation clears the line instead.
            String playerLine = String.format(FORMAT_PLAYER_STATS_LINE, teamAbbr, overrideStrings.getString(R.string.tbd), EMPTY_STRING);
            firstStatsLine.setText(playerLine);
        } else {
            firstStatsLine.setText(null);
        }
    }

    public void setBasepadInfo(String runnersOnBases, int foulBalls, int strikes, int outs) {
        // Basepad image
        Drawable basepadDrawable = getBasepadDrawable(runnersOnBases);
        // A null drawable here clears the basepad image instead of keeping the previous one.
        basepadImage.setImageDrawable(basepadDrawable);
        
        // Balls, strikes, and outs count
        foulBallsLabel.setText(String.format(LABEL_FOUL_BALL_COUNT, foulBalls));
        strikesLabel.setText(String.format(LABEL_STRIKE_COUNT, strikes));
        outsLabel.setText(String.format(LABEL_OUT_COUNT, outs));
    }
    
    public void setCurrentBatterLine(String firstName, String lastName, int wins, int losses, String era) {

        String firstInitial = getFirstInitial(firstName);
        String playerName   = String.format(FORMAT_PLAYER_NAME, firstInitial, lastName);
        String record = String.format(FORMAT_PLAYER_RECORD, wins, losses, era);
        // "AB" labels the batter line, which reuses the pitcher record format of wins, losses and
        // ERA.
        String batterStatsLine = String.format(FORMAT_PLAYER_STATS_LINE, "AB", playerName, record);
        
        secondStatsLine.setText(batterStatsLine);
    }
    
    public void setCurrentBatterLineAsTbd() {
        secondStatsLine.setText(String.format(FORMAT_PLAYER_STATS_LINE, "AB", overrideStrings.getString(R.string.tbd), EMPTY_STRING));
    }
    
    public void setCurrentPitcherLine(String firstName, String lastName, int wins, int losses, String era) {

        String firstInitial = getFirstInitial(firstName);
        String playerName   = String.format(FORMAT_PLAYER_NAME, firstInitial, lastName);
        String record = String.format(FORMAT_PLAYER_RECORD, wins, losses, era);
        // "P" labels the current pitcher. This line shares firstStatsLine with the away probable
        // pitcher and the winning pitcher.
        String batterStatsLine = String.format(FORMAT_PLAYER_STATS_LINE, "P", playerName, record);
        
        firstStatsLine.setText(batterStatsLine);
    }
    
    public void setCurrentPitcherLineAsTbd() {
        firstStatsLine.setText(String.format(FORMAT_PLAYER_STATS_LINE, "P", overrideStrings.getString(R.string.tbd), EMPTY_STRING));
    }

    /**
     * Sets the game flags object for the current game represented by the current tile.
     *
     * @param gameFlags  The game flags object for the current game represented by the current tile.
     */
     public void setGameFlags(GameFlags gameFlags) {
         // hideAllScoresViews needs this to be set first.
         this.gameFlags = gameFlags;
     }

     public void setGameResumedFromLabel(LocalDate gameDateTime) {
         // Only show the "resumed from" info if there is a value to display
         if (gameDateTime != null) {

             // Create the date string from month, day and year
             int year = gameDateTime.getYear();
             int month = gameDateTime.getMonthOfYear();
             int day = gameDateTime.getDayOfMonth();
             // The format resource receives month, day and year in that order, as integers. Its
             // placeholders must match that order and type.
             String resumedFromLabel = String.format(overrideStrings.getString(R.string.resumed_from_game_date_format), month, day, year);
             firstStatsLine.setText(resumedFromLabel);
         } else {
             firstStatsLine.setText(null);
         }
         
         // Go ahead and clean up the second and save pitcher line just in case they have text too
         secondStatsLine.setText(null);
         savePitcherLine.setText(null);
     }

     /**
      * Sets the game status text.
      *
      * @param gameStatus  The game status to be set into the view.
      */
     public void setGameStatus(String gameStatus) {
         statusLabel.setText(gameStatus);
     }

     /**
      * Sets the game date text indicating when the game was resumed.
      *
      * @param gameDateTime The object holding the date info to display.
      */
     public void setGameResumedOnLabel(LocalDate gameDateTime) {
         if (gameDateTime != null) {

                 // Create the date string from month, day and year
                 int year = gameDateTime.getYear();
                 int month = gameDateTime.getMonthOfYear();
                 int day = gameDateTime.getDayOfMonth();
                 // Same argument order as the resumed-from label: month, day, year.
                 String resumedOnDateLabel = String.format(overrideStrings.getString(R.string.resumed_on_game_date_format), month, day, year);
                 firstStatsLine.setText(resumedOnDateLabel);
             } else {
                 firstStatsLine.setText(null);
             }
         // Go ahead and clean up the second and save pitcher line just in case they have text too
         secondStatsLine.setText(null);
         savePitcherLine.setText(null);
     }
     
    /**
     * Sets the Gameday ID for the game represented by the current tile.
     *
     * @param gamedayId  The Gameday ID for the game represented by the current tile.
     */
    public void setGamedayId(String gamedayId) {
        _gamedayId = gamedayId;
    }
    
    public void setHomeTeamGameTotals(String homeRuns, String homeHits, String homeErrors) {
        homeTeamRuns.setText(homeRuns);
        homeTeamHits.setText(homeHits);
        homeTeamErrors.setText(homeErrors);
    }
    
    /**
     * Sets the home team's information display (i.e. logo, name, and season record).
     *
     * @param homeLogo    The home team's logo drawable resource.
     * @param homeName    The home team's name.
     * @param homeWins    The home team's season wins.
     * @param homeLosses  The home team's season losses.
     * @param teamId      The home team's Id.
     */
    public void setHomeTeamInfo(Drawable homeLogo, String homeName, String homeWins, String homeLosses, String teamId, boolean isSplitSquad) {
        homeTeamLogo.setImageDrawable(homeLogo);

		SpannableStringBuilder text = new SpannableStringBuilder();

		// Add the name
		text.append(homeName);

		// If the 'isSplitSquad' flag is <code>true</code>, add the extension text
		if(isSplitSquad) {
			// Same split-squad extension as on the away side, appended after the home name.
			text.append(getFormattedSplitSquad());
		}

		// Set the text for the team name
		homeTeamName.setText(text);

		 // If the team is a favorite it will be starred
        if(teamHelper.isFavoriteTeam(teamId)) {
            showHomeFavStar();
        }

        // If the home team record exists show it otherwise hide it;
        boolean teamRecordExists = (homeWins != null && homeWins.length() > 0
                && homeLosses != null && homeLosses.length() > 0);

        if (teamRecordExists) {
            String record = String.format(FORMAT_TEAM_WIN_LOSS_RECORD, homeWins, homeLosses);
            homeTeamRecord.setVisibility(VISIBLE);
            homeTeamRecord.setText(record);
        } else {
            homeTeamRecord.setVisibility(GONE);
        }
    }

    public void setHomeTeamProbablePitcherLine(String teamAbbr, ProbablePitcherModel probablePitcherDetails) {

        String firstInitial = getFirstInitial(probablePitcherDetails.getFirstName());
        String playerName   = String.format(FORMAT_PLAYER_NAME, firstInitial, probablePitcherDetails.getLastName());
        // Locale.US keeps the win and loss digits in ASCII whatever the device locale is.
        String record = String.format(Locale.US, FORMAT_PLAYER_RECORD,
                probablePitcherDetails.getWins(),
                probablePitcherDetails.getLosses(),
                probablePitcherDetails.getEra());
        String probablePitcherLine = String.format(FORMAT_PLAYER_STATS_LINE, teamAbbr, playerName, record);
        
        secondStatsLine.setText(probablePitcherLine);
    }

    public void setHomeTeamProbablePitcherLineAsTbd(String teamAbbr) {
        if (teamAbbr != null) {
            // A null abbreviation clears the home line. Otherwise it reads "<abbr>: TBD " with a
            // trailing space.
            String playerLine = String.format(FORMAT_PLAYER_STATS_LINE, teamAbbr, overrideStrings.getString(R.string.tbd), EMPTY_STRING);
            secondStatsLine.setText(playerLine);
        } else {
            secondStatsLine.setText(null);
        }
    }

    public void setLosingPitcherLine(String firstName, String lastName, int wins,
            int losses, String era) {
        String firstInitial = getFirstInitial(firstName);
        String playerName   = String.format(FORMAT_PLAYER_NAME, firstInitial, lastName);
        String record = String.format(Locale.US, FORMAT_PLAYER_RECORD, wins, losses, era);
        // The losing pitcher abbreviation comes from overrideStrings, so it can differ from the
        // R.string default.
        String losingPitcherLine = String.format(FORMAT_PLAYER_STATS_LINE, overrideStrings.getString(R.string.losing_pitcher_abbreviated), playerName, record);
        
        secondStatsLine.setText(losingPitcherLine);
    }
    
    public void setLosingPitcherLineAsNA() {
        // Shows the N/A string in place of a name, with an empty record and a trailing space.
        secondStatsLine.setText(String.format(FORMAT_PLAYER_STATS_LINE, overrideStrings.getString(R.string.losing_pitcher_abbreviated), overrideStrings.getString(R.string.na), EMPTY_STRING));
    }
    
    public void setSavePitcherLine(String firstName, String lastName, int saveCount) {
        String firstInitial = getFirstInitial(firstName);
        String playerName   = String.format(FORMAT_PLAYER_NAME, firstInitial, lastName);
        // A save count of 25 gives "(25)", so the line reads "S: J Soto (25)".
        String saves = String.format(Locale.US, FORMAT_PITCHER_SAVES, saveCount);
        String saveLine = String.format(FORMAT_PLAYER_STATS_LINE, "S", playerName, saves);
        
        savePitcherLine.setText(saveLine);
    }

    public void setSpecialGameIndicator(String specialGameDescription) {
        // Both null and empty descriptions remove the indicator entirely.
        if (!TextUtils.isEmpty(specialGameDescription)) {
            this.specialGameIndicator.setVisibility(View.VISIBLE);
            this.specialGameIndicator.setText(specialGameDescription);
        } else {
            hideSpecialGameIndicator(true);
        }
    }
    
    public void setWinningPitcherLine(String firstName, String lastName,
            int wins, int losses, String era) {
        String firstInitial = getFirstInitial(firstName);
        String playerName   = String.format(FORMAT_PLAYER_NAME, firstInitial, lastName);
        String record = String.format(Locale.US, FORMAT_PLAYER_RECORD, wins, losses, era);
        String winningPitcherLine = String.format(FORMAT_PLAYER_STATS_LINE, overrideStrings.getString(R.string.winning_pitcher_abbreviated), playerName, record);
        
        firstStatsLine.setText(winningPitcherLine);
    }
    
    public void setWinningPitcherLineAsNA() {
        firstStatsLine.setText(String.format(FORMAT_PLAYER_STATS_LINE, overrideStrings.getString(R.string.winning_pitcher_abbreviated), overrideStrings.getString(R.string.na), EMPTY_STRING));
    }
    
    /**
     * Makes the away team favorite star visible.
     */
    public void showAwayFavStar() {
        awayFavStar.setVisibility(VISIBLE);
    }

    /**
     * Makes the basepad container, with its image and count information, visible.
     */
    public void showBasepad() {
        this.basepadContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the home team favorite star visible.
     */
    public void showHomeFavStar() {
        homeFavStar.setVisibility(VISIBLE);
    }

    /**
     * Shows the player statistics container.
     */
    public void showPlayerStatistics() {
        playerStatisticsContainer.setVisibility(VISIBLE);
    }

    public void showSavePitcherLine() {
        savePitcherLine.setVisibility(VISIBLE);
    }
}
