/*
 * Turns one team-page JSON object into read-only page state, all of it in the constructor:
 * ballpark, hide flags, the dates the two info buttons open, the stats season and year, and five
 * item lists. Every section is optional, because optObject swaps a missing object for an empty
 * one, so each lookup falls back to its default instead of failing. The static helpers
 * buildJSONMap and getFullImageUrl are also used by the item classes, such as the video, to read
 * their image and playback maps and to turn relative image paths into full urls. The getters
 * return the lists themselves, not copies, so callers share them.
 */
package com.brivovex.mobile.android.gameday.teampage.models;

import android.net.Uri;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The content of a team's home page, as the team mashup feed ("teammashup") gives it: the news wall,
 * videos, upcoming games with tickets, insider and more sections, and what the info buttons open.
 */
public class TeamPageMashupData {
    /**
     * Log tag for the url-resolution warning in getFullImageUrl.
     */
    private static final String TAG = TeamPageMashupData.class.getSimpleName();
    /**
     * Key whose request url serves as the base for relative image paths.
     */
    private static final String DATA_SOURCE = "teammashup";

    private String ballparkId;
    private String ballparkName;
    private boolean hideSchedule;
    private boolean hideInfoSchedule;
    private int infoScheduleYear;
    private int infoScheduleMonth;
    private boolean hideInfoResults;
    private int infoResultsYear;
    private int infoResultsMonth;
    private boolean hideTickets;
    private StatsSeason statsSeason;
    private int statsSeasonYear;
    private final List<TeamPageMashupNews> newsList = new ArrayList<>();
    private final List<TeamPageMashupVideo> videoList = new ArrayList<>();
    private final List<TeamPageMashupTicketsData> ticketsList = new ArrayList<>();
    private final List<TeamPageMashupExtraData> insiderList = new ArrayList<>();
    private final List<TeamPageMashupExtraData> moreList = new ArrayList<>();

    public TeamPageMashupData(JSONObject ob) {
        // With no "ballpark" object, both id and name come back as empty strings from optString,
        // not null.
        JSONObject ballpark = optObject(ob, "ballpark");
        ballparkId = ballpark.optString("id");
        ballparkName = ballpark.optString("name");

        hideSchedule = optObject(ob, "schedule").optBoolean("hide", false);

        // the info buttons open the current month unless the feed names another
        LocalDate today = new LocalDate();
        // One today value feeds every date default, so a feed without "info" gives both buttons
        // today's year and month, and the stats year also falls back to today's year.
        JSONObject info = optObject(ob, "info");
        JSONObject infoSchedule = optObject(info, "schedule");
        hideInfoSchedule = infoSchedule.optBoolean("hide", false);
        infoScheduleYear = infoSchedule.optInt("year", today.getYear());
        infoScheduleMonth = infoSchedule.optInt("month", today.getMonthOfYear());
        JSONObject infoResults = optObject(info, "results");
        hideInfoResults = infoResults.optBoolean("hide", false);
        infoResultsYear = infoResults.optInt("year", today.getYear());
        infoResultsMonth = infoResults.optInt("month", today.getMonthOfYear());

        JSONObject stats = optObject(ob, "stats");
        // Any null from fromCode falls back to the regular season, so getStatsSeason never returns
        // null.
        statsSeason = StatsSeason.fromCode(stats.optString("season"));
        if (statsSeason == null) {
            statsSeason = StatsSeason.REGULAR_SEASON;
        }
        statsSeasonYear = stats.optInt("year", today.getYear());

        JSONArray news = ob.optJSONArray("news");
        // A missing array skips the loop, and entries that aren't objects are dropped, so list
        // positions can differ from feed positions.
        for (int i = 0; news != null && i < news.length(); i++) {
            JSONObject item = news.optJSONObject(i);
            if (item != null) {
                newsList.add(new TeamPageMashupNews(item));
            }
        }

        JSONArray videos = ob.optJSONArray("videos");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            JSONObject item = videos.optJSONObject(i);
            if (item != null) {
                videoList.add(new TeamPageMashupVideo(item));
            }
        }

