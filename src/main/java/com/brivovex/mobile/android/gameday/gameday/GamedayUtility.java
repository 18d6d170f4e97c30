package com.brivovex.mobile.android.gameday.gameday;

import android.util.Log;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.XMLJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for scoreboard feed games: sorting, section titles, and lookups by game, venue or
 * date. Game objects must be EZJSONObject or XMLJSONObject wherever the code casts them.
 */
public class GamedayUtility {

    public static final String TAG = "GamedayUtility";
    /**
     * Sort order used by GameComparator. A type earlier in this array sorts first, and any listed
     * type sorts before an unlisted one.
     */
    public static final String[] gametypeorder =
            {"E", "S", "R", "F", "D", "L", "W", "A"};
    public static final String[] leagueorder = {"mlb", "int", "win"};

    public static final String EXHIBITION_TYPE = "E";
    public static final String SPRING_TYPE = "S";
    public static final String REGULARSEASON_TYPE = "R";
    public static final String WILDCARDSERIES_TYPE = "F";
    public static final String DIVISIONSERIES_TYPE = "D";
    public static final String LEAGUESERIES_TYPE = "L";
    public static final String WORLDSERIES_TYPE = "W";
    public static final String ALLSTAR_TYPE = "A";
    public static final String MLB_LEAGUE = "mlb";
    public static final String INTERNATIONAL_LEAGUE = "int";
    public static final String WINTER_LEAGUE = "win";
    public static final String MLB_TITLE = "MLB";
    public static final String INT_TITLE = "International";
    public static final String WIN_TITLE = "Winter League";
    public static final String ALLSTAR_TITLE = "AllStar Game";

    /**
     * Add Headers list
     *
     * @param games All games
     * @param strings String Override
     */
    private static void addHeaders(ArrayList<JSONObject> games, OverrideStrings strings) {

        // Expects games already sorted by type. It writes "sectionheader" on the first game of
        // each run of equal game_type.
        String currentType = "";
        int currentIndex = -1;
        int len = games.size();
        for (int i = 0; i < len; i++) {
            // A missing game_type reads as the empty string. It matches the initial currentType,
            // so leading games without a type start no run.
            if (!currentType.equals(games.get(i).optString("game_type"))) {
                if (currentIndex == -1) {
                    currentType = games.get(i).optString("game_type");
                    currentIndex = i;
                } else {
                    // The first run only records its type on the first pass. Its header on index 0
                    // is written here, once a second type appears.
                    if (currentIndex == 0) {
                        Log.d(TAG, "add header");
                        String gametitle = getTitleForGameType(currentType, strings);
                        try {
                            games.get(currentIndex).put("sectionheader", getTitleForGameType(currentType, strings));
                        } catch (Exception e) {}
                    }
                    currentType = games.get(i).optString("game_type");
                    String gametitle = getTitleForGameType(currentType, strings);
                    currentIndex = i;
                    try {
                        games.get(i).put("sectionheader", gametitle);
                    } catch (Exception e) {}
                }
            }

        }
    }

    /**
     * Determines whether a list of games contains a game that is
     * currently in progress.
     *
     * @param gameflags The games to search through
     * @param featureManager The FeatureManager to provide live detection
     * @param strings String Override
     * @param thelper Team helper
     * @return whether the list contains a game that is
     * currently in progress.
     */
    public static boolean containsLiveGame(List<JSONObject> gameflags, FeatureManager featureManager,
                                           OverrideStrings strings, TeamHelper thelper) {
        boolean active = false;
        for (int i = 0; i < gameflags.size(); i++) {
            // Each element must be an EZJSONObject or this cast throws.
            GameFlags flags = new GameFlags((EZJSONObject) gameflags.get(i),
                    featureManager, strings, thelper);
            // Stops at the first game in warmup or not yet ended. An empty list returns false.
            if (flags.isGameWarmup() || flags.beforeGameEnd()) {
                active = true;
                break;
            }
        }
        return active;
    }


