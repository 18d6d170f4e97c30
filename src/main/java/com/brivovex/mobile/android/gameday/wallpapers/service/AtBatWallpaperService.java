/*
 * Runs a live wallpaper that paints a background bitmap at the canvas origin with a foreground
 * bitmap centred horizontally on top of it. The engine picks two image files (the latest ones in
 * preview, the manager's selected ones otherwise), falls back to bundled drawables when either
 * file is missing, and hands each to ImageHelper with a Glide SimpleTarget. Each load callback
 * stores its bitmap and tries to redraw, and a frame is painted only once both bitmaps exist and
 * surfaceAvailable is true. Surface, visibility, redraw and preference-change callbacks all
 * restart that load-and-draw path under the engine's own lock.
 */
package com.brivovex.mobile.android.gameday.wallpapers.service;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.wallpapers.util.AtBatWallpaperManager;
import com.brivovex.mobile.android.gameday.wallpapers.util.WallpaperUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class AtBatWallpaperService extends WallpaperService {

    private static final String TAG = AtBatWallpaperService.class.getSimpleName();
    /**
     * True when the app targets an SDK below Eclair; it only chooses the value onStartCommand
     * returns.
     */
    private boolean startCompatibility;

    @Override
    public void onCreate() {
        super.onCreate();
        startCompatibility = (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ECLAIR);
    }

    public Engine onCreateEngine() {
        return new AtBatWallpaperEngine(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (startCompatibility) {
            // 0 is the value of START_STICKY_COMPATIBILITY.
            return 0;
        } else {
            // START_STICKY asks the system to recreate the service if it is killed.
            return START_STICKY;
        }
    }

    static class AtBatWallpaperEngine extends WallpaperService.Engine
          implements SharedPreferences.OnSharedPreferenceChangeListener {

        final AtBatWallpaperService wallpaperService;
        private static final String TAG = "AtBatWallpaperEngine";
        private WallpaperManager wallpaperManager;
        private AtBatWallpaperManager atBatWallpaperManager;
        private SurfaceHolder surfaceHolder;
        /**
         * The raw decoded bitmaps from the latest loads, kept unscaled so every redraw rescales
         * the foreground against the current surface size.
         */
        private Bitmap background, foreground;
        /**
         * Last surface size from onSurfaceChanged, read by scaleForeGroundBitmap when a load
         * finishes; both are 0 until that callback runs.
         */
        private int width, height;
        private boolean isVisible = false;
        /**
         * Gates drawBitmaps; set by onSurfaceCreated and tracked by onVisibilityChanged.
         */
        private boolean surfaceAvailable = false;

        public AtBatWallpaperEngine(AtBatWallpaperService service) {
            // Engine is an inner class of WallpaperService, so its constructor must be called
            // qualified by the enclosing service instance.
            service.super();
            this.wallpaperService = service;
            this.wallpaperManager = WallpaperManager.getInstance(wallpaperService.getApplicationContext());
            this.atBatWallpaperManager = AtBatWallpaperManager.getInstance(wallpaperService.getApplicationContext());
        }


        private void drawBitmaps(Bitmap b, Bitmap f) {
            // make sure all bitmaps are available and surface is valid and available
            synchronized (this) {
                if (b != null && f != null) {
                    if (surfaceAvailable) {
                        Canvas c = null;
                        // surface has been validated, view is visible,
                        try {
                            c = surfaceHolder.lockCanvas();
                            if (c != null) {
                                // Canvas 1080x1920 with a 756x756 foreground gives cx = (1080 -
                                // 756) / 2 = 162 and cy = (1920 - 756) / 5 = 232; on an 800-high
                                // canvas cy = (800 - 560) / 5 = 48, which the floor below raises
                                // to 100.
                                int cx = (c.getWidth() - f.getWidth()) / 2;
                                int cy = ((c.getHeight() - f.getHeight()) / 5);
                                cy = Math.max(cy, 100);
                                LogHelper.d(TAG, "cx/cy = " + cx + "/" + cy);
                                // The background goes first, unscaled at the origin, so the
                                // foreground is painted over it.
                                c.drawBitmap(b, 0, 0, null);
                                c.drawBitmap(f, cx, cy, null);
                            }
                        } finally {
                            if (c != null) {
                                // Unlocking in finally releases and posts the canvas even if a
                                // draw call throws, so the surface is not left locked.
                                surfaceHolder.unlockCanvasAndPost(c);
                            }
                        }
                    }
                }
            }
        }

        private void drawFrame() {
            // Drops WallpaperManager's cached copy of the current system wallpaper before new
            // images are loaded.
            wallpaperManager.forgetLoadedWallpaper();
            File fg, bg;
            // Preview asks WallpaperUtil for the latest files; the running wallpaper resolves the
            // names the manager reports as selected.
            if (isPreview()) {
                fg = WallpaperUtil.getLatestWallpaperForegroundFile(wallpaperService.getApplicationContext());
                bg = WallpaperUtil.getLatestWallpaperBackgroundFile(wallpaperService.getApplicationContext());
            } else {
                fg = WallpaperUtil.getFile(wallpaperService.getApplicationContext(), atBatWallpaperManager.getSeletectForeground());
                bg = WallpaperUtil.getFile(wallpaperService.getApplicationContext(), atBatWallpaperManager.getSelectedBackground());
            }

            // If either file is null, both images come from bundled drawables, so a found file is
            // never paired with a fallback.
            if (fg == null || bg == null) {
                loadBackgroundImage(R.drawable.wallpaper_national);
                loadForeGroundImage(R.drawable.mlb_logo_preview);
            } else {
                loadBackgroundImage(bg);
                loadForeGroundImage(fg);
            }
        }

        /**
         * Accepts a File or a drawable id; on load it stores the background and redraws with a
         * scaled copy of the current foreground, or with null, which makes drawBitmaps skip until
         * the foreground arrives.
         */
        private void loadBackgroundImage(@NonNull Object o) {
            ImageHelper.setImageSimpleTarget(wallpaperService.getApplicationContext(), o, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation anim) {
                    synchronized (AtBatWallpaperEngine.this) {
                        background = resource;
                        drawBitmaps(background, foreground != null ? scaleForeGroundBitmap(foreground) : null);
                    }
                }
            });
        }

        /**
         * Stores the unscaled foreground and redraws with a scaled copy; if no background has
         * loaded yet, drawBitmaps draws nothing.
         */
        private void loadForeGroundImage(@NonNull Object o) {
            ImageHelper.setImageSimpleTarget(wallpaperService.getApplicationContext(), o, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation anim) {
                    synchronized (AtBatWallpaperEngine.this) {
                        foreground = resource;
                        drawBitmaps(background, scaleForeGroundBitmap(foreground));
                    }
                }
            });
        }

        /**
         * Returns a square bitmap whose side is the source height capped at 70% of the shorter
         * surface side, so a non-square source is stretched to a square.
         */
        private Bitmap scaleForeGroundBitmap(Bitmap b) {
            float maxPct = .7f;
            // <=> to see which is smaller in case context is pulled in sideways
            int maxDim = Math.min(width, height);
            // after deciding which is smaller, take the maxPct as the final size
            maxDim *= maxPct;
            LogHelper.d(TAG, "width/height ..." + width + "/" + height);
            LogHelper.d(TAG, "bitmap.width/height ..." + b.getWidth() + "/" + b.getHeight());
            int newSize = Math.min(b.getHeight(), maxDim);
            LogHelper.d(TAG, "newSize .. " + newSize);
            return Bitmap.createScaledBitmap(b, newSize, newSize, true);
        }



        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            LogHelper.d(TAG, "onCreate");
            // Listens to default preferences so a changed foreground or background selection
            // redraws the wallpaper; unregistered in onDestroy.
            PreferenceManager.getDefaultSharedPreferences(wallpaperService.getApplicationContext())
                    .registerOnSharedPreferenceChangeListener(this);

        }

        @Override
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
            super.onDesiredSizeChanged(desiredWidth, desiredHeight);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogHelper.d(TAG, "onDestroy");
            PreferenceManager.getDefaultSharedPreferences(wallpaperService.getApplicationContext())
                    .unregisterOnSharedPreferenceChangeListener(this);
            // With surfaceAvailable false, any load that finishes after this stores its bitmap but
            // paints nothing.
            synchronized (this) {
                isVisible = false;
                surfaceAvailable = false;
                background = null;
                foreground = null;
            }

        }


        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            LogHelper.d(TAG, "onSharedPreferenceChanged ... " + key);
            // Keys match case-insensitively and every other key is ignored.
            if (key.equalsIgnoreCase("pref_selected_foreground")) {
                synchronized (this) {
                    // Clearing the old foreground makes a background that loads first skip
                    // drawing, so the new background is never shown with the previous foreground.
                    foreground = null;
                    wallpaperManager.forgetLoadedWallpaper();
                    drawFrame();
                }
            } else if (key.equalsIgnoreCase("pref_selected_background")) {
                synchronized (this) {
                    background = null;
                    wallpaperManager.forgetLoadedWallpaper();
                    drawFrame();
                }
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogHelper.d(TAG, "onSurfaceChanged");

            synchronized (this) {
                // Size is stored before drawFrame so the load callbacks scale against the new
                // dimensions.
                this.width = width;
                this.height = height;
                drawFrame();
            }

            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            LogHelper.d(TAG, "onSurfaceCreated");
            synchronized (this) {
                // Kept for lockCanvas in drawBitmaps.
                this.surfaceHolder = surfaceHolder;
                surfaceAvailable = true;
            }
            super.onSurfaceCreated(surfaceHolder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            LogHelper.d(TAG, "onSurfaceDestroyed");
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            LogHelper.d(TAG, "onSurfaceRedrawNeeded");
            synchronized (this) {
                // Redrawing reloads both images through ImageHelper rather than reusing the stored
                // bitmaps.
                drawFrame();
            }
            super.onSurfaceRedrawNeeded(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            LogHelper.d(TAG, "onVisibilityChanged .. isVisible == " + visible);
            synchronized (this) {
                isVisible = visible;
                if (isVisible) {
                    // Hidden makes drawBitmaps skip; both images are still reloaded on every
                    // visibility change, shown or hidden.
                    surfaceAvailable = true;
                } else {
                    surfaceAvailable = false;
                }
                drawFrame();
            }
            super.onVisibilityChanged(isVisible);
        }
    }
}
