/*
 * Shows one item at a time on the home screen: a game as a pregame line or a linescore, or a news
 * headline, with a position counter and prev/next buttons. buildUpdate receives fresh lists and
 * stores them in static fields, along with the index, the last shown game id and the season mode.
 * Every later call in the process shares those fields. Prev/next taps come back as broadcasts
 * carrying the change extra, and onReceive routes them to showNext. showNext wraps the index and
 * redraws through changeGame without fetching new data. Other broadcasts either start the update
 * service or fall through to the AppWidgetProvider dispatch.
 */
package com.brivovex.mobile.android.gameday.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.service.UpdateWidget;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

/**
 * Home screen widget. It shows the day's games as a small scoreboard, or news
 * headlines in the offseason. Users can move forward and backward through the
 * games or headlines; updates are pulled by the UpdateWidget service.
*/
public class MLBWidget extends AppWidgetProvider {

    static String TAG = "MLBWidget";
    /**
     * Prints the header date in Eastern time as an abbreviated month, the day and a four-digit
     * year.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateUtil.getEasternTimeDateFormat("MMM d, yyyy");
    public static final String ARTICLE_POSITION = "position";
    /**
     * This is the same string as AppWidgetManager.ACTION_APPWIDGET_UPDATE. The prev/next intents
     * reuse it, and onReceive tells them apart from real updates by the WIDGET_EXTRA_CHANGE extra.
     */
    private static final String ACTION_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";

    /**
     * Index of the item on screen. It points into games outside the offseason and into
     * newsItemModels in the offseason. Because it is static, one value serves every widget
     * instance and lasts between broadcasts while the process lives. showNext moves it, and
     * buildUpdate resets or restores it.
     */
    private static int pos = 0;
    /**
     * Last non-empty game list given to buildUpdate. showNext and changeGame page through it, and
     * each element is cast to EZJSONObject before display.
     */
    private static List<JSONObject> games = null;
    /**
     * Last non-empty story list given to buildUpdate, paged the same way as games in the
     * offseason.
     */
    private static ArrayList<NewsItemModel> newsItemModels = null;
    /**
     * id of the game shown last. Lets us restore the current game for the
     * widget when the views are rebuilt.
     */
    private static String lastGID;

    /**
     * used to check for the beginning of new day. Lets us set position pointer
     * to 0 if it was in last index before after midnight
     */
    private static int lastDay = 0;

    /**
     * Copied from buildUpdate's showNews argument on every build. It decides which list showNext,
     * changeGame and the display code use.
     */
    private static boolean offseason = false;

    /**
     * Filled by the Dagger injection at the start of onReceive and read by changeGame. They stay
     * null on an instance that has not yet received a broadcast.
     */
    @Inject TeamHelper teamHelper;
    @Inject OverrideStrings overrideStrings;
    @Inject FeatureManager featureManager;

    /**
     * Boolean extra on the game tap intent that marks the scoreboard launch as coming from the
     * widget.
     */
    public static final String EXTRA_IS_WIDGET = "isFromWidget";
    public static final String WIDGET_EXTRA_NEXT = "next";
    /**
     * Extra key on the prev/next broadcasts. The value is WIDGET_EXTRA_NEXT for forward and "prev"
     * for back; showNext treats any value other than WIDGET_EXTRA_NEXT as back.
     */
    public static final String WIDGET_EXTRA_CHANGE = "com.brivovex.mobile.android.gameday.ChangeGame";

    /**
     * Builds the whole widget layout for a date and stores the data it is given for later paging.
     * With data, it picks the item index, wires the prev/next buttons and draws that item. Without
     * data, it shows a message chosen from the last service error, the season mode and any extras
     * web view entry for the date. Elements of gameList must be EZJSONObject instances, because of
     * the cast before createGameDisplay.
     */
    static public RemoteViews buildUpdate(Context context, List<JSONObject> gameList, LocalDate date, boolean showNews,
            ArrayList<NewsItemModel> stories, FeatureManager featureManager, OverrideStrings overrideStrings, TeamHelper teamHelper) {

        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_main);