    /**
     * Checks if this game is a game that was just resumed today. Only check
     * against today's date.
     */
    public static boolean gameResumedToday(GameFlags flags, LocalDate curDate) {
        // Only suspended games can count as resumed today.
        if (flags.isGameSuspended()) {
            // With no resume_date, the default parses to 2000-01-01, so it can only match a
            // curDate of that day.
            String resumedstr = flags.getGame().optString("resume_date", "2000/01/01");
            if (resumedstr.length() >= 10) {
                // Drops the separators at positions 4 and 7, so "2000/01/01" becomes "20000101".
                // Only the first 8 digits are parsed, and non-digits throw NumberFormatException.
                resumedstr = resumedstr.substring(0, 4) + resumedstr.substring(5, 7) + resumedstr.substring(8);
                int resumedYear = Integer.parseInt(resumedstr.substring(0, 4));
                int resumedMonth = Integer.parseInt(resumedstr.substring(4, 6));
                int resumedDate = Integer.parseInt(resumedstr.substring(6, 8));
                // Starts from today's New York date and replaces year, month and day in turn. A
                // month or day out of range throws rather than returning false.
                LocalDate tempDate = new LocalDate(DateTimeZone.forID("America/New_York")).withYear(resumedYear).withMonthOfYear(resumedMonth).withDayOfMonth(resumedDate);
                if (isSameDay(tempDate, curDate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return a list of games with BallPark Id <br>
     * <b>Note:</b> This is very expensive, please use this with care!
     *
     * @param jsonScoreboard The Live Scoreboard in JSONObject
     * @param ballparkId Ballpark Id to Search with
     * @return List of JSONObject with Matched ballParkId, or null if there are no games
     * @throws Exception unable to parse JSON
     */
    @SuppressWarnings("ConstantConditions")
    public static List<EZJSONObject> getGameByBallparkId(EZJSONObject jsonScoreboard, String ballparkId) throws Exception {
        List<EZJSONObject> jsonObjects = new ArrayList<EZJSONObject>();
        // Returns null when the scoreboard is null or has no games. Returns an empty list when
        // games exist but none match.
        if (null != jsonScoreboard) {
            JSONObject games = jsonScoreboard.optJSONObject("games");
            JSONArray gameArray = games.optJSONArray("game");
            if (null != gameArray && gameArray.length() != 0) {
                for (int i = 0; i < gameArray.length(); i++) {
                    // Each entry must be an EZJSONObject with a string venue_id. A missing key
                    // throws from get().
                    EZJSONObject jsonObject = (EZJSONObject) gameArray.getJSONObject(i);
                    String jsonBallparkId = (String) jsonObject.get("venue_id");
                    // Case-insensitive. Every matching game is kept, in feed order.
                    if (ballparkId.equalsIgnoreCase(jsonBallparkId)) {
                        jsonObjects.add(jsonObject);
                    }
                }
                return jsonObjects;
            }
        }
        return null;
    }

    /**
     * This is very expensive method please use with care.
     *
     * Get Game for gameId from Scoreboard JSON
     *
     * @param jsonScoreboard The Live Scoreboard in JSONObject
     * @param gameId Game id to Search
     * @return Game for gameId, or null if it is not found
     * @throws Exception unable to parse JSON
     */
    public static EZJSONObject getGameByGameId(EZJSONObject jsonScoreboard, String gameId) throws Exception {
        EZJSONObject jsonObject = null;
        // A null scoreboard or gameId returns null without searching.
        if (null != jsonScoreboard && null != gameId) {
            JSONObject games = jsonScoreboard.optJSONObject("games");
            JSONArray gameArray = games.optJSONArray("game");
            if (null == gameArray) {
                return jsonObject;
            }
            for (int i = 0; i < gameArray.length(); i++) {
                jsonObject = (EZJSONObject) gameArray.getJSONObject(i);
                // Each game must carry a string "id". get() throws when it is absent.
                String gameId_ = (String) jsonObject.get("id");
                // Case-insensitive. The first match in feed order wins.
                if (gameId.equalsIgnoreCase(gameId_)) {
                    return jsonObject;
                }
            }
        }
        return null;
    }

    /**
     * @param gametype the game type to check
     * @param strings String Override
     *
     * @return an empty string if the game type is not a playoff series
     */
    public static String getSeriesTitleForType(String gametype, OverrideStrings strings) {
        // The constant is the receiver, so a null gametype falls through to the empty string.
        if (DIVISIONSERIES_TYPE.equals(gametype)) {
            return strings.getString(R.string.gameday_unknown_series_title_division_series);
        } else if (LEAGUESERIES_TYPE.equals(gametype)) {
            return strings.getString(R.string.gameday_unknown_series_title_league_series);
        } else if (WORLDSERIES_TYPE.equals(gametype)) {
            return strings.getString(R.string.gameday_unknown_series_title_worldseries);
        } else if (WILDCARDSERIES_TYPE.equals(gametype)) {
            return strings.getString(R.string.gameday_unknown_series_title_wildcard_series);
        } else {
            return "";
        }
    }

    /**
     *
     * @param gameType Game Type String
     * @param strings String Override
     * @return section title for the game type, or an empty string if unknown
     */
    public static String getTitleForGameType(String gameType, OverrideStrings strings) {
        // All four playoff types share one title. All-Star and unknown types get "". Adjacent runs
        // of different playoff types are still split, but carry the same title.
        if (EXHIBITION_TYPE.equals(gameType)) {
            return strings.getString(R.string.gameday_unknown_exhibition_games);
        } else if (SPRING_TYPE.equals(gameType)) {
            return strings.getString(R.string.gameday_unknown_spring_training_games);
        } else if (REGULARSEASON_TYPE.equals(gameType)) {
            return strings.getString(R.string.gameday_unknown_regular_season_games);
        } else if (WILDCARDSERIES_TYPE.equals(gameType) ||
                DIVISIONSERIES_TYPE.equals(gameType) ||
                LEAGUESERIES_TYPE.equals(gameType) ||
                WORLDSERIES_TYPE.equals(gameType)) {
            return strings.getString(R.string.gameday_unknown_playoffs);
        } else {
            return "";
        }
    }

    /**
     * Build list of sections of Games
     *
     * @param games All Games
     * @param strings String Override
     * @return List of (List of Games w/ Title)
     */
    @SuppressWarnings("unchecked")
    public static ArrayList groupGames(List games, OverrideStrings strings) {
        // Groups consecutive games with the same game_type, so the input must already be sorted by
        // type. Empty input yields a list holding one empty list.
        ArrayList sectionedList = new ArrayList();
        ArrayList<XMLJSONObject> currentList = new ArrayList<XMLJSONObject>();
        String currentType = "";
        int currentIndex = -1;

        for (int i = 0; i < games.size(); i++) {
            if (!currentType.equals(((XMLJSONObject) games.get(i)).optString("game_type"))) {
                if (currentIndex != -1) {
                    sectionedList.add(currentList);
                    currentList = new ArrayList<XMLJSONObject>();
                }
                // Only the first game of each section gets "sectiontitle".
                currentType = ((XMLJSONObject) games.get(i)).optString("game_type");
                String gametitle = getTitleForGameType(currentType, strings);
                currentIndex = i;
                try {
                    ((XMLJSONObject) games.get(i)).put("sectiontitle", gametitle);
                } catch (Exception e) {
                    Log.d(TAG, "trouble with json");
                }
            }
            currentList.add((XMLJSONObject) games.get(i));
        }
        sectionedList.add(currentList);
        return sectionedList;
    }

    /**
     * Determines if the specified team has information available for display.
     *
     * @param teamId the team identifier
     * @return whether the specified team has information available for display
     */
    public static boolean isDisplayDataAvailable(String teamId, TeamHelper helper) {
        boolean dataIsAvailable = false;

        // An unknown team id, or a model that is not a valid team, gives false.
        TeamModel teamModel = helper.getTeamModelByTeamId(teamId);
        if (teamModel != null &&
                teamModel.isValidTeam()) {
            dataIsAvailable = true;
        }

        return dataIsAvailable;
    }

    /**
     * Checks whether the provided {@code LocalDate} objects represents the same
     * day as calendar day.
     *
     * @param firstDate first {@code LocalDate} to compare
     * @param secondDate second {@code LocalDate} to compare
     * @return boolean whether the provided {@code LocalDate} represents the
     *         same day
     */
    public static boolean isSameDay(LocalDate firstDate, LocalDate secondDate) {
        return firstDate.isEqual(secondDate);
    }

    /**
     * Uses the scoreboard calendar to check whether the date is more than one
     * day after the scoreboard's day.
     *
     * @param date date to check against
     * @return whether it should not show t.r. based on date
     */
    public static boolean shouldNotShowTeamRecordsBasedOnDate(LocalDate date) {
        try {
            // Compares day-of-year only, so the year is ignored. With the scoreboard on day 100,
            // dates from day 102 on return true. Across a year end, early-January dates return
            // false.
            return date.getDayOfYear() > new ScoreboardCalendarFactory().create().getCalendar().getDayOfYear() + 1;
        } catch (Exception e) {
            LogHelper.e(TAG, "unable to check scoreboard date.");

            // If the scoreboard calendar cannot be read, team records are shown.
            return false;
        }
    }

    /**
     * Takes a raw JSONObject from the scoreboard data feed and sorts it into
     * array of sorted JSONObjects.
     *
     * @param json JSONObject to sort
     * @param favTeam team ids of favorite teams
     * @param currentDate currently viewed date, to determine live games
     * @param featureManager used to determine live games
     * @param strings String Override
     * @param thelper Team helper
     * @return sorted JSONObject for scoreboard
     */
    @SuppressWarnings("ConstantConditions")
    public static List<JSONObject> sortData(JSONObject json, String[] favTeam,
                                            LocalDate currentDate, FeatureManager featureManager,
                                            OverrideStrings strings, TeamHelper thelper) {
        // Returns null, not an empty list, for a null json, a missing "games" or "game", or an
        // empty array.
        if (null != json) {
            JSONArray games = json.optJSONObject("games") == null ? null : json.optJSONObject("games").optJSONArray("game");
            if (null != games && games.length() != 0) {
                final ArrayList<JSONObject> gamesJSON = new ArrayList<JSONObject>();
                for (int i = 0; i < games.length(); i++) {
                    try {
                        JSONObject tempJSON = games.getJSONObject(i);
                        // First feed game gets the highest rank: with 15 games, ranks run 15 down
                        // to 1.
                        tempJSON.put("sequence_rank", games.length() - i);
                        // Breaks on the first match so a later non-matching id cannot overwrite
                        // true. If favTeam is empty or holds only nulls, the flag is never set.
                        for (String favTeamId : favTeam) {
                            if (favTeamId != null) {
                                boolean rtn = favTeamId.equals(tempJSON.optString("home_team_id"));
                                tempJSON.put("isHomeFavTeam", rtn);
                                if (rtn) {
                                    break;
                                }
                            }
                        }
                        for (String favTeamId : favTeam) {
                            if (favTeamId != null) {
                                boolean rtn = favTeamId.equals(tempJSON.optString("away_team_id"));
                                tempJSON.put("isAwayFavTeam", rtn);
                                if (rtn) {
                                    break;
                                }
                            }
                        }
                        gamesJSON.add(tempJSON);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error iterating JSON array", e);
                    }
                }
                // Sorting must come before addHeaders, because headers mark the first game of each
                // type run.
                Collections.sort(gamesJSON, new GameComparator(favTeam, currentDate,
                        featureManager, strings, thelper));
                addHeaders(gamesJSON, strings);
                return gamesJSON;
            }
        }
        return null;
    }


    /**
     * JSONObject Game Comparator
     */
    private static class GameComparator implements Comparator<JSONObject> {
        private String[] favoriteTeamIds;
        private LocalDate currentDate;
        private FeatureManager featureManager;
        private OverrideStrings strings;
        private TeamHelper teamHelper;

        /**
         * Construct an object to handle sorting in a very specific way.
         *
         * @param favoriteTeam array of favoriteTeamIds
         * @param currentDate current date
         * @param featureManager value of FeatureManager
         * @param strings OverrideStrings Manager
         * @param thelper Team helper
         */
        private GameComparator(final String[] favoriteTeam, final LocalDate currentDate,
                               final FeatureManager featureManager, final OverrideStrings strings,
                               final TeamHelper thelper) {
            this.favoriteTeamIds = favoriteTeam;
            this.currentDate = currentDate;
            this.featureManager = featureManager;
            this.strings = strings;
            this.teamHelper = thelper;
        }

        @Override
        public int compare(final JSONObject o1, final JSONObject o2) {
            XMLJSONObject xmlobj1 = (XMLJSONObject) o1;
            XMLJSONObject xmlobj2 = (XMLJSONObject) o2;
            String type1 = xmlobj1.optString("game_type");
            String type2 = xmlobj2.optString("game_type");

            if (!type1.equals(type2)) {
                // The first array entry equal to either type decides the order. Two unlisted types
                // compare case-insensitively.
                for (String game_type : gametypeorder) {
                    if (game_type.equals(type1)) {
                        return -1;
                    } else if (game_type.equals(type2)) {
                        return 1;
                    }
                }
                return type1.compareToIgnoreCase(type2);
            } else {
                if (REGULARSEASON_TYPE.equals(type1) || SPRING_TYPE.equals(type1)) {
                    EZJSONObject obj1 = new EZJSONObject(xmlobj1);
                    EZJSONObject obj2 = new EZJSONObject(xmlobj2);

                    GameFlags flags1 = new GameFlags(obj1, featureManager, strings, teamHelper);
                    GameFlags flags2 = new GameFlags(obj2, featureManager, strings, teamHelper);

                    //If a game was postponed during a earlier date but resumed on the current date
                    //then we need to show that game as if it were active.
                    boolean postponed1 = flags1.isGameSuspendedAbsolute();
                    boolean postponed2 = flags2.isGameSuspendedAbsolute();

                    boolean live1 = flags1.isGameActiveAbsolute();
                    boolean live2 = flags2.isGameActiveAbsolute();

                    //current date may be tomorrow, today, or yesterday
                    boolean isActiveDate1 = flags1.getDate() != null && DateUtil.getScoreboardDate(flags1.getDate()).toLocalDate().equals(currentDate) && !postponed1;
                    boolean isActiveDate2 = flags2.getDate() != null && DateUtil.getScoreboardDate(flags2.getDate()).toLocalDate().equals(currentDate) && !postponed2;

                    boolean isInProgress1 = live1 || flags1.beforeGameEnd()
                            || flags1.beforeGameProgress()
                            || flags1.isGameWarmup() || isActiveDate1;
                    boolean isInProgress2 = live2 || flags2.beforeGameEnd()
                            || flags2.beforeGameProgress()
                            || flags2.isGameWarmup() || isActiveDate2;

                    // If same, or neither are started, sort by name
                    if (isInProgress1 == isInProgress2) {
                        // Equal abbreviations return 0, and Collections.sort is stable, so those
                        // games keep feed order.
                        return o1.optString("home_name_abbrev")
                                .compareToIgnoreCase(o2.optString("home_name_abbrev"));
                        // Otherwise games that are in progress trump games that have ended
                    } else if (!isInProgress1 && isInProgress2) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    String gameid1 = o1.optString("id");
                    // Falls back to game_pk when "id" is missing or empty.
                    if (gameid1.length() == 0) {
                        gameid1 = o1.optString("game_pk");
                    }
                    String gameid2 = o2.optString("id");
                    if (gameid2.length() == 0) {
                        gameid2 = o2.optString("game_pk");
                    }

                    //look for -a and breakout highest value
                    try {
                        // Without "-a", indexOf gives -1 and substring throws. The catch then
                        // compares the plain ids.
                        String id1 = gameid1.substring(0, gameid1.indexOf("-a"));
                        String id2 = gameid2.substring(0, gameid2.indexOf("-a"));
                        int val1 = Integer.parseInt(gameid1.substring(gameid1.indexOf("-a") + 2));
                        int val2 = Integer.parseInt(gameid2.substring(gameid2.indexOf("-a") + 2));
                        if (val1 == val2) {
                            return id1.compareTo(id2);
                        } else {
                            // Higher suffix first: "abc-a3" against "abd-a1" gives 1 - 3 = -2, so
                            // "abc-a3" sorts first. Equal suffixes compare the prefixes.
                            return val2 - val1;
                        }
                    } catch (Exception e) {
                        return gameid1.compareTo(gameid2);
                    }
                }
            }
        }
    }
}
