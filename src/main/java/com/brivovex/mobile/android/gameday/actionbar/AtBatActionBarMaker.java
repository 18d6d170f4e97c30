/*
 * Builds the rows of the navigation drawer and sets up the support action bar of screens below the
 * top level. configureDrawer collects three groups (the fixed main entries, entries for the
 * favorite teams and the sections of the navigation config) and hands them to
 * NavigationDrawerBuilder together with the market type, the SDK level and a postseason entry. The
 * resulting list becomes the activity's drawer rows. Both action bar methods turn the drawer
 * toggle off and lock the drawer closed before they show an up arrow and title. They then apply
 * the given decorations, default colors or team colors.
 */
package com.brivovex.mobile.android.gameday.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.drawernavigation.NavigationDrawerBuilder;
import com.brivovex.mobile.android.gameday.drawernavigation.NavigationDrawerItem;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvActivity;
import com.brivovex.mobile.android.gameday.models.NavigationExtrasSection;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;
import com.brivovex.mobile.android.gameday.postseason.PostseasonIntentHelper;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.stats.StatsByCategoryActivity;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities.VideosActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the action bar and the navigation drawer of the app's screens.
 */
public final class AtBatActionBarMaker {

    /**
     * A favorite id equal to this is skipped, just like a null id, so it never adds a drawer row.
     */
    private static final String NO_TEAM_ID = "0";

    private AtBatActionBarMaker() {
    }

    /**
     * Fills the activity's navigation drawer: the app's screens, the user's favorite teams and the sections of the
     * navigation config.
     */
    public static void configureDrawer(AtBatDrawerActivity activity, FeatureManager featureManager, TeamHelper teamHelper,
                                       OverrideStrings overrideStrings, PlatformChecker platformChecker) {
        List<NavigationExtrasSection> sections = ExtrasHelper.getNavigationMenuConfig(activity);
        NavigationDrawerItem postseasonItem = new PostseasonIntentHelper().getPostseasonNavigationItem(
                overrideStrings.getString(R.string.navigation_postseason), platformChecker);
        NavigationDrawerBuilder builder = new NavigationDrawerBuilder(
                GamedayApplication.getInstance().getMarketType(), Build.VERSION.SDK_INT, postseasonItem);

        // The main items, favorite teams and config sections go in as separate groups; the builder
        // decides how they are merged.
        List<NavigationDrawerItem> items = builder.build(
                getMainItems(featureManager, overrideStrings),
                getFavoriteTeamItems(activity, teamHelper),
                sections);
        // setNavigationItems swaps the adapter's whole list and notifies it, so calling this again
        // replaces the rows instead of adding to them.
        activity.setNavigationItems(items);
    }

    private static List<NavigationDrawerItem> getMainItems(FeatureManager featureManager, OverrideStrings overrideStrings) {
        // The main entries keep a fixed order: scoreboard, news, videos and stats, with MLB.TV
        // added last.
        List<NavigationDrawerItem> items = new ArrayList<NavigationDrawerItem>();
        items.add(createMainItem(overrideStrings.getString(R.string.navigation_scoreboard), ScoreboardActivity.class,
                "scoreboardActivity", "navigation_scoreboard"));
        items.add(createMainItem(overrideStrings.getString(R.string.navigation_news), NewsActivity.class,
                "newsActivity", "navigation_news"));
        items.add(createMainItem(overrideStrings.getString(R.string.navigation_videos), VideosActivity.class,
                "videosActivity", "navigation_videos"));
        items.add(createMainItem(overrideStrings.getString(R.string.stats_navigation_item), StatsByCategoryActivity.class,
                "statsActivity", "navigation_stats"));

        // MLB.TV is built apart from the others because it may get a second icon before it is
        // added.
        NavigationDrawerItem mlbTv = createMainItem(overrideStrings.getString(R.string.navigation_mlbtv), MlbTvActivity.class,
                "mlbTvActivity", "navigation_mlbtv");
        // Without access the entry is neither removed nor redirected; it still opens MlbTvActivity
        // and only gains the lock icon.
        if (!featureManager.isFeatureAndroidTvAccessAvailable()) {
            // the screen offers the purchase; the lock tells the user it is not theirs yet
            mlbTv.setSecondaryIconResourceId(ImageHelper.getSVGResourceId("navigation_lock"));
        }
        items.add(mlbTv);
        return items;
    }

