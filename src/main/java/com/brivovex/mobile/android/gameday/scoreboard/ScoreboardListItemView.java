package com.brivovex.mobile.android.gameday.scoreboard;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.models.ProbablePitcherModel;
import com.brivovex.mobile.android.gameday.teampage.TeamRosterActivity;
import com.brivovex.mobile.android.gameday.teamschedule.TeamScheduleActivity;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Locale;

import javax.inject.Inject;

import junit.framework.Assert;

import org.joda.time.LocalDate;

/**
 * View representing the ScoreboardListItem content.
 *
 * Implements HideScoresInterface so that the score views can be hidden
 * (made invisible/gone) at runtime.
 */
public class ScoreboardListItemView extends FrameLayout implements HideScoresInterface {

    private static final String TAG = "ScoreboardListItemView";

    /**
     * Format string for matchup portion of live look-in label.
     */
    private static final String FORMAT_MATCHUP = "%s @ %s";

    private static final String FORMAT_MATCHUP_GAME2 = "%s @ %s, Gm 2";

    /**
     * Format string for m and n values
     */
    private static final String FORMAT_GAME_COUNT = "%d-%d, ";

    /**
     * Format string for count
     */
    private static final String FORMAT_OUT_COUNT = "%d out";

    /**
     * Format string for player info
     */
    private static final String FORMAT_PLAYER_INFO = "%s: <b>%s</b> %s";
    private static final String FORMAT_PLAYER_RECORD = "(%d-%d, %s)";
    private static final String FORMAT_SAVING_PITCHER_INFO = "S: <b>%s</b> (%d)";

    private static final String FORMAT_TEAM_WIN_LOSS = "%s-%s";

    private static final String TEAM_NAME_DIAMONDBACKS = "Diamondbacks";

    private static final String TEAM_NAME_DBACKS = "D-backs";

    /**
     * Message to be displayed when the logger.w is called due to not having matching base path/bases image.
     */
    private static final String WARNING_FAILED_TO_GET_BASEPAD_IMAGE = "Failed to get basepad image resource with a " +
                                                                         "runners on base status of %s. Defaulting to null.";

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    FeatureManager featureManager;

    private TextView primaryHeaderText;
    private TextView secondaryHeaderText;
    private TextView liveLookInIndicator;
    private TextView awayTeamName;
    private TextView awayTeamRecord;
    private TextView awayTeamScore;
    private ImageView awayTeamLogo;
    private ImageView awayTeamFavoriteIndicator;
    private TextView homeTeamName;
    private TextView homeTeamRecord;
    private TextView homeTeamScore;
    private ImageView homeTeamLogo;
    private ImageView homeTeamFavoriteIndicator;
    private ImageView basesImage;
    private TextView countLabel;
    private TextView outsLabel;
    private TextView inningLabel;
    private TextView statusLabel;
    private TextView specialGameIndicator;
    private View playerInfoContainer;
    private TextView statLine;
    private View basepadContainer;
    private View scoresContainer;

    private View playerInfoDivider;

    private ImageView overFlowImage;

    String playerSlot1;
    String playerSlot2;
    String playerSlot3;

    private GameFlags gameFlags;

    private TextView freeGameOfTheDayLabel;
    private View freeGameOfTheDayDivider;

    @Inject
    TeamHelper teamHelper;

    Handler handler;

    public ScoreboardListItemView(final Context context) {
        this(context, null);
    }

