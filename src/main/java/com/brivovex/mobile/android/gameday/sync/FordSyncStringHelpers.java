package com.brivovex.mobile.android.gameday.sync;

import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.Locale;
import java.util.Vector;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * The texts SYNC shows and speaks for games and audio feeds.
 */
public class FordSyncStringHelpers {

    /**
     * A game id ending in this gets " Game 2" added to both its spoken name and its voice
     * commands.
     */
    private static final String GAME_TWO_SUFFIX = "_2";

    /**
     * @return the date as spoken after a word, e.g. " Tuesday, October 4"
     */
    public static String getDateStringLong(LocalDate date) {
        // Locale.US keeps day and month names in English whatever the phone's locale. The leading
        // space lets callers append the date right after a word, e.g. " Tuesday, October 4".
        return " " + DateTimeFormat.forPattern("EEEE, MMMM d").withLocale(Locale.US).print(date);
    }

    /**
     * @return the voice commands that pick the game: both teams' names in either order
     */
    public static Vector<String> getGameSynonyms(GameFlags game) {
        String away = game.getAwayTeamName();
        String home = game.getHomeTeamName();
        // The suffix goes on every synonym, so each voice command of a game 2 differs from those
        // of a game between the same teams that has no suffix.
        String suffix = isGameTwo(game) ? " Game 2" : "";

        Vector<String> synonyms = new Vector<String>();
        synonyms.add(away + " at " + home + suffix);
        synonyms.add(away + " " + home + suffix);
        synonyms.add(home + " " + away + suffix);
        return synonyms;
    }

    /**
     * @param includeStatus whether to add the game's state (start time, inning and score, or final score)
     * @return the game as spoken, e.g. "Mets at Cubs, top 5, Mets 3, Cubs 2"
     */
    public static String getGameString(GameFlags game, boolean includeStatus) {
        StringBuilder text = new StringBuilder();
        text.append(game.getAwayTeamName()).append(" at ").append(game.getHomeTeamName());
        if (isGameTwo(game)) {
            text.append(" Game 2");
        }
        if (includeStatus) {
            // Speech uses the full team names. An empty status adds nothing, so there is no
            // dangling comma.
            String status = getStatusString(game, true);
            if (!TextUtils.isEmpty(status)) {
                text.append(", ").append(status);
            }
        }
        return text.toString();
    }

    /**
     * @param includeStatus whether to add the game's state
     * @return the game as shown on one line, e.g. "NYM @ CHC Top 5 3-2"
     */
    public static String getGameStringShort(GameFlags game, boolean includeStatus) {
        StringBuilder text = new StringBuilder();
        text.append(game.getAwayTeamAbbreviation()).append(" @ ").append(game.getHomeTeamAbbreviation());
        if (includeStatus) {
            // The one-line form uses abbreviations and a bare score, e.g. "Top 5 3-2".
            String status = getStatusString(game, false);
            if (!TextUtils.isEmpty(status)) {
                text.append(' ').append(status);
            }
        }
        return text.toString();
    }

    /**
     * @return the feed as spoken, e.g. "Home radio on WFAN", or nothing for a game without audio
     */
    public static String getAudioStringForSpeech(AudioFeed feed) {
        // Returns empty rather than null, so callers can append the result directly.
        if (feed == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        text.append(feed.isHomeFeed() ? "Home" : "Away");
        // The language is named only for a non-English feed that has one. For example, language
        // "Spanish" reads "Away Spanish radio on" followed by the station.
        if (!feed.isEnglishFeed() && !TextUtils.isEmpty(feed.getLanguage())) {
            text.append(' ').append(feed.getLanguage());
        }
        text.append(" radio on ").append(feed.getStation());
        return text.toString();
    }

    /**
     * @return the feed as shown on one line, e.g. "Home - WFAN", or "No Audio" for a game without audio
     */
    public static String getAudioStringShort(AudioFeed feed) {
        if (feed == null) {
            return "No Audio";
        }
        String perspective = feed.isHomeFeed() ? "Home" : "Away";
        if (!feed.isEnglishFeed() && !TextUtils.isEmpty(feed.getLanguage())) {
            perspective += " " + feed.getLanguage();
        }
        return perspective + " - " + feed.getStation();
    }

    private static boolean isGameTwo(GameFlags game) {
        // A null game id counts as not game 2.
        return game.getGameId() != null && game.getGameId().endsWith(GAME_TWO_SUFFIX);
    }

    private static String getStatusString(GameFlags game, boolean forSpeech) {
        String away = forSpeech ? game.getAwayTeamName() : game.getAwayTeamAbbreviation();
        String home = forSpeech ? game.getHomeTeamName() : game.getHomeTeamAbbreviation();

        // Order matters: postponed, cancelled and suspended win over the final and in-progress
        // flags. A game with several flags set gets the first state that matches.
        if (game.isGamePostPoned()) {
            return "Postponed";
        } else if (game.isGameCancelled()) {
            return "Cancelled";
        } else if (game.isGameSuspended()) {
            return "Suspended";
        } else if (game.isGameFinal() || game.isGameFinalTied() || game.isGameFinalTieBreaker() || game.isGameOver()) {
            return forSpeech
                    ? "Final, " + away + " " + game.getAwayTeamRuns() + ", " + home + " " + game.getHomeTeamRuns()
                    : "Final " + game.getAwayTeamRuns() + "-" + game.getHomeTeamRuns();
        } else if (game.isGameInProgress()) {
            // For example, inning state "Top" and inning "5" give "Top 5".
            String inning = game.getInningState() + " " + game.getInningString();
            return forSpeech
                    ? inning + ", " + away + " " + game.getAwayTeamRuns() + ", " + home + " " + game.getHomeTeamRuns()
                    : inning + " " + game.getAwayTeamRuns() + "-" + game.getHomeTeamRuns();
        } else if (game.isGameWarmup()) {
            return "Warmup";
        } else if (game.isTbd()) {
            return "Time to be decided";
        }
        // Any other game shows its start time, e.g. "7:05 PM". Callers leave out an empty result.
        return game.getDisplayStartTime("h:mm a");
    }
}