        updateViews.setTextViewText(R.id.wtv_date, DATE_FORMAT.print(date));
        long timestamp = System.currentTimeMillis();
        // Set first so that the logo target, the data check and later paging all agree on the
        // mode.
        offseason = showNews;

        Intent main = new Intent(context, ScoreboardActivity.class);
        LogHelper.d(TAG, "Putting the WIDGET_EXTRA_LOAD_MAIN_FROM_WIDGET:");
        // The timestamp path makes each build's data URI distinct. PendingIntent matching compares
        // data but not extras, so with request code 0 this yields a new intent rather than reusing
        // an earlier one.
        main.setData(Uri.withAppendedPath(Uri.parse("something://widget/id/"), String.valueOf(timestamp)));
        main.putExtra("activityID", "scoreboardActivity");
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(
                context, 0, main, PendingIntent.FLAG_CANCEL_CURRENT);
        // In the offseason the logo opens the news screen; otherwise it opens the scoreboard.
        if (offseason) {
            Intent shownews = NewsActivity
                    .newIntent(context, null);
            shownews.putExtra("activityID",
                    "newsActivity");
            updateViews.setOnClickPendingIntent(R.id.logo_button, PendingIntent
                    .getActivity(context, 0, shownews,
                            PendingIntent.FLAG_CANCEL_CURRENT));
        } else {
            updateViews.setOnClickPendingIntent(R.id.logo_button,
                    mainActivityPendingIntent);
        }

        //no data situation
        final boolean noNewsAvailable = offseason && (stories != null && stories.size() != 0);
        // noNewsAvailable is true in the offseason with at least one story, and
        // noGamesForSelectedDate is true outside it with at least one game; either makes haveData
        // true. For example, offseason with an empty story list and ten games gives no data,
        // because games are not looked at in the offseason.
        final boolean noGamesForSelectedDate = !offseason && (gameList != null && gameList.size() != 0);

        final boolean haveData = noNewsAvailable || noGamesForSelectedDate;