    public ScoreboardListItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ScoreboardListItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        DaggerInjector.getInstance().getComponent().inject(this);
        LayoutInflater.from(context).inflate(R.layout.view_schedule_list_item, this);
        handler = new Handler();
        initializeViewReferences();
    }

    private SpannableStringBuilder getFormattedSplitSquad() {
        return UIUtil.getSpannableStringBuilder(getResources().getString(R.string.split_squad), 15, getResources().getColor(R.color.views_grey), Color.WHITE);
    }

    /**
     * Search and store references for all views
     */
    private void initializeViewReferences() {
        primaryHeaderText = (TextView) findViewById(R.id.scoreboard_primary_label);
        secondaryHeaderText = (TextView) findViewById(R.id.scoreboard_secondary_label);

        freeGameOfTheDayLabel = (TextView) findViewById(R.id.free_game_of_the_day_label);
        freeGameOfTheDayDivider = findViewById(R.id.free_game_of_the_day_divider);

        awayTeamFavoriteIndicator = (ImageView) findViewById(R.id.away_team_favorite_indicator);
        awayTeamLogo = (ImageView) findViewById(R.id.away_team_logo);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);
        awayTeamRecord = (TextView) findViewById(R.id.away_team_record);
        awayTeamScore = (TextView) findViewById(R.id.away_team_runs);

        homeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        homeTeamFavoriteIndicator = (ImageView) findViewById(R.id.home_team_favorite_indicator);
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        homeTeamRecord = (TextView) findViewById(R.id.home_team_record);
        homeTeamScore = (TextView) findViewById(R.id.home_team_runs);

        /** Bases Pad **/
        basesImage = (ImageView) findViewById(R.id.bases_image);
        liveLookInIndicator = (TextView) findViewById(R.id.live_look_in);
        countLabel = (TextView) findViewById(R.id.balls_strikes);
        outsLabel = (TextView) findViewById(R.id.outs);

        /** Inning/Status **/
        inningLabel = (TextView) findViewById(R.id.inning);
        statusLabel = (TextView) findViewById(R.id.game_status);
        specialGameIndicator = (TextView) findViewById(R.id.special_game_indicator);

        /** Player Info **/
        playerInfoContainer = findViewById(R.id.player_info);
        playerInfoDivider = findViewById(R.id.player_info_divider);
        statLine = (TextView) findViewById(R.id.player_data);
        basepadContainer = findViewById(R.id.basepad_container);
        scoresContainer = findViewById(R.id.score_container);

        overFlowImage = (ImageView) findViewById(R.id.overflow_image);
        findViewById(R.id.overflow_container).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // we need a parent for show(), so use ScoreboardListItemView rather than the view
                // being dispatched since it may not be added to the view hierarchy at this time
                final Context context = getContext();
                final ScoreboardListItem scoreboardListItem = ScoreboardListItemView.this.gameFlags.getScoreboardListItem();

                // if we don't get the gameID, ScoreboardOverflowPopup won't be able to render remove/hide
                // options
                if (context != null && scoreboardListItem != null && ((Activity) context).getFragmentManager() != null) {
                    DialogFragment newFragment = ScoreboardOverflowPopup.newInstance(
                            scoreboardListItem, context);
                    newFragment.show(((Activity) context).getFragmentManager(), ScoreboardOverflowPopup.TAG);
                }
            }
        });
    }

    /**
     * Creates a SpannableStringBuilder which represents the stat line to be shown.
     */
    public void buildStatsLine() {
        statLine.setText(Html.fromHtml(playerSlot1 + " " + playerSlot2 + " " + playerSlot3));
    }

    /**
     * Clears the values contained in the player data 'text' views.
     */
    public void clearStatsLine() {
        statLine.setText("");
        playerSlot1 = "";
        playerSlot2 = "";
        playerSlot3 = "";
    }

    /**
     * Displays/hides the player info container.
     *
     * @param show true to show.
     */
    public void displayPlayerInfoContainer(final boolean show) {

        if (show) {
            playerInfoDivider.setVisibility(View.VISIBLE);
            playerInfoContainer.setVisibility(View.VISIBLE);
        } else {
            playerInfoDivider.setVisibility(View.GONE);
            playerInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * hides most of the scoreboard items up to the point where the top half ends and the
     * bottom half begins. If the top half wasn't hidden and the game hadn't started it hides all of it except for the statline.
     */
    @Override
    public void hideAllScoresViews() {
        hideScores(false);
        if (!gameFlags.isGameWarmup() && gameFlags.beforeGameProgress()) {
            //for pre games we'll hide the data by setting it to empty and keep the container visible so it draw the divider
            playerInfoContainer.setVisibility(View.VISIBLE);
        } else {
            playerInfoContainer.setVisibility(View.INVISIBLE);
        }

        awayTeamRecord.setVisibility(View.GONE);
        homeTeamRecord.setVisibility(View.GONE);
        basepadContainer.setVisibility(View.GONE);
        specialGameIndicator.setVisibility(View.GONE);
    }

    /**
     * Hides or shows the bases image, count label, and outs label
     * and all of its components.
     *
     * @param hide
     *            True if to hide; false otherwise.
     */
    public void hideBasepad(final boolean hide) {
        if (hide) {
            basesImage.setVisibility(View.GONE);
            countLabel.setVisibility(View.GONE);
            outsLabel.setVisibility(View.GONE);
        } else {
            basesImage.setVisibility(View.INVISIBLE);
            countLabel.setVisibility(View.INVISIBLE);
            outsLabel.setVisibility(View.INVISIBLE);
        }
    }

    public void hideScores(final boolean hide) {
        if (hide) {
            scoresContainer.setVisibility(View.GONE);
        } else {
            scoresContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the special game indicator.
     *
     * @param hide
     */
    public void hideSpecialGameindicator(final boolean hide) {
        if (hide) {
            specialGameIndicator.setVisibility(View.GONE);
        } else {
            specialGameIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Shows the scores views and basepad.
     */
    public void resetAllScoresViews() {
        showScores();
        playerInfoContainer.setVisibility(View.VISIBLE);

        awayTeamRecord.setVisibility(View.VISIBLE);
        homeTeamRecord.setVisibility(View.VISIBLE);
        basepadContainer.setVisibility(View.VISIBLE);
        specialGameIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Set away team display data.
     *
     * @param abbr
     *            Away team abbreviation.
     * @param wins
     *            Away team number of wins.
     * @param losses
     *            Away team number of losses.
     *            @param isSplitSquad
     */
    public void setAwayTeamInfo(final String teamId, final String abbr, final String name, final String wins , final String losses, final boolean isSplitSquad, final boolean isFavorite) {
        final Drawable placeHolderDrawable = getResources().getDrawable(R.drawable.placeholder_team_logo);
        Drawable drawable = ImageHelper.getTeamLogoWhiteMedium(abbr, teamId);

        if (null == drawable) {
            drawable = placeHolderDrawable;
        }
        awayTeamLogo.setImageDrawable(drawable);

        final SpannableStringBuilder awayTeamNameBuilder = new SpannableStringBuilder();
        if ((TEAM_NAME_DIAMONDBACKS).equalsIgnoreCase(name)) {
            awayTeamNameBuilder.append(TEAM_NAME_DBACKS);
        } else {
            awayTeamNameBuilder.append(name);
        }

        if (isSplitSquad) {
            awayTeamNameBuilder.append(getFormattedSplitSquad());
        }
        awayTeamName.setText(awayTeamNameBuilder);

        final boolean isRecordValid = null != wins && wins.length() > 0 && null != losses && losses.length() > 0;
        if (isRecordValid) {
            String awayTeamRecordText = String.format(FORMAT_TEAM_WIN_LOSS, wins, losses);
            awayTeamRecord.setText(awayTeamRecordText);
            awayTeamRecord.setVisibility(View.VISIBLE);
        } else {
            awayTeamRecord.setVisibility(View.GONE);
        }

        if (isFavorite) {
            awayTeamFavoriteIndicator.setVisibility(View.VISIBLE);
        } else {
            awayTeamFavoriteIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Set away team display data.
     *
     * @param prefixToDisplay
     *            Away team player type.
     * @param probablePitcherModel
     *            Away team probable pitcher model.
     */
    public void setAwayTeamProbablePitcherLine(final String prefixToDisplay, final ProbablePitcherModel probablePitcherModel) {
        final boolean probablePitcherDataValid = null != prefixToDisplay && prefixToDisplay.length() > 0
                && null != probablePitcherModel.getNameDisplayRoster() && probablePitcherModel.getNameDisplayRoster().length() > 0;

        if (probablePitcherDataValid) {
            String probablePitcherRecord = String.format(Locale.US, FORMAT_PLAYER_RECORD, probablePitcherModel.getWins(), probablePitcherModel.getLosses(), probablePitcherModel.getEra());
            playerSlot1 = String.format(FORMAT_PLAYER_INFO, prefixToDisplay, probablePitcherModel.getNameDisplayRoster(), probablePitcherRecord);
        } else {
            playerSlot1 = "";
        }
    }

    /**
     * Set away team display data.
     *
     * @param prefixToDisplay
     *            Away team player type.
     */
    public void setAwayTeamProbablePitcherLineAsTbd(final String prefixToDisplay) {
        final boolean probablePitcherDataValid = null != prefixToDisplay;

        if (probablePitcherDataValid) {
            playerSlot1 = String.format(FORMAT_PLAYER_INFO, prefixToDisplay, overrideStrings.getString(R.string.tbd), "");
        } else {
            playerSlot1 = "";
        }
    }

    /**
     * Set away team score.
     *
     * @param awayTeamScore
     *            Away team number of runs.
     */
    public void setAwayTeamScore(final String awayTeamScore) {
        this.awayTeamScore.setText(awayTeamScore);
    }

    /**
     * Sets the image and constructs the accompanying content description for bases and the count.
     *
     * @param onBase
     *            The up to three characters string representing on which base runners are present.
     * @param balls
     *            Int representing the number of balls in the count.
     * @param strikes
     *            Int representing the number of strikes in the count.
     * @param outs
     *            Int representing the number of outs.
     */
    public void setBasepadInfo(final String onBase, final int balls, final int strikes, final int outs) {
        Drawable basesDrawable = null;
        try {
            final String resourceValueName = "ic_scoreboard_bases_" + onBase;
            final String packageName = getContext().getPackageName();

            final Resources currentResources = getResources();
            final int basesImageResourceId = currentResources.getIdentifier(resourceValueName, "drawable", packageName);
            basesDrawable = currentResources.getDrawable(basesImageResourceId);
        } catch (final NotFoundException ex) {
            LogHelper.w(TAG, String.format(WARNING_FAILED_TO_GET_BASEPAD_IMAGE, onBase), ex);
        }
        basesImage.setImageDrawable(basesDrawable);
        String countText = String.format(FORMAT_GAME_COUNT, balls, strikes);
        countLabel.setText(countText);
        String outsText = String.format(FORMAT_OUT_COUNT, outs);
        outsLabel.setText(outsText);
    }

    /**
     * Set batter information.
     *
     * @param name
     *            Batter name.
     * @param hits
     *            Batter number of hits.
     * @param atbats
     *            Batter number of at-bats.
     * @param seasonAverage
     *            Batter season average.
     */
    public void setCurrentBatterLine(final String name, final int hits, final int atbats, final String seasonAverage) {
        final boolean batterDataValid = null != name && name.length() > 0;
        if (batterDataValid) {
            final String bottomLabel = "AB";
            String playerRecord = String.format(FORMAT_PLAYER_RECORD, hits, atbats, seasonAverage);
            String batterDetails = String.format(FORMAT_PLAYER_INFO, bottomLabel, name, playerRecord);
            playerSlot2 = batterDetails;
        } else {
            playerSlot2 = "";
        }

    }

    /**
     * Set batter information.
     */
    public void setCurrentBatterLineAsTbd() {
        String batterDetails = String.format(FORMAT_PLAYER_INFO, "AB", overrideStrings.getString(R.string.tbd), "");
        playerSlot2 = batterDetails;
    }

    /**
     * Set pitcher information.
     *
     * @param name
     *            Pitcher name.
     * @param wins
     *            Pitcher number of wins.
     * @param losses
     *            Pitcher number of losses.
     * @param era
     *            Pitcher ERA.
     */
    public void setCurrentPitcherLine(final String name, final int wins, final int losses, final String era) {
        final boolean pitcherDataValid = null != name && name.length() > 0;

        if (pitcherDataValid) {
            final String topLabel = "P";
            String playerRecord = String.format(FORMAT_PLAYER_RECORD, wins, losses, era);
            String pitcherDetails = String.format(FORMAT_PLAYER_INFO, topLabel, name, playerRecord);
            playerSlot1 = pitcherDetails;
        } else {
            playerSlot1 = "";
        }
    }

    /**
     * Set pitcher information.
     */
    public void setCurrentPitcherLineAsTbd() {
        final String pitcherDetails = String.format(FORMAT_PLAYER_INFO, "P", overrideStrings.getString(R.string.tbd), "");
        playerSlot1 = pitcherDetails;
    }

    /**
     * Sets the game flags object for this view, which holds model data.
     *
     * @param gameFlags
     */
    public void setGameFlags(final GameFlags gameFlags) {
        Assert.assertTrue(gameFlags != null);
        this.gameFlags = gameFlags;
    }

    /**
     * sets to game resume and what date is being resumed.
     *
     * @param localDate
     *            date label the game is being resumed on
     */
    public void setGameResumedFromLabel(final LocalDate localDate) {
        if (localDate != null) {
            int year = localDate.getYear();
            int month = localDate.getMonthOfYear();
            int day = localDate.getDayOfMonth();
            String gameResumeString = String.format(overrideStrings.getString(R.string.pitch_state_game_resumed_from), month, day, year);
            playerSlot1 = gameResumeString;
        } else {
            playerSlot1 = "";
        }

        playerSlot2 = "";
        playerSlot3 = "";
    }

    /**
     * sets to game resume and what date is being resumed.
     *
     * @param localDate
     *            date label the game is being resumed on
     */
    public void setGameResumedOnLabel(final LocalDate localDate) {
        if (localDate != null) {
            int year = localDate.getYear();
            int month = localDate.getMonthOfYear();
            int day = localDate.getDayOfMonth();
            String gameResumeString = String.format(overrideStrings.getString(R.string.pitch_state_game_resumed_on), month, day, year);
            playerSlot1 = gameResumeString;
        } else {
            playerSlot1 = "";
        }

        playerSlot2 = "";
        playerSlot3 = "";
    }

    /**
     * Set home team display data.
     *
     * @param abbr
     *            Home team abbreviation.
     * @param wins
     *            Home team number of wins.
     * @param losses
     *            Home team number of losses.
     * @param isSplitSquad
     */
    public void setHomeTeamInfo(final String teamId, final String abbr, final String name,  final String wins, final String losses, final boolean isSplitSquad, final boolean isFavorite) {
        final Drawable placeHolderDrawable = getResources().getDrawable(R.drawable.placeholder_team_logo);
        Drawable drawable = ImageHelper.getTeamLogoWhiteMedium(abbr, teamId);

        if (null == drawable) {
            drawable = placeHolderDrawable;
        }
        homeTeamLogo.setImageDrawable(drawable);

        final SpannableStringBuilder homeTeamNameBuilder = new SpannableStringBuilder();
        if ((TEAM_NAME_DIAMONDBACKS).equalsIgnoreCase(name)) {
            homeTeamNameBuilder.append(TEAM_NAME_DBACKS);
        } else {
            homeTeamNameBuilder.append(name);
        }

        if (isSplitSquad) {
            homeTeamNameBuilder.append(getFormattedSplitSquad());
        }
        homeTeamName.setText(homeTeamNameBuilder);

        final boolean isRecordValid = null != wins && wins.length() > 0 && null != losses && losses.length() > 0;
        if (isRecordValid) {
            String homeTeamRecordText = String.format(FORMAT_TEAM_WIN_LOSS, wins, losses);
            homeTeamRecord.setText(homeTeamRecordText);
            homeTeamRecord.setVisibility(View.VISIBLE);
        } else {
            homeTeamRecord.setVisibility(View.GONE);
        }

        if (isFavorite) {
            homeTeamFavoriteIndicator.setVisibility(View.VISIBLE);
        } else {
            homeTeamFavoriteIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Set home team display data.
     *
     * @param prefixToDisplay
     *            Home team player type.
     * @param probablePitcherModel
     *            Home team probable pitcher model.
     */
    public void setHomeTeamProbablePitcherLine(final String prefixToDisplay, final ProbablePitcherModel probablePitcherModel) {
        final boolean probablePitcherDataValid = null != prefixToDisplay && prefixToDisplay.length() > 0
                && null != probablePitcherModel.getNameDisplayRoster() && probablePitcherModel.getNameDisplayRoster()
                .length() > 0;

        if (probablePitcherDataValid) {
            String probablePitcherRecord = String.format(FORMAT_PLAYER_RECORD, probablePitcherModel.getWins(), probablePitcherModel.getLosses(), probablePitcherModel.getEra());
            playerSlot2 = String.format(FORMAT_PLAYER_INFO, prefixToDisplay, probablePitcherModel.getNameDisplayRoster(), probablePitcherRecord);
        } else {
            playerSlot2 = "";
        }
    }

    /**
     * Set home team display data.
     *
     * @param prefixToDisplay
     *            Home team player type.
     */
    public void setHomeTeamProbablePitcherLineAsTbd(final String prefixToDisplay) {
        final boolean probablePitcherDataValid = null != prefixToDisplay;

        if (probablePitcherDataValid) {
            playerSlot2 = String.format(FORMAT_PLAYER_INFO, prefixToDisplay, overrideStrings.getString(R.string.tbd), "");
        } else {
            playerSlot2 = "";
        }
    }

    /**
     * Set home team score.
     *
     * @param homeTeamScore
     *            Home team number of runs.
     */
    public void setHomeTeamScore(final String homeTeamScore) {
        this.homeTeamScore.setText(homeTeamScore);
    }

    /**
     * Set inning string.
     *
     * @param inning
     *            Inning string.
     */
    public void setInningLabel(final String inning) {
        inningLabel.setText(inning);
    }

    /**
     * set losing pitcher information.
     *
     * @param losingPitcher
     *            losing pitcher name.
     * @param wins
     *            losing pitcher number of wins.
     * @param losses
     *            losing pitcher number of losses.
     * @param era
     *            losing pitcher ERA.
     */
    public void setLosingPitcherLine(final String losingPitcher, final int wins, final int losses, final String era) {
        final boolean pitcherDataValid = null != losingPitcher && losingPitcher.length() > 0;
        if (pitcherDataValid) {
            String playerRecord = String.format(FORMAT_PLAYER_RECORD, wins, losses, era);
            String pitcherDetails = String.format(FORMAT_PLAYER_INFO, "L", losingPitcher, playerRecord);
            playerSlot2 = pitcherDetails;
        } else {
            playerSlot2 = "";
        }
    }

    /**
     * set losing pitcher information as NA.
     */
    public void setLosingPitcherLineAsNA() {
        String pitcherDetails = String.format(FORMAT_PLAYER_INFO, "L", overrideStrings.getString(R.string.pitch_state_na), "");
        playerSlot2 = pitcherDetails;
    }

    /**
     * Sets the "..." image for mark as and hide.
     */
    public void setOverFlowImage() {
        ImageHelper.setSVGIconImage(overFlowImage, "scoreboard_overflow");
    }
    
    /**
     * Sets and shows/hides the primary header label.
     *
     * @param text
     *            Header text to be displayed. If null or empty, the view will be hidden
     */
    public void setPrimaryHeaderLabel(final String text) {
        primaryHeaderText.setText(text);
        if (null != text && text.length() > 0) {
            primaryHeaderText.setVisibility(View.VISIBLE);
        } else {
            primaryHeaderText.setVisibility(View.GONE);
        }
    }

    public void setQuickActionEnabled(final boolean enable) {}

    /**
     * set saving pitcher information.
     *
     * @param savingPitcher
     *            saving pitcher name.
     * @param saves
     *            saving pitcher number of saves.
     */
    public void setSavingPitcherLine(final String savingPitcher, final int saves) {
        final boolean pitcherDataValid = null != savingPitcher && savingPitcher.length() > 0;

        if (pitcherDataValid) {
            String pitcherDetails = String.format(FORMAT_SAVING_PITCHER_INFO, savingPitcher, saves);
            playerSlot3 = pitcherDetails;
        } else {
            playerSlot3 = "";
        }
    }

    /**
     * Sets and shows/hides the secondary header label.
     *
     * @param text
     *            Header text to be displayed. If null or empty, the view will be hidden
     */
    public void setSecondaryHeaderLabel(final String text) {
        secondaryHeaderText.setText(text);
        if (null != text && text.length() > 0) {
            secondaryHeaderText.setVisibility(View.VISIBLE);
            secondaryHeaderText.setClickable(true);
            secondaryHeaderText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (secondaryHeaderText.getText() != null && !TextUtils.isEmpty(secondaryHeaderText.getText().toString())) {

                        String gameStatus = statusLabel.getText().toString();
                        int SHOW_2ND_HEADER_DELAY = 250;
                        int SHOW_ROSTER_DELAY = 500;
                        if (SchedulerConstants.FINAL_COMPLETED.equals(gameStatus) || SchedulerConstants.FINAL_PENDING.equals(gameStatus)) {
                            SHOW_2ND_HEADER_DELAY = 0;
                            SHOW_ROSTER_DELAY = 250;
                            //final game status, we don't need a delay for showing 2nd header
                        }
                        final int secondHeaderDelay = SHOW_2ND_HEADER_DELAY;
                        final int rosterDelay = SHOW_ROSTER_DELAY;

                        if (getContext() != null) {

                            final String secondaryTextExtra = getContext().getString(R.string.extra_second_header_text);
                            final Intent scheduleActivityIntent = new Intent(getContext(),
                                    TeamScheduleActivity.class);

                            //adding a gradual delay to these
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scheduleActivityIntent.putExtra(secondaryTextExtra,
                                                    secondaryHeaderText.getText());
                                        }
                                    }, secondHeaderDelay);

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (featureManager.isFeatureAvailable(getContext().getString(R.string.ff_rosterify))) {

                                                String homeTeamAbbr = gameFlags.getHomeTeamAbbreviation();
                                                String homeTeamId = gameFlags.getHomeTeamId();

                                                if (null != homeTeamAbbr && homeTeamAbbr.length() > 0) {
                                                    final Intent rosterIntent = new Intent(getContext(),
                                                            TeamRosterActivity.class);
                                                    rosterIntent.putExtra(getContext().getString(R.string.extra_team_id), homeTeamId);
                                                    rosterIntent.putExtra(getContext().getString(R.string.TEAM_ABBR),homeTeamAbbr);

                                                    getContext().startActivity(rosterIntent);
                                                    getContext().startActivity(scheduleActivityIntent);
                                                    ScoreboardActivity sba = ((ScoreboardActivity) getContext());
                                                    sba.finish();
                                                }
                                            }
                                        }
                                    }, rosterDelay);
                                }
                            }, 100);
                        }
                    }
                }
            });
        } else {
            secondaryHeaderText.setVisibility(View.GONE);
            secondaryHeaderText.setClickable(false);
            secondaryHeaderText.setOnClickListener(null);
        }
    }

    /**
     * Set to show live look-in indicator.
     *
     * @param showLiveLookInIndicator
     *            True to show live look-in indicator; false to hide and clear text.
     */
    public void setShowLiveLookInIndicator(final boolean showLiveLookInIndicator) {
        if (showLiveLookInIndicator) {
            liveLookInIndicator.setVisibility(View.VISIBLE);
            boolean showGame2 = gameFlags.isGame2() || gameFlags.isGame2WithoutTimeCheck();
            String matchup;
            if (showGame2) {
                matchup = " " + String.format(FORMAT_MATCHUP_GAME2, gameFlags.getAwayTeamName(), gameFlags.getHomeTeamName());
            } else {
                matchup = " " + String.format(FORMAT_MATCHUP, gameFlags.getAwayTeamName(), gameFlags.getHomeTeamName());
            }
            liveLookInIndicator.setText(overrideStrings.getString(R.string.live_look_in) + matchup);
        } else {
            liveLookInIndicator.setText("");
            liveLookInIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the special game indicator, or hides it when there is no message.
     *
     * @param specialMessage
     *            The message associated with a game special like GITG, PPD, CAN etc
     */
    public void setSpecialGameIndicator(String specialMessage) {
        if (!TextUtils.isEmpty(specialMessage) ) {
            specialGameIndicator.setVisibility(View.VISIBLE);
            specialGameIndicator.setText(specialMessage);
        } else {
            hideSpecialGameindicator(true);
        }
    }

    /**
     * Set status string.
     *
     * @param status
     *            Status string.
     */
    public void setStatusLabel(final String status) {
        statusLabel.setText(status);
    }

    /**
     * set winning pitcher information.
     *
     * @param winningPitcher
     *            winning pitcher name.
     * @param wins
     *            winning pitcher number of wins.
     * @param losses
     *            winning pitcher number of losses.
     * @param era
     *            winning pitcher ERA.
     */
    public void setWinningPitcherLine(final String winningPitcher, final int wins, final int losses, final String era) {
        final boolean pitcherDataValid = null != winningPitcher && winningPitcher.length() > 0;

        if (pitcherDataValid) {
            String playerRecord = String.format(Locale.US, FORMAT_PLAYER_RECORD, wins, losses, era);
            String pitcherDetails = String.format(FORMAT_PLAYER_INFO, "W", winningPitcher, playerRecord);
            playerSlot1 = pitcherDetails;
        } else {
            playerSlot1 = "";
        }
    }

    /**
     * set winning pitcher information as NA.
     */
    public void setWinningPitcherLineAsNA() {
        String pitcherDetails = String.format(FORMAT_PLAYER_INFO, "W", overrideStrings.getString(R.string.pitch_state_na), "");
        playerSlot1 = pitcherDetails;
    }

    /**
     * Set the view to show game of the day for the passed in game ID.
     * @param showAsGameOfTheDay true to show as game of the day; false otherwise.
     */
    public void showAsFreeGameOfTheDay(final boolean showAsGameOfTheDay, final boolean isEnhancedContent, final String gameId) {
        if (showAsGameOfTheDay || isEnhancedContent) {
            if(isEnhancedContent) {
                String gotd = ExtrasHelper.getCachedEnhancedGameOfDayText(this.getContext(), gameId);

                if(!TextUtils.isEmpty(gotd)) {
                    freeGameOfTheDayLabel.setText(gotd);
                } else {
                    freeGameOfTheDayLabel.setText(overrideStrings.getString(R.string.enhanced_scoreboard_game_of_the_day));
                }
            } else {
                String gotd = ExtrasHelper.getCachedFreeGameOfDayText(this.getContext(), gameId);

                if(!TextUtils.isEmpty(gotd)) {
                    freeGameOfTheDayLabel.setText(gotd);
                } else {
                    freeGameOfTheDayLabel.setText(overrideStrings.getString(R.string.free_scoreboard_game_of_the_day));
                }
            }

            freeGameOfTheDayLabel.setVisibility(View.VISIBLE);
            freeGameOfTheDayDivider.setVisibility(View.VISIBLE);
        } else {
            freeGameOfTheDayLabel.setVisibility(View.GONE);
            freeGameOfTheDayDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bases image, count label, and outs label
     * and all of its components.
     */
    public void showBasepadAsImage() {
        basesImage.setVisibility(View.VISIBLE);
        countLabel.setVisibility(View.VISIBLE);
        outsLabel.setVisibility(View.VISIBLE);
    }

    public void showScores() {
        scoresContainer.setVisibility(View.VISIBLE);
    }

}