    private static NavigationDrawerItem createMainItem(String title, Class<?> activityClass, String activityId, String iconName) {
        NavigationDrawerItem item = NavigationDrawerItem.createStandardNavigationItem(title, activityClass);
        // AtBatDrawerActivity compares this id, ignoring case, with the current screen's
        // activityID extra, so tapping the current screen's own entry only closes the drawer.
        item.setActivityID(activityId);
        item.setImageIconResourceId(ImageHelper.getSVGResourceId(iconName));
        return item;
    }

    private static List<NavigationDrawerItem> getFavoriteTeamItems(Context context, TeamHelper teamHelper) {
        List<NavigationDrawerItem> items = new ArrayList<NavigationDrawerItem>();
        // Slots are walked by index, and each one can drop out. With favorites "0", null and an id
        // that has no team model, no row is added at all, so the list can be shorter than
        // favoritesSize.
        for (int i = 0; i < teamHelper.favoritesSize(); i++) {
            String teamId = teamHelper.getFavoriteTeamID(i);
            if (teamId == null || NO_TEAM_ID.equals(teamId)) {
                continue;
            }
            TeamModel team = teamHelper.getTeamModelByTeamId(teamId);
            if (team == null) {
                continue;
            }
            NavigationDrawerItem item = NavigationDrawerItem.createIntentNavigationItem(NavigationDrawerItem.TYPE_STANDARD,
                    team._teamShortname, TeamHomeActivity.getTeamHomeIntent(context, team, true));
            // A team entry uses the team id as its activity id, so a team screen started with that
            // id treats the entry as the current screen.
            item.setActivityID(teamId);
            items.add(item);
        }
        return items;
    }

    /**
     * Sets up the action bar of a screen below the top level: its title, an up arrow instead of the drawer
     * toggle, and the given icon and background (the app's colors when there is none).
     */
    public static void configureInnerActionBar(AtBatDrawerActivity activity, CharSequence title, Drawable icon, Drawable background) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Without a support action bar the method returns before the drawer is touched, so the
        // toggle and the lock mode stay as they were.
        if (actionBar == null) {
            return;
        }
        // Turning the indicator off matters to AtBatDrawerActivity.onOptionsItemSelected: the
        // toggle is skipped there, so home falls through to onBackPressed. Locking the drawer
        // closed also stops it from being swiped open.
        activity.setActionBarToggleEnabled(false);
        activity.disableDrawer();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
        // The logo settings change only when an icon is given; with a null icon they keep their
        // earlier state.
        if (icon != null) {
            actionBar.setLogo(icon);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // A given background changes only the action bar. The status bar gets its default color
        // only in the else branch.
        if (background != null) {
            actionBar.setBackgroundDrawable(background);
        } else {
            UIUtil.setDefaultActionBarColors(activity);
            UIUtil.setDefaultStatusBarColor(activity);
        }
    }

    public static void configureInnerActionBar(AtBatDrawerActivity activity, String title) {
        // Same set-up with no logo, on the app's default action bar and status bar colors.
        configureInnerActionBar(activity, title, null, null);
    }

    /**
     * Sets up the action bar of a team's screen: the title over the team's colors, with an up arrow.
     */
    public static void configureTeamActionBar(AtBatDrawerActivity activity, String title, TeamModel team) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        activity.setActionBarToggleEnabled(false);
        activity.disableDrawer();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
        // A null team leaves the current colors in place; unlike configureInnerActionBar, there is
        // no fallback to the defaults.
        if (team != null) {
            UIUtil.setTeamActionBarColors(activity, team);
            UIUtil.setTeamStatusBarColor(activity, team);
        }
    }
}
