/*
 * Adapts a list of game JSON objects into scoreboard rows for an Android list. The list and date
 * arrive together through update, which also triggers a redraw; until then the adapter reports no
 * rows. For each row, getView wraps the game in a GameFlags helper. It fills team and header info,
 * then picks one of four display branches from the game's state: suspended, not yet started,
 * finished, or in progress or warming up. Last, it builds the stats line and hides scores if the
 * user's preference asks for that. hasLiveLookIns scans the same list with the same helper to tell
 * whether any game offers a look-in feed.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.ElectronicProgramGuide;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.models.BasePitcherModel;
import com.brivovex.mobile.android.gameday.models.BatterModel;
import com.brivovex.mobile.android.gameday.models.PitcherModel;
import com.brivovex.mobile.android.gameday.models.ProbablePitcherModel;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONObject;

public class ScoreboardListAdapter extends BaseAdapter {

	/**
	 * Stays null until update is first called. Every element must really be an EZJSONObject,
	 * because getView and hasLiveLookIns cast each element to that type.
	 */
	private List<JSONObject> games;
    /**
     * Date of the schedule being shown. getView passes it to the full series blurb and to the
     * check that hides team records; it is null until update runs.
     */
    private LocalDate currentDate;

	private final FeatureManager featureManager;
	private final OverrideStrings overrideStrings;
	private final TeamHelper teamHelper;
	private final PreferencesWrapper preferences;

	/**
	 * The four collaborators are kept for the adapter's lifetime and handed to each GameFlags it
	 * builds. The game list stays empty until update is called.
	 */
	public ScoreboardListAdapter(final FeatureManager featureManager, final OverrideStrings overrideStrings, final TeamHelper teamHelper, final PreferencesWrapper preferences) {
		this.featureManager = featureManager;
		this.overrideStrings = overrideStrings;
		this.teamHelper = teamHelper;
		this.preferences = preferences;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never calls getItem or getView before
		// update supplies data.
		if (games == null) {
			return 0;
		}
		return games.size();
	}

	@Override
	public Object getItem(final int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids are not stable across updates that reorder games.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View localScoreboardItemView = convertView;

		if (null == localScoreboardItemView) {
			localScoreboardItemView = new ScoreboardListItemView(parent.getContext());
		}

		final ScoreboardListItemView scoreboardItemView = (ScoreboardListItemView) localScoreboardItemView;

		// Clearing the stats line and score views first stops a recycled row from showing the
		// previous game's pitchers or runs when the chosen branch sets nothing.
		scoreboardItemView.clearStatsLine();
		scoreboardItemView.resetAllScoresViews();

        // The cast throws ClassCastException if update was given plain JSONObject instances.
        EZJSONObject gameJson = (EZJSONObject)games.get(position);
        GameFlags gameFlags = new GameFlags(gameJson, this.featureManager, this.overrideStrings, this.teamHelper);

        scoreboardItemView.setGameFlags(gameFlags);
        String awayTeamName = gameFlags.getAwayTeamName();
        String awayTeamWins = gameFlags.getAwayTeamWins();
        String awayTeamLosses = gameFlags.getAwayTeamLosses();
        String awayTeamCode = gameFlags.getAwayTeamFileCode();
        String awayTeamSportCode = gameFlags.getAwayTeamSportsCode();
        // The favourite-team markers are read straight from the JSON and not through GameFlags; a
        // missing key gives false.
        boolean awayFav = gameJson.optBoolean("isAwayFavTeam");
        boolean awaySplit = gameFlags.isAwayTeamSplitSquad();

        String homeTeamName = gameFlags.getHomeTeamName();
        String homeTeamWins = gameFlags.getHomeTeamWins();
        String homeTeamLosses = gameFlags.getHomeTeamLosses();
        String homeTeamCode = gameFlags.getHomeTeamFileCode();
        String homeSportCode = gameFlags.getHomeTeamSportsCode();
        boolean homeFav = gameJson.optBoolean("isHomeFavTeam");
        boolean homeSplit = gameFlags.isHomeTeamSplitSquad();
        // With hide-score on, the short blurb is used and the date is ignored; otherwise the full
        // blurb is built for currentDate. A null result means no secondary header for this game.
        String secondaryHeaderLabel = preferences.isHideScoreEnabled() ? gameFlags.getShortSeriesBlurb(false) : gameFlags.getSeriesBlurb(currentDate);

        // When a series blurb exists, it takes the place of the win-loss records, so all four
        // record values are cleared before the team info is set.
        if (secondaryHeaderLabel != null) {
            awayTeamWins = null;
            awayTeamLosses = null;
            homeTeamWins = null;
            homeTeamLosses = null;

            // The broadcaster is appended only while the game has not ended. For example, a blurb
            // "Game 3" and broadcaster "X" give "Game 3 - X".
            if (!gameFlags.gameEnd() && !TextUtils.isEmpty(gameFlags.getBroadcasterName())) {
                secondaryHeaderLabel = secondaryHeaderLabel + " - " + gameFlags.getBroadcasterName();
            }
        }

        // A date rule can hide records even when there is no series blurb. Both checks only null
        // the values, so either one alone is enough to hide them.
        if (GamedayUtility.shouldNotShowTeamRecordsBasedOnDate(currentDate)) {
            awayTeamWins = null;
            awayTeamLosses = null;
            homeTeamWins = null;
            homeTeamLosses = null;
        }

        scoreboardItemView.setAwayTeamInfo(awayTeamCode, awayTeamSportCode, awayTeamName, awayTeamWins, awayTeamLosses, awaySplit, awayFav);
        scoreboardItemView.setHomeTeamInfo(homeTeamCode, homeSportCode, homeTeamName, homeTeamWins, homeTeamLosses, homeSplit, homeFav);
        // A missing section header key gives null, which the view receives as no primary header.
        scoreboardItemView.setPrimaryHeaderLabel(gameJson.optString("sectionheader", null));
        scoreboardItemView.setSecondaryHeaderLabel(secondaryHeaderLabel);

		final GamedayApplication gamedayApplication = GamedayApplication.getInstance();
		final boolean isDeviceSupported = gamedayApplication.isMLBtvSupported();
		final ElectronicProgramGuide electronicProgramGuide = gameFlags.getElectronicProgramGuide();

		// Each badge needs both the feed in the program guide and a supported device. Either one
		// false leaves the badge off.
		final boolean showFreeGame = electronicProgramGuide.hasFreeGameFeed(featureManager) && isDeviceSupported;
		final boolean showEnhanced = electronicProgramGuide.hasEnhancedFeed(featureManager) && isDeviceSupported;

		scoreboardItemView.showAsFreeGameOfTheDay(showFreeGame, showEnhanced, gameFlags.getGameId());
        scoreboardItemView.setQuickActionEnabled(true);
        scoreboardItemView.setOverFlowImage();

		// set Live Look-in indicator
		gamedayApplication.getMLBTVPlaybackScenario();
		final String lookinPlaybackScenario = gamedayApplication.getLookinPlaybackScenario();
		final boolean isLookinEligible = gameFlags.hasLiveLookinFeed(lookinPlaybackScenario);

		// The look-in indicator needs three things: an eligible feed for the application's look-in
		// playback scenario, the static support check, and the named feature flag being on.
		final boolean showLiveLookIn = isLookinEligible && GamedayApplication.supportsMLBtv() &&
				featureManager.isAndroidFeatureAvailable("mobile.atBatAccess");
		scoreboardItemView.setShowLiveLookInIndicator(showLiveLookIn);

        // resumedToday and dateRecent are only given values in the suspended branch.
        boolean resumedToday = false;
        DateTime dateRecent = null;
        // The player info container starts visible; only the pre-game branch hides it, for spring
        // training or forfeited games.
        scoreboardItemView.displayPlayerInfoContainer(true);

        // Suspended games are checked first. They show their partial score even though later
        // branches test warmup and progress state.
        if (gameFlags.isGameSuspended()) {
            scoreboardItemView.setAwayTeamScore(gameFlags.getAwayTeamRuns());
            scoreboardItemView.setHomeTeamScore(gameFlags.getHomeTeamRuns());
            scoreboardItemView.setSpecialGameIndicator(gameFlags.setSpecialGameIndicator());
            scoreboardItemView.showScores();
            scoreboardItemView.hideBasepad(true);
            dateRecent = gameFlags.getResumeDate();

            // A missing key counts as not resumed today. The resume-today layout needs both this
            // flag and a non-null resume date.
            resumedToday = gameJson.optBoolean("isResumedToday", false);
            if (dateRecent != null && resumedToday) {
                String startTime;
                // A TBD game shows a fixed string instead of a formatted time. Otherwise the start
                // time uses the "h:mm a z" pattern, for example "7:05 PM EDT".
                if (gameFlags.isTbd()) {
                    startTime = overrideStrings.getString(2131231460);
                } else {
                    startTime = gameFlags.getDisplayStartTime("h:mm a z");
                }
                String status = overrideStrings.getString(2131231459);

                scoreboardItemView.setInningLabel(startTime);
                scoreboardItemView.setStatusLabel(status);

                ProbablePitcherModel homePitcher = gameFlags.getHomeTeamProbablePitcher();
                ProbablePitcherModel awayPitcher = gameFlags.getAwayTeamProbablePitcher();
                boolean awayProbablePitcher = awayPitcher != null && awayPitcher.getNameDisplayRoster() != null && awayPitcher.getNameDisplayRoster().length() > 0;

                boolean homeProbablePitcher = homePitcher != null && homePitcher.getNameDisplayRoster() != null && homePitcher.getNameDisplayRoster().length() > 0;

                // Both probable pitchers are shown only if both have a non-empty roster name. If
                // either is missing, the row falls back to a "resumed from" label built from the
                // original game date.
                if (awayProbablePitcher && homeProbablePitcher) {
                    scoreboardItemView.setAwayTeamProbablePitcherLine(gameFlags.getAwayTeamAbbreviation(), awayPitcher);
                    scoreboardItemView.setHomeTeamProbablePitcherLine(gameFlags.getHomeTeamAbbreviation(), homePitcher);
                    scoreboardItemView.setSavingPitcherLine(null, 0);
                }
                else {
                    scoreboardItemView.setGameResumedFromLabel(gameFlags.getOriginalDate().toLocalDate());
                }
            }
            else {
            	// With hide-score on, only the suspended text is shown. Otherwise the inning is
            	// appended after a slash, so an inning string "7" gives the text followed by "/7".
            	String inningLabel = preferences.isHideScoreEnabled() ?
            			overrideStrings.getString(2131231459) : String.format("%s/%s", overrideStrings.getString(2131231459), gameFlags.getInningString());
                String status = null;

                scoreboardItemView.setInningLabel(inningLabel);
                scoreboardItemView.setStatusLabel(status);
                // Without a resume date, the three pitcher lines are cleared explicitly instead of
                // showing a resume label.
                if (dateRecent != null) {
                    scoreboardItemView.setGameResumedOnLabel(dateRecent.toLocalDate());
                } else {
                    scoreboardItemView.setAwayTeamProbablePitcherLine(null, null);
                    scoreboardItemView.setHomeTeamProbablePitcherLine(null, null);
                    scoreboardItemView.setSavingPitcherLine(null, 0);
                }
            }
        }
        else if (!gameFlags.isGameWarmup() && gameFlags.beforeGameProgress()) {
            String inningLabel, status;
            String startTime;
            if (gameFlags.isTbd()) {
                startTime = overrideStrings.getString(2131231460);
            } else {
                startTime = gameFlags.getDisplayStartTime("h:mm a z");
            }
            // The checks run in fixed priority order: ceremony, postponed, cancelled, forfeit,
            // delayed start, split squad, then game-two handling. Only the first match sets the
            // labels, so a postponed game that is also a split squad shows as postponed.
            if (gameFlags.isGameCeremony()) {
                inningLabel = startTime;
                status = overrideStrings.getString(2131231450);
            } else if (gameFlags.isGamePostPoned()) {
                inningLabel = overrideStrings.getString(2131231457);
                status = gameFlags.getReason();
            } else if (gameFlags.isGameCancelled()) {
                inningLabel = overrideStrings.getString(2131231449);
                status = gameFlags.getReason();
            } else if (gameFlags.isGameForfeit()) {
                inningLabel = overrideStrings.getString(2131231455);
                status = null;
            } else if (gameFlags.isGameDelayedStart()) {
                inningLabel = startTime;
                status = overrideStrings.getString(2131231453);
            } else if (gameFlags.isAwayTeamSplitSquad() || gameFlags.isHomeTeamSplitSquad()) {
                inningLabel = startTime;
                status = null;
            } else {
                // isGame2 replaces the time with the game-two text. isGame2WithoutTimeCheck keeps
                // the start time and puts that text in the status line instead.
                if (gameFlags.isGame2()) {
                    inningLabel = overrideStrings.getString(2131231456);
                    status = null;
                } else if (gameFlags.isGame2WithoutTimeCheck()) {
                    inningLabel = startTime;
                    status = overrideStrings.getString(2131231456);
                } else {
                    inningLabel = startTime;
                    status = null;
                }
            }
            scoreboardItemView.setInningLabel(inningLabel);
            scoreboardItemView.setStatusLabel(status);
            // No runs exist yet, so both scores are cleared and hidden together with the base pad
            // and the special-game indicator.
            scoreboardItemView.setAwayTeamScore(null);
            scoreboardItemView.setHomeTeamScore(null);
            scoreboardItemView.hideScores(true);
            scoreboardItemView.hideBasepad(true);
            scoreboardItemView.hideSpecialGameindicator(true);
            // Probable pitchers are listed except in spring training or forfeits. Each side falls
            // back to a TBD line on its own, so one team can show a name while the other shows
            // TBD.
            if (!gameFlags.isSpringTraining() && !gameFlags.isGameForfeit()) {
                ProbablePitcherModel homePitcher = gameFlags.getHomeTeamProbablePitcher();
                ProbablePitcherModel awayPitcher = gameFlags.getAwayTeamProbablePitcher();
                boolean awayProbablePitcher = awayPitcher != null && awayPitcher.getNameDisplayRoster() != null && awayPitcher.getNameDisplayRoster().length() > 0;
                if (awayProbablePitcher) {
                    scoreboardItemView.setAwayTeamProbablePitcherLine(gameFlags.getAwayTeamAbbreviation(), awayPitcher);
                } else {
                    scoreboardItemView.setAwayTeamProbablePitcherLineAsTbd(gameFlags.getAwayTeamAbbreviation());
                }

                boolean homeProbablePitcher = homePitcher != null && homePitcher.getNameDisplayRoster() != null && homePitcher.getNameDisplayRoster().length() > 0;
                if (homeProbablePitcher) {
                    scoreboardItemView.setHomeTeamProbablePitcherLine(gameFlags.getHomeTeamAbbreviation(), homePitcher);
                } else {
                    scoreboardItemView.setHomeTeamProbablePitcherLineAsTbd(gameFlags.getHomeTeamAbbreviation());
                }
                scoreboardItemView.setSavingPitcherLine(null, 0);
            } else {
            	// Spring training and forfeited games hide the whole player info area instead of
            	// showing TBD lines.
            	scoreboardItemView.displayPlayerInfoContainer(false);
            }
        }
        else if (!gameFlags.isGameWarmup() && !gameFlags.beforeGameEnd()) {
            if (gameFlags.gameEnd()) {
                scoreboardItemView.setAwayTeamScore(gameFlags.getAwayTeamRuns());
                scoreboardItemView.setHomeTeamScore(gameFlags.getHomeTeamRuns());
                scoreboardItemView.showScores();
                scoreboardItemView.setSpecialGameIndicator(gameFlags.setSpecialGameIndicator());

                // The inning count is appended only when GameFlags asks for it and scores are not
                // hidden. For example, the final text with inning string "10" becomes that text
                // followed by "/10".
                if (gameFlags.showNumberOfInnings() && !preferences.isHideScoreEnabled()) {
                    scoreboardItemView.setInningLabel(String.format("%s/%s", overrideStrings.getString(2131231454), gameFlags.getInningString()));
                }
                else {
                    scoreboardItemView.setInningLabel(overrideStrings.getString(2131231454));
                }
                scoreboardItemView.setStatusLabel(null);
                scoreboardItemView.hideBasepad(false);
                BasePitcherModel wp = gameFlags.getWinningPitcher();
                BasePitcherModel lp = gameFlags.getLosingPitcher();
                BasePitcherModel sp = gameFlags.getSavePitcher();
                // A decision pitcher counts only with a non-empty roster name. Winner and loser
                // fall back to an NA line, while a missing save pitcher just clears the save line
                // with a zero count.
                boolean winningPitcher = wp != null && wp.getNameDisplayRoster() != null && wp.getNameDisplayRoster().length() > 0;

                if (winningPitcher)
                    scoreboardItemView.setWinningPitcherLine(wp.getNameDisplayRoster(), wp.getWins(), wp.getLosses(), wp.getEra());
                else {
                    scoreboardItemView.setWinningPitcherLineAsNA();
                }

                boolean losingPitcher = lp != null && lp.getNameDisplayRoster() != null && lp.getNameDisplayRoster().length() > 0;

                if (losingPitcher)
                    scoreboardItemView.setLosingPitcherLine(lp.getNameDisplayRoster(), lp.getWins(), lp.getLosses(), lp.getEra());
                else {
                    scoreboardItemView.setLosingPitcherLineAsNA();
                }

                boolean savePitcher = sp != null && sp.getNameDisplayRoster() != null && sp.getNameDisplayRoster().length() > 0;

                if (savePitcher)
                    scoreboardItemView.setSavingPitcherLine(sp.getNameDisplayRoster(), sp.getSaves());
                else {
                    scoreboardItemView.setSavingPitcherLine(null, 0);
                }
            }
        }
        else {
            scoreboardItemView.setAwayTeamScore(gameFlags.getAwayTeamRuns());
            scoreboardItemView.setHomeTeamScore(gameFlags.getHomeTeamRuns());
            scoreboardItemView.showScores();
            scoreboardItemView.setSpecialGameIndicator(gameFlags.setSpecialGameIndicator());
            String inningLabel;
            String status = null;
            String inningState = gameFlags.getInningState();
            String inningNo = gameFlags.getInningString();
            // The label joins the inning state and number with a space, so "Top" and "5" give "Top
            // 5"; only the warmup case below replaces it.
            inningLabel = inningState + " " + inningNo;
            // Status checks are checked in priority order, and only the first match is used. A
            // manager challenge names the challenging team when one is given, or else uses the
            // generic challenge text.
            if (gameFlags.isGameCeremony()) {
                status = overrideStrings.getString(2131231450);
            } else if (gameFlags.isManagerChallenge()) {
                status = overrideStrings.getString(2131231451);
                String challengeTeam = gameFlags.getChallengeTeam();
                if (!TextUtils.isEmpty(challengeTeam)) {
                    status = String.format("%s %s", challengeTeam, overrideStrings.getString(2131231452));
                }
            } else if (gameFlags.isUmpireReview()) {
                status = overrideStrings.getString(2131231461);
            } else if (gameFlags.isGameReplay()) {
                status = overrideStrings.getString(2131231458);
            } else if (gameFlags.isGameDelayed()) {
                status = overrideStrings.getString(2131231453);
            } else if (gameFlags.isGameWarmup()) {
                inningLabel = overrideStrings.getString(2131231462);
            }
            scoreboardItemView.setInningLabel(inningLabel);
            scoreboardItemView.setStatusLabel(status);

            int foulBalls = gameFlags.getFoulBalls();
            int strikes = gameFlags.getStrikes();
            int outs = gameFlags.getOuts();

            // Foul balls are passed together with strikes and outs, and the base pad is then drawn
            // as an image.
            scoreboardItemView.setBasepadInfo(gameFlags.getRunnersOnBaseStatus(), foulBalls, strikes, outs);
            scoreboardItemView.showBasepadAsImage();
            PitcherModel cp = gameFlags.getCurrentPitcher();
            BatterModel cb = gameFlags.getCurrentBatter();
            // Current pitcher and batter each fall back to a TBD line on their own when their
            // roster name is null or empty.
            boolean currPitcher = cp != null && cp.getNameDisplayRoster() != null && cp.getNameDisplayRoster().length() > 0;
            if (currPitcher)
                scoreboardItemView.setCurrentPitcherLine(cp.getNameDisplayRoster(), cp.getWins(), cp.getLosses(), cp.getEra());
            else {
                scoreboardItemView.setCurrentPitcherLineAsTbd();
            }

            boolean currBatter = cb != null && cb.getNameDisplayRoster() != null && cb.getNameDisplayRoster().length() > 0;
            if (currBatter)
                scoreboardItemView.setCurrentBatterLine(cb.getNameDisplayRoster(), cb.getHits(), cb.getAtBats(), cb.getBattingAverage());
            else {
                scoreboardItemView.setCurrentBatterLineAsTbd();
            }

            // Live games have no save, so the save line is cleared in case a recycled row had one.
            scoreboardItemView.setSavingPitcherLine(null, 0);
        }
        // The stats line is built only after a branch has set its pitcher and batter lines.
        // Hide-score is applied last so it overrides any score a branch just showed.
        scoreboardItemView.buildStatsLine();
        if (preferences.isHideScoreEnabled()) {
            scoreboardItemView.hideAllScoresViews();
        }

		return localScoreboardItemView;
	}

    /**
     * Builds a GameFlags for each game and stops at the first one with a look-in feed for the
     * application's current look-in scenario. It returns false for a null or empty list.
     */
    public boolean hasLiveLookIns() {
		boolean hasLiveLookIns = false;

		if (games != null) {
			final String lookinScenario = GamedayApplication.getInstance().getLookinPlaybackScenario();
			GameFlags gameFlags;

			for(JSONObject game : games) {
				gameFlags = new GameFlags((EZJSONObject) game, featureManager, overrideStrings, teamHelper);
				if (gameFlags.hasLiveLookinFeed(lookinScenario)) {
					hasLiveLookIns = true;
					break;
				}
			}
		}

        return hasLiveLookIns;
    }

	/**
	 * Stores the given list reference and date together, so the rows and the date-based labels
	 * stay in step. notifyDataSetChanged then makes the list view call getCount and getView again;
	 * passing null empties the list.
	 */
	public void update(final List<JSONObject> gameFeeds, final LocalDate date) {
		games = gameFeeds;
        currentDate = date;
		notifyDataSetChanged();
	}
}
