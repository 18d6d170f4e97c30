package com.brivovex.mobile.android.gameday.wallpapers.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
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
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The live wallpaper's settings entry opens the wallpapers of a league, which come from the extras; a free one is
 * downloaded, saved to the wallpaper files and offered to the live wallpaper chooser, and once the user sets it the
 * visible live wallpaper draws its files again. A premium one is locked for a user without At Bat's premium
 * features.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WallpaperJobTest.ShadowEngine.class, WallpaperJobTest.PlainWallpaperManager.class})
public class WallpaperJobTest {

    /** The host's part of an engine: this one is the wallpaper on the home screen, not a preview. */
    @Implements(WallpaperService.Engine.class)
    public static class ShadowEngine {
        /**
         * Every engine in these tests reports itself as the installed wallpaper, so it draws as it
         * would on the home screen.
         */
        @Implementation
        protected boolean isPreview() {
            return false;
        }
    }

    /**
     * The system's wallpaper manager as it is: Robolectric's own shadow of it names a class of a later SDK than
     * the one the tests run on.
     */
    @Implements(WallpaperManager.class)
    public static class PlainWallpaperManager {
    }

    /** The surface the engine draws on: it counts the frames drawn, and keeps no pixels. */
    static class CountingSurface implements SurfaceHolder {
        /**
         * Counts unlockCanvasAndPost calls. The test compares counts before and after a change
         * rather than expecting an exact number.
         */
        int frames;

        @Override
        public Canvas lockCanvas() {
            // A Canvas with no bitmap: drawing runs but keeps no pixels.
            return new Canvas();
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }

        @Override
        public Rect getSurfaceFrame() {
            // Matches the 480 by 800 size passed to onSurfaceChanged.
            return new Rect(0, 0, 480, 800);
        }

        @Override
        public android.view.Surface getSurface() {
            return null;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        /**
         * Callbacks are ignored because the test drives the surface lifecycle by calling the
         * engine directly.
         */
        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    @Test
    public void aFreeWallpaperIsDownloadedAndSetAsTheLiveWallpaper() throws Exception {
        AppHost host = AppHost.start();
        // extras that name the wallpapers' images as served from stubs/data/wallpapers
        MockWebServer extras = new MockWebServer();
        // Two American League wallpapers: Yankees is premium and has no images, and Red Sox is
        // free, with images served by the host. There are no National League entries.
        extras.enqueue(new MockResponse().setBody("{\"extras\": {\"wallpapers\": {\"teamsWallpapers\": {\"teamWallpaper\": ["
                + "{\"name\": \"Yankees\", \"league\": \"american\", \"premium\": true},"
                + "{\"name\": \"Red Sox\", \"league\": \"american\", \"thumbnail\": \"" + host.url("wallpapers/redsox_fg.png")
                + "\", \"foreground\": \"" + host.url("wallpapers/redsox_fg.png")
                + "\", \"background\": \"" + host.url("wallpapers/redsox_bg.png") + "\"}]}}}}"));
        extras.start();
        // Must come before refreshExtras, so the extras request goes to the mock server.
        DataRequestFactory.overloadURL("extras", extras.url("/config/extras.json").toString());
        // fetched as the app's start does
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);

        // the live wallpaper is on the home screen, drawing the app's own wallpaper
        CountingSurface surface = new CountingSurface();
        // The engine is driven in the order the system uses: created, surface created, surface
        // sized, then shown.
        WallpaperService.Engine engine = Robolectric.buildService(AtBatWallpaperService.class).create().get()
                .onCreateEngine();
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);
        host.settle();
        // The app's own wallpaper is drawn before any choice is made.
        assertTrue(surface.frames > 0);

        // the host's wallpaper picker opens the wallpaper's settings
        List<ResolveInfo> services = host.app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(host.app.getPackageName()),
                PackageManager.GET_META_DATA);
        // The settings activity is read from the wallpaper service's metadata, so the test opens
        // whatever the manifest declares. The first service found is taken to be the app's live
        // wallpaper.
        String settings = new WallpaperInfo(host.app, services.get(0)).getSettingsActivity();
        WallpaperActivity activity = (WallpaperActivity) host.open(new Intent().setClassName(host.app, settings));
        host.settle();

        RecyclerView american = list(activity, League.AMERICAN);
        assertEquals(2, american.getAdapter().getItemCount());
        assertEquals("Yankees", name(american, 0));
        // The premium wallpaper shows a lock for a user without premium features; the free one
        // does not.
        assertEquals(View.VISIBLE, american.getChildAt(0).findViewById(R.id.wallpaper_lock).getVisibility());
        assertEquals("Red Sox", name(american, 1));
        assertEquals(View.GONE, american.getChildAt(1).findViewById(R.id.wallpaper_lock).getVisibility());
        // the league without wallpapers of its own offers the app's
        assertEquals("MLB", name(list(activity, League.NATIONAL), 0));

        // Tapping the free wallpaper downloads its files and then starts the system's live
        // wallpaper chooser for this app's service.
        american.getChildAt(1).performClick();
        Intent chooser = host.nextStarted(activity);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(host.app, AtBatWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(host.paths().contains("wallpapers/redsox_bg.png"));
        File foreground = WallpaperUtil.getLatestWallpaperForegroundFile(host.app);
        File background = WallpaperUtil.getLatestWallpaperBackgroundFile(host.app);
        // Both files must have content before the chooser's result arrives, because the engine
        // draws from them afterward.
        assertTrue(foreground.length() > 0 && background.length() > 0);

        // The frame count before the result, so any frames drawn after it show the new files were
        // drawn.
        int frames = surface.frames;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        host.settle();
        // the visible live wallpaper draws the wallpaper set
        assertTrue(surface.frames > frames);
        AtBatWallpaperManager wallpapers = AtBatWallpaperManager.getInstance(host.app);
        assertEquals(foreground.getName(), wallpapers.getSeletectForeground());
        assertEquals(background.getName(), wallpapers.getSelectedBackground());
        extras.shutdown();
        host.stop();
    }

    // Finds the fragment whose "extras_league" argument is the given league, skipping null entries
    // in the fragment list. Returns null if no fragment matches.
    private static RecyclerView list(WallpaperActivity activity, League league) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && league == fragment.getArguments().getSerializable("extras_league")) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    // Reads a laid-out child, so the position must be one of the rows on screen.
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.wallpaper_name)).getText().toString();
    }
}