        JSONObject tickets = optObject(ob, "tickets");
        JSONArray ticketGames = tickets.optJSONArray("games");
        for (int i = 0; ticketGames != null && i < ticketGames.length(); i++) {
            JSONObject item = ticketGames.optJSONObject(i);
            if (item != null) {
                ticketsList.add(new TeamPageMashupTicketsData(item));
            }
        }
        // Tickets are hidden when the feed says so or when no game object was parsed, e.g.
        // "games": [] with "hide": false still hides them.
        hideTickets = tickets.optBoolean("hide", false) || ticketsList.isEmpty();

        // Both lists keep feed order and are filtered through addExtras.
        addExtras(ob.optJSONArray("insider"), insiderList);
        addExtras(ob.optJSONArray("more"), moreList);
    }

    // Extras of a type the page can't open are left out.
    private static void addExtras(JSONArray extras, List<TeamPageMashupExtraData> list) {
        for (int i = 0; extras != null && i < extras.length(); i++) {
            JSONObject item = extras.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TeamPageMashupExtraData extra = new TeamPageMashupExtraData(item);
            if (extra.getType() != TeamPageMashupExtraData.ExtraType.INVALID) {
                list.add(extra);
            }
        }
    }

    private static JSONObject optObject(JSONObject ob, String key) {
        JSONObject child = ob.optJSONObject(key);
        // A fresh empty object is returned each time and not stored, so callers can chain opt
        // calls without null checks.
        return child != null ? child : new JSONObject();
    }

    /**
     * @return the string values of the object by their keys; empty for a null object
     */
    public static Map<String, String> buildJSONMap(JSONObject ob) {
        Map<String, String> map = new HashMap<>();
        if (ob == null) {
            return map;
        }
        Iterator<String> keys = ob.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is read through optString, so the map holds strings only, in the key
            // order the object iterates.
            map.put(key, ob.optString(key));
        }
        return map;
    }

    /**
     * @return the image path as a full url: a path of the feed is taken relative to the feed's own url
     */
    public static String getFullImageUrl(String imagePath) {
        // Null, empty or absolute paths are returned unchanged; only a relative path is resolved.
        if (TextUtils.isEmpty(imagePath) || Uri.parse(imagePath).isAbsolute()) {
            return imagePath;
        }
        try {
            // Resolution follows java.net.URL rules: a path starting with "/" replaces the base
            // url's whole path, and one without replaces only its last segment. The base url is
            // looked up anew on each call.
            return new URL(new URL(DataRequestFactory.getDataRequest(DATA_SOURCE).getUrl()), imagePath).toString();
        } catch (MalformedURLException e) {
            // When either url is malformed, the path is logged and returned as given.
            LogHelper.w(TAG, "Unable to make a full url of " + imagePath, e);
            return imagePath;
        }
    }

    public String getBallparkId() {
        return ballparkId;
    }

    public String getBallparkName() {
        return ballparkName;
    }

    public int getInfoResultsMonth() {
        return infoResultsMonth;
    }

    public int getInfoResultsYear() {
        return infoResultsYear;
    }

    public int getInfoScheduleMonth() {
        return infoScheduleMonth;
    }

    public int getInfoScheduleYear() {
        return infoScheduleYear;
    }

    /**
     * The lists come back live, so changes by a caller show in later calls.
     */
    public List<TeamPageMashupExtraData> getInsiderList() {
        return insiderList;
    }

    public List<TeamPageMashupExtraData> getMoreList() {
        return moreList;
    }

    public List<TeamPageMashupNews> getNewsList() {
        return newsList;
    }

    public StatsSeason getStatsSeason() {
        return statsSeason;
    }

    public int getStatsSeasonYear() {
        return statsSeasonYear;
    }

    public List<TeamPageMashupTicketsData> getTicketsList() {
        return ticketsList;
    }

    public List<TeamPageMashupVideo> getVideoList() {
        return videoList;
    }

    public boolean shouldHideInfoResults() {
        return hideInfoResults;
    }

    public boolean shouldHideInfoSchedule() {
        return hideInfoSchedule;
    }

    public boolean shouldHideSchedule() {
        return hideSchedule;
    }

    /**
     * This is also true when the feed listed no usable ticket games.
     */
    public boolean shouldHideTickets() {
        return hideTickets;
    }
}