        if (haveData) {
            // Only non-empty lists reach the static fields. The no-data branch leaves the previous
            // lists and index untouched.
            games = gameList;
            newsItemModels = stories;
            // This call must run on every build with data, because it also records the new day.
            // lastDay starts at 0 and days of the month run 1 to 31, so the first build in a
            // process always counts as a new day.
            boolean shouldIncrementPosition = checkIfSameDay(date);

            // start from the first item in the offseason or on a new day
            if (offseason || !shouldIncrementPosition) {
                // Clearing lastGID keeps the restore loop below from moving the index back to a
                // game from the old list.
                lastGID = null;
                pos = 0;
            }

            // restores the position of the game shown last
            if (lastGID != null) {
                // Scans the new list for the game id that createGameDisplay stored last. If the id
                // occurs more than once, the last match wins. If it is absent, pos keeps its old
                // value and is range-checked just below.
                for (int i = 0; i < games.size(); i += 1) {
                    if (lastGID.equals(gameList.get(i).optString("gameday"))) {
                        pos = i;
                    }
                }
            }
            // Handles a shorter new list: with pos 5 and 3 games, the index goes back to 0. The
            // offseason needs no check because pos was just set to 0.
            if (!offseason && pos >= games.size()) {
                pos = 0;
            }

            // adds game change intent to the next button
            Intent next = new Intent();
            // The update action plus the change extra lets onReceive catch these taps before the
            // base class would treat them as a normal update.
            next.setAction(ACTION_UPDATE);
            next.putExtra(WIDGET_EXTRA_CHANGE, WIDGET_EXTRA_NEXT);
            // Both buttons use request code 0, so the different scheme and the timestamp keep the
            // next and prev PendingIntents apart. FLAG_UPDATE_CURRENT refreshes the extras of any
            // match.
            next.setData(Uri.withAppendedPath(Uri.parse("next://widget/id/"),
                    String.valueOf(timestamp)));
            next.setClass(context, MLBWidget.class);
            updateViews.setOnClickPendingIntent(R.id.wb_next, PendingIntent
                    .getBroadcast(context, 0, next,
                            PendingIntent.FLAG_UPDATE_CURRENT));

            // adds game change intent to the prev button
            Intent prev = new Intent();
            prev.setAction(ACTION_UPDATE);
            prev.putExtra(WIDGET_EXTRA_CHANGE, "prev");
            prev.setData(Uri.withAppendedPath(Uri.parse("prev://widget/id/"),
                    String.valueOf(timestamp)));
            prev.setClass(context, MLBWidget.class);
            updateViews.setOnClickPendingIntent(R.id.wb_prev, PendingIntent
                    .getBroadcast(context, 0, prev,
                            PendingIntent.FLAG_UPDATE_CURRENT));

            LogHelper.d(TAG, "use game number: " + pos);
            // pos is in range here: it is 0 in the offseason and range-checked above otherwise.
            if (offseason) {
                createNewsDisplay(context, updateViews,
                        newsItemModels.get(pos));
            } else {
                createGameDisplay(context, updateViews, (EZJSONObject) games.get(pos), featureManager, overrideStrings, teamHelper);
            }
        } else {
            // A stored service error takes priority over the empty-list messages.
            Exception lastException = UpdateWidget.getLastException();
            if (lastException == null) {
                if (offseason) {
                    updateViews.setTextViewText(R.id.no_g, "No news available");
                } else {
                    String webviewText = "No games scheduled today";
                    // Check to see if we have webview information to display
                    JSONObject widgetInfo = ExtrasHelper.getExtrasWebViewObj(context,
                            "ScoreboardActivity", date);
                    // The extras entry for the scoreboard screen on this date can replace the
                    // default text with its title and event time. An empty title keeps the
                    // default, and so does any exception, which is only logged.
                    if (widgetInfo != null) {
                        try {
                            String title = widgetInfo.optString("title");
                            String eventTime = widgetInfo.optString("eventTime");
                            LogHelper.d(TAG, "webviewTime: " + eventTime);

                            if (!"".equals(title) ) {
                                final String dateFormat = "yyyyMMdd h:mm a";
                                final String splitDateFormat = "h:mm a z";

                                // Parses eventTime with the pattern yyyyMMdd h:mm a and reformats
                                // it as hour, minutes, am/pm and time zone, shown on a second line
                                // under the title.
                                String outputTime = DateUtil.getDisplayTime(eventTime, dateFormat, splitDateFormat);
                                webviewText = title + "\n" + outputTime;
                            }
                        } catch (Exception ex) {
                            LogHelper.e(TAG, "issue getting webview info", ex);
                        }
                    }
                    updateViews.setTextViewText(R.id.no_g, webviewText);
                }
            } else {
                updateViews.setTextViewText(R.id.no_g, "Unable to load data");
            }
            // Hides every content area and shows only the message row, which opens the scoreboard
            // when tapped.
            updateViews.setViewVisibility(R.id.wtv_live_canvas,
                    View.GONE);
            updateViews.setViewVisibility(R.id.preview_data,
                    View.GONE);
            updateViews.setViewVisibility(R.id.wtv_news,
                    View.GONE);
            updateViews.setViewVisibility(R.id.wtv_no_games,
                    View.VISIBLE);
            updateViews.setViewVisibility(R.id.wtv_bottom,
                    View.GONE);
            updateViews.setViewVisibility(R.id.wrl,
                    View.VISIBLE);
            updateViews.setOnClickPendingIntent(R.id.wtv_no_games,
                    mainActivityPendingIntent);
        }

