package com.brivovex.mobile.android.gameday.wallpapers.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.wallpapers.service.AtBatWallpaperService;
import com.brivovex.mobile.android.gameday.wallpapers.util.AtBatWallpaperManager;
import com.brivovex.mobile.android.gameday.wallpapers.util.WallpaperUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallpapers of a league come from the extras; a free one is downloaded, saved to the wallpaper files and
 * offered to the live wallpaper chooser, and once the user sets it the live wallpaper draws its files. A premium
 * one is locked for a user without At Bat's premium features.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobTest {

    @Test
    public void aFreeWallpaperIsDownloadedAndSetAsTheLiveWallpaper() throws Exception {
        AppHost host = AppHost.start();
        // extras that name the wallpapers' images as served from stubs/data/wallpapers
        MockWebServer extras = new MockWebServer();
        extras.enqueue(new MockResponse().setBody("{\"extras\": {\"wallpapers\": {\"teamsWallpapers\": {\"teamWallpaper\": ["
                + "{\"name\": \"Yankees\", \"league\": \"american\", \"premium\": true},"
                + "{\"name\": \"Red Sox\", \"league\": \"american\", \"thumbnail\": \"" + host.url("wallpapers/redsox_fg.png")
                + "\", \"foreground\": \"" + host.url("wallpapers/redsox_fg.png")
                + "\", \"background\": \"" + host.url("wallpapers/redsox_bg.png") + "\"}]}}}}"));
        extras.start();
        DataRequestFactory.overloadURL("extras", extras.url("/config/extras.json").toString());
        // fetched as the app's start does
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);

        WallpaperActivity activity = (WallpaperActivity) host.open(WallpaperActivity.newIntent(host.app, false));
        host.settle();

        RecyclerView american = list(activity, League.AMERICAN);
        assertEquals(2, american.getAdapter().getItemCount());
        assertEquals("Yankees", name(american, 0));
        assertEquals(View.VISIBLE, american.getChildAt(0).findViewById(R.id.wallpaper_lock).getVisibility());
        assertEquals("Red Sox", name(american, 1));
        assertEquals(View.GONE, american.getChildAt(1).findViewById(R.id.wallpaper_lock).getVisibility());
        // the league without wallpapers of its own offers the app's
        assertEquals("MLB", name(list(activity, League.NATIONAL), 0));

        american.getChildAt(1).performClick();
        Intent chooser = host.nextStarted(activity);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(host.app, AtBatWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(host.paths().contains("wallpapers/redsox_bg.png"));
        File foreground = WallpaperUtil.getLatestWallpaperForegroundFile(host.app);
        File background = WallpaperUtil.getLatestWallpaperBackgroundFile(host.app);
        assertTrue(foreground.length() > 0 && background.length() > 0);

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        host.settle();
        AtBatWallpaperManager wallpapers = AtBatWallpaperManager.getInstance(host.app);
        assertEquals(foreground.getName(), wallpapers.getSeletectForeground());
        assertEquals(background.getName(), wallpapers.getSelectedBackground());
        extras.shutdown();
        host.stop();
    }

    private static RecyclerView list(WallpaperActivity activity, League league) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && league == fragment.getArguments().getSerializable("extras_league")) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.wallpaper_name)).getText().toString();
    }
}