        return updateViews;
    }

    // checks if it is a new day
    public static boolean checkIfSameDay(LocalDate date) {
        // Returns true when the date has the same day of the month as the previous call. Otherwise
        // it stores the new day and returns false, so every call has a side effect. Only the day
        // of the month is compared: with lastDay 5, the 5th of any month gives true, and the 6th
        // sets lastDay to 6 and gives false.
        int day = date.getDayOfMonth();
        if (day == lastDay) {
            return true;
        } else {
            lastDay = day;
            return false;
        }
    }

    // makes the view for the Game in the form of a scoreboard
    private static void createGameDisplay(Context context,
            RemoteViews updateViews, EZJSONObject game, FeatureManager featureManager, OverrideStrings overrideStrings, TeamHelper teamHelper) {

        // Fills the layout for one game: either a pregame line with records and a start or status
        // message, or a linescore with a live, delayed or final status. A null game leaves the
        // views as built. The game id goes into lastGID so the next buildUpdate can return to this
        // game. The counter reads pos and games, so those must already refer to the list this game
        // came from.
        LogHelper.d(TAG, "~~~~~~create game display~~~~~~~");

        //check that we have data
        if (game == null) {
            return;
        }

        // Hands the game being shown to the application singleton before anything else is read
        // from it.
        GamedayApplication.getInstance().setGameFromWidget(game);
        // GameFlags supplies the status tests used below, derived from the game and the injected
        // helpers.
        final GameFlags gameFlags = new GameFlags(game, featureManager, overrideStrings, teamHelper);

        updateViews.setViewVisibility(R.id.wtv_no_games, View.GONE);
        updateViews.setViewVisibility(R.id.wrl,
                View.GONE);
        updateViews.setViewVisibility(R.id.wtv_bottom,
                View.VISIBLE);
        updateViews.setViewVisibility(R.id.wtv_news,
                View.INVISIBLE);

        LogHelper.d(TAG, "use game number: " + pos);

        // Stored in lastGID so that buildUpdate's restore loop can find this game again in a
        // refreshed list.
        final String gid = game.optString("gameday");
        final String jsonString = game.toString();

        LogHelper.d(TAG, "current game id: " + gid);
        lastGID = gid;

        // what happens when you click the game on a widget
        Intent showGame = new Intent(context,
                ScoreboardActivity.class);
        showGame.putExtra(EXTRA_IS_WIDGET, true);
        showGame.putExtra("activityID", "scoreboardActivity");
        showGame.putExtra("gamestr", jsonString);
        showGame.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", "game");
        showGame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        showGame.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The action carries the current millis, so this PendingIntent differs from earlier ones.
        // With FLAG_CANCEL_CURRENT, any older match is replaced and the newest game JSON is
        // delivered.
        showGame.setAction("action_string" + DateTime.now().getMillis());
        showGame.putExtra("activityID",
                "scoreboardActivity");
        PendingIntent scoreboardActivityPendingIntent = PendingIntent.getActivity(context, 0, showGame, PendingIntent.FLAG_CANCEL_CURRENT);

        String home = game.optString("home_team_name");
        String away = game.optString("away_team_name");

        // short form of the Arizona team name
        if (home.equals("Diamondbacks")) {
            home = "D-backs";
        }
        if (away.equals("Diamondbacks")) {
            away = "D-backs";
        }

        // series_num defaults to "0", which means no prefix. Any other value puts the series
        // label, the number and a colon before the status message, in both the pregame and the
        // in-game branch.
        final String seriesNum = game.optString("series_num", "0");
        String series = "";
        if(!"0".equals(seriesNum)) {
            series = context.getString(R.string.series) + " " + seriesNum + ": ";
        }

        String homeFlag = "";
        // An asterisk after a team name marks a favorite team; home and away are checked
        // separately.
        if (game.optBoolean("isHomeFavTeam")) {
            homeFlag = "*";
        }

        String awayFlag = "";
        if (game.optBoolean("isAwayFavTeam")) {
            awayFlag = "*";
        }

        LogHelper.d(TAG, "homeTeam: " + home);
        LogHelper.d(TAG, "awayTeam: " + away);

        // These calls require a status object in the game, because optJSONObject returns null when
        // it is missing.
        String status = game.optJSONObject("status").optString("status");
        String inning = game.optJSONObject("status").optString(
                "inning");

        // Counter text: with pos 2 and 5 games it reads 3, the "of" string, then 5.
        updateViews
                .setTextViewText(R.id.wb_status,
                        (pos + 1) + " "
                                + context.getString(R.string.of) + " "
                                + games.size());

        // Before the game starts, the preview row shows both teams with records and a status
        // message. Otherwise the linescore canvas is shown.
        if (gameFlags.beforeGameProgress()) {
            updateViews.setViewVisibility(R.id.wtv_live_canvas,
                    View.INVISIBLE);
            updateViews.setViewVisibility(R.id.preview_data,
                    View.VISIBLE);
            updateViews.setOnClickPendingIntent(R.id.preview_data,
                    scoreboardActivityPendingIntent);

            String homeRecord = "";
            String awayRecord = "";
            // Records are wrapped in small HTML tags and rendered by Html.fromHtml. With home_win
            // 10 and home_loss 5, the home cell shows the name, any asterisk and a smaller (10-5).
            // Missing keys give (-).
            try {
                homeRecord = " <small>(" + game.optString("home_win") + "-"
                        + game.optString("home_loss") + ")</small>";
                awayRecord = " <small>(" + game.optString("away_win") + "-"
                        + game.optString("away_loss") + ")</small>";
            } catch (Exception e) {
                LogHelper.e(TAG, "error parsing records");
            }

            String statusMessage = "";

            // The first matching case wins, in this order: postponed, warmup, game 2, TBD,
            // cancelled, forfeit. Postponed, cancelled and forfeit add the reason from GameFlags.
            if (gameFlags.isGamePostPoned()) {
                statusMessage = context.getString(R.string.statusPostponed)
                        + " " + gameFlags.getReason();
            } else if (gameFlags.isGameWarmup()) {
                statusMessage = context.getString(R.string.statusWarmup);
            } else if (gameFlags.isGame2()) {
                statusMessage = context.getString(R.string.statusGame2);
            } else if (gameFlags.isTbd()) {
                statusMessage = context.getString(R.string.statusTBD);
            } else if (gameFlags.isGameCancelled()) {
                statusMessage = context.getString(R.string.statusCancelled)
                        + " " + gameFlags.getReason();
            } else if (gameFlags.isGameForfeit()) {
                statusMessage = context.getString(R.string.statusForfeit)
                                    + " " + gameFlags.getReason();
            } else {
                try {
                    statusMessage = game.optString("time") + " " + game.optString("ampm");
                    // The kept value is the start time formatted as hour, minutes, am/pm and zone.
                    // A ceremony note takes precedence over a delayed note. If formatting throws,
                    // the message becomes empty and only the series prefix remains.
                    statusMessage = gameFlags.getDisplayStartTime("h:mm a z");

                    if (gameFlags.isGameCeremony()) {
                        statusMessage += " "+ context.getString(R.string.statusCeremony);
                    } else if (gameFlags.isGameDelayedStart()) {
                        statusMessage += " " + context.getString(R.string.statusDelayed);
                    }

                } catch (Exception e) {
                    LogHelper.e(TAG, "Failed to parse game time to local time: " + e.getMessage(), e);
                    statusMessage = "";
                }
            }
            statusMessage = series + statusMessage;

            // The center cell holds the home team and the left cell holds the away team.
            updateViews.setTextViewText(R.id.preview_center_data,
                    Html.fromHtml(home + homeFlag + homeRecord));
            updateViews.setTextViewText(R.id.preview_left_data,
                    Html.fromHtml(away + awayFlag + awayRecord));
            updateViews.setTextViewText(R.id.preview_right_data,
                    statusMessage);
        } else {
            updateViews.setViewVisibility(R.id.preview_data,
                    View.INVISIBLE);
            updateViews.setViewVisibility(R.id.wtv_live_canvas,
                    View.VISIBLE);
            updateViews.setOnClickPendingIntent(R.id.wtv_live_canvas,
                    scoreboardActivityPendingIntent);

            // Starts as the raw status text, which is what shows when the flags report neither an
            // unfinished nor an ended game.
            String statusMessage = status;
            // For a game in progress, the half-inning word comes first, then the inning with at
            // most one suffix: delayed, manager challenge or umpire review. Suspended replaces the
            // whole message, including the half-inning word. The two review cases apply only when
            // there is no series prefix; otherwise the inning alone is appended.
            if (gameFlags.beforeGameEnd()) {
                statusMessage = "";
                if (gameFlags.isInningTop()) {
                    statusMessage += context
                            .getString(R.string.statusTop) + " ";
                } else if (gameFlags.isInningBottom()) {
                    statusMessage += context
                            .getString(R.string.statusBottom) + " ";
                } else if (gameFlags.isInningMid()) {
                    statusMessage += context
                            .getString(R.string.statusMiddle) + " ";
                } else if (gameFlags.isInningEnd()) {
                    statusMessage += context
                            .getString(R.string.statusEnd) + " ";
                }

                if (gameFlags.isGameDelayed()) {
                    statusMessage += inning + " "
                            + context.getString(R.string.statusDelayed);
                } else if (gameFlags.isGameSuspended()) {
                    statusMessage = context
                            .getString(R.string.statusSuspended);
                } else if (gameFlags.isManagerChallenge() && TextUtils.isEmpty(series)) {
                    final String challengeStatus = context.getString(R.string.review_status_manager_challenged);
                    final String challengeTeamAbv = gameFlags.getChallengeTeam();
                    final String challengeStatusWithTeam;
                    if (!TextUtils.isEmpty(challengeTeamAbv)) {
                        // With a team abbreviation, the text is the abbreviation followed by the
                        // challenge string; without one, it is the challenge string alone.
                        challengeStatusWithTeam = String.format("%s %s", challengeTeamAbv, challengeStatus);
                    } else {
                        challengeStatusWithTeam = challengeStatus;
                    }
                    statusMessage += (inning + " - " + challengeStatusWithTeam);
                } else if (gameFlags.isUmpireReview() && TextUtils.isEmpty(series)) {
                    final String challengeStatus = context.getString(R.string.umpire_review);
                    statusMessage += inning + " " + challengeStatus;
                } else {
                    statusMessage += inning;
                }
            } else if (gameFlags.gameEnd()) {
                // An ended game shows the final string, followed by a slash and status.inning when
                // GameFlags says the inning count should be shown.
                if (gameFlags.showNumberOfInnings()) {
                    statusMessage = context
                            .getString(R.string.statusFinal)
                            + "/"
                            + game.pathString("status.inning");
                } else {
                    statusMessage = context
                            .getString(R.string.statusFinal);
                }
            }

            statusMessage = series + statusMessage;

            updateViews
                    .setTextViewText(R.id.wtv_simple_report, statusMessage);

            updateViews.setTextViewText(R.id.wtv_h_team,
                    Html.fromHtml(home + homeFlag));
            updateViews.setTextViewText(R.id.wtv_v_team,
                    Html.fromHtml(away + awayFlag));

            updateViews.setTextViewText(R.id.wtv_inn_6,
                    context.getString(R.string.fin));
            updateViews.setTextViewText(R.id.wtv_inn_hdr_ind,
                    context.getString(R.string.innSmall));
            updateViews.setTextViewText(R.id.wtv_inn_9,
                    context.getString(R.string.r));
            // Reads runs (r), hits (h) and errors (e) for each side from linescore. A missing
            // linescore or sub-object makes optJSONObject return null, so the next call throws.
            // The catch then sets all six cells to a dash, overwriting any that were already
            // filled.
            try {
                String visitor = game.optJSONObject("linescore").optJSONObject(
                        "r").optString("away");
                String home2 = game.optJSONObject("linescore").optJSONObject(
                        "r").optString("home");
                updateViews.setTextViewText(R.id.wtv_inn_9_h_score, home2);
                updateViews.setTextViewText(R.id.wtv_inn_9_v_score, visitor);

                visitor = game.optJSONObject("linescore").optJSONObject(
                        "h").optString("away");
                home2 = game.optJSONObject("linescore").optJSONObject("h")
                        .optString("home");
                updateViews.setTextViewText(R.id.wtv_inn_10_h_score, home2);
                updateViews.setTextViewText(R.id.wtv_inn_10_v_score, visitor);

                visitor = game.optJSONObject("linescore").optJSONObject(
                        "e").optString("away");
                home2 = game.optJSONObject("linescore").optJSONObject("e")
                        .optString("home");
                updateViews.setTextViewText(R.id.wtv_inn_11_h_score, home2);
                updateViews.setTextViewText(R.id.wtv_inn_11_v_score, visitor);
            } catch (Exception e) {
                LogHelper.e(TAG, "trouble parsing score");
                updateViews.setTextViewText(R.id.wtv_inn_9_h_score, "-");
                updateViews.setTextViewText(R.id.wtv_inn_9_v_score, "-");
                updateViews.setTextViewText(R.id.wtv_inn_10_h_score, "-");
                updateViews.setTextViewText(R.id.wtv_inn_10_v_score, "-");
                updateViews.setTextViewText(R.id.wtv_inn_11_h_score, "-");
                updateViews.setTextViewText(R.id.wtv_inn_11_v_score, "-");
            }

        }

    }

    // makes the view for News
    private static void createNewsDisplay(Context context,
            RemoteViews updateViews, INewsModel article) {

        // Shows one headline from the news list. It hides the game and no-data areas and sets the
        // title, the counter against newsItemModels and a tap target that opens the story. A null
        // or empty title becomes a fixed placeholder. If anything in the try throws, only the
        // placeholder headline is set, and the counter and tap target are left unset.
        updateViews.setViewVisibility(R.id.wtv_live_canvas,
                View.GONE);
        updateViews.setViewVisibility(R.id.preview_data,
                View.GONE);
        updateViews.setViewVisibility(R.id.wtv_no_games,
                View.GONE);
        updateViews.setViewVisibility(R.id.wtv_news,
                View.VISIBLE);
        updateViews.setViewVisibility(R.id.wtv_bottom,
                View.VISIBLE);

        long timestamp = System.currentTimeMillis();
        String headline;

        try {
            headline = article.getTitle();
            if (headline == null || "".equals(headline)) {
                headline = "Headline unavailable";
            }
            updateViews.setTextViewText(R.id.wtv_news_headline, headline);

            // updating the position of the story on the widget
            updateViews.setTextViewText(R.id.wb_status, (pos + 1) + " "
                    + context.getString(R.string.of) + " "
                    + newsItemModels.size());

            String contentId = article.getContentId();
            LogHelper.d(TAG, "contentId: " + contentId);

            // Built by NewsActivity.newIntentFromWidget from the content id, the current index and
            // the timestamp. FLAG_UPDATE_CURRENT replaces the extras of a matching earlier intent.
            PendingIntent newsPendingIntent = PendingIntent.getActivity(context, 0, NewsActivity.newIntentFromWidget(context, article.getContentId(), pos, timestamp), PendingIntent.FLAG_UPDATE_CURRENT);
            updateViews.setOnClickPendingIntent(R.id.wtv_news, newsPendingIntent);
        } catch (Exception e) {
            LogHelper.e(TAG, "cant get headline", e);
            headline = "Headline unavailable";
            updateViews.setTextViewText(R.id.wtv_news_headline, headline);
        }
    }

    // used to load the user's game switch choice when the main view is rebuilt
    public RemoteViews changeGame(Context context, boolean isForward) {
        // Builds a fresh layout showing only the item at pos, using the lists and mode left by
        // buildUpdate and the index set by showNext. Unlike buildUpdate, it sets no date, logo or
        // button intents. The active list must be non-empty and pos in range; showNext checks the
        // list and wraps pos before calling.
        LogHelper.d(TAG, "~~~~~~~change game~~~~~~~");
        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_main);

        if (offseason) {
            createNewsDisplay(context, updateViews, newsItemModels.get(pos));
        } else {
            createGameDisplay(context, updateViews, (EZJSONObject) games.get(pos), featureManager, overrideStrings, teamHelper);
        }
        return updateViews;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Apart from the base call, it only logs the removed ids. onReceive also calls it directly
        // for delete broadcasts.
        super.onDeleted(context, appWidgetIds);
        LogHelper.d(TAG, "delete appwidget: " +
                Arrays.toString(appWidgetIds));
    }

    // stops the service if this is the last home screen widget
    @Override
    public void onDisabled(Context context) {
        context.stopService(new Intent(context, UpdateWidget.class));
        LogHelper.d(TAG, "Stop service, no more widget instances");
        super.onDisabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must happen first: the system creates this receiver, and changeGame, reached
        // through showNext, reads the injected fields.
        DaggerInjector.getInstance().getComponent().inject(this);
        LogHelper.d(TAG, "received update intent!!");
        String action = intent.getAction();
        // A broadcast with no action only starts the update service.
        if (action == null) {
            LogHelper.d(TAG, "no action");
            intent = new Intent(context, UpdateWidget.class);
            context.startService(intent);
        }else {
            LogHelper.d(TAG, "action: " + action);
            // Prev/next taps carry the change extra, so they never reach the base dispatch even
            // though their action is the update action.
            if (intent.hasExtra(WIDGET_EXTRA_CHANGE)) {
                String navstr = intent.getStringExtra(WIDGET_EXTRA_CHANGE);
                LogHelper.d(TAG, "navstr from widget: " + navstr);
                showNext(context, navstr);

                // forces the service update if it is not on, as you sometimes
                // will be getting old games info if this is not ran, because
                // widget update is ran right away
                if (!UpdateWidget.getOn()) {
                    intent = new Intent(context, UpdateWidget.class);
                    context.startService(intent);
                }
            } else {
                final String ACTION_DELETED = "android.appwidget.action.APPWIDGET_DELETED";
                final String ACTION_ENABLED = "android.appwidget.action.APPWIDGET_ENABLED";
                // Delete broadcasts are handled here rather than by the base class. A valid widget
                // id is passed to onDeleted; a missing id gives INVALID_APPWIDGET_ID and nothing
                // is called. Enable broadcasts are only logged, so onEnabled is not invoked.
                if (ACTION_DELETED.equals(action)) {
                    Bundle extras = intent.getExtras();
                    int appWidgetId = extras.getInt(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID);
                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        this.onDeleted(context, new int[]{appWidgetId});
                        LogHelper.d(TAG, "Widget deleted");
                    }
                } else if (ACTION_ENABLED.equals(action)) {
                    LogHelper.d(TAG, "Widget enabled");
                } else {
                    // Anything else, including a real update broadcast, goes to AppWidgetProvider,
                    // which calls onUpdate or onDisabled as the action requires.
                    super.onReceive(context, intent);
                }
            }
        }
    }

    /**
     * Passes the ids to UpdateWidget.requestUpdate, looking them up for this provider when none
     * came in. It then starts the service with the update-all action; no views are built here.
     */
    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        LogHelper.d(TAG, "onUpdate!!");
        // Just in case we get called without an id, then get them.
        if (appWidgetIds == null) {
            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
                    context, MLBWidget.class));
        }
        UpdateWidget.requestUpdate(appWidgetIds);


        // asks the update service to refresh all widgets
        Intent intent = new Intent(context, UpdateWidget.class);
        intent.setAction("com.brivovex.mobile.android.gameday.widget.UPDATE_ALL");
        context.startService(intent);

    }

    /**
     * Moves pos one step with wraparound and pushes a redraw. It returns without change when the
     * active list, chosen by offseason, is null or empty. Forward with 4 items goes from 3 to 0.
     * Back from 0 first sets pos to 4, then (4 - 1) % 4 gives 3, which keeps the modulo from going
     * negative.
     */
    public void showNext(Context context, String navstr) {
        LogHelper.d(TAG, "~~~~~~show next game~~~~~~~~~");

        int size = 0;
        if(offseason) {
            if((newsItemModels == null) || newsItemModels.size() == 0) {
                return;
            }
            size = newsItemModels.size();
        } else {
            if((games == null) || games.size() == 0) {
                return;
            }
            size = games.size();
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        boolean isNext = WIDGET_EXTRA_NEXT.equals(navstr);

        if (isNext) {
            pos = (pos + 1) % size;
        } else {
            if (pos == 0) {
                pos = size;
            }
            pos = (pos - 1) % size;
        }

        // changeGame always returns a layout here. updateAppWidget with the component name applies
        // it to every instance of this provider at once.
        RemoteViews newRemoteViews = changeGame(context, isNext);
        if(newRemoteViews != null) {
            ComponentName widgetComponent = new ComponentName(context, MLBWidget.class);
            appWidgetManager.updateAppWidget(widgetComponent, newRemoteViews);
        }
    }
}
