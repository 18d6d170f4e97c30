package com.brivovex.mobile.android.gameday.wallpapers.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;
import com.brivovex.mobile.android.gameday.wallpapers.model.ExtrasWallpaper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wallpapers of a league (from the extras), and the files in the app's files directory that hold the
 * foreground and background images of the live wallpaper. Each wallpaper saved gets new files; the newest
 * files are the ones the live wallpaper preview draws.
 */
public class WallpaperUtil {
    private static final String TAG = "WallpaperUtil";

    /**
     * The files are found by these prefixes (getLatestFile, deleteOldFiles). Files named with an
     * older prefix would no longer be seen.
     */
    static final String FOREGROUND_PREFIX = "wallpaper_fg_";
    static final String BACKGROUND_PREFIX = "wallpaper_bg_";
    private static final String FILE_SUFFIX = ".png";

    private static final String LEAGUE_AMERICAN = "american";
    private static final String LEAGUE_NATIONAL = "national";

    /**
     * The time in the last file name handed out. It is read and written only inside the
     * synchronized createNewFile.
     */
    private static long lastFileTime;

    /**
     * Told of the files made for a wallpaper, on the main thread.
     */
    public interface GenerateFileListener {
        void onSuccess(String foregroundFilename, String backgroundFilename);

        void onFailed(String message);
    }

    /**
     * @return the MLB wallpapers of the extras, then the team wallpapers of the league's teams; empty if the
     * extras name none or cannot be read
     */
    public static List<BaseWallpaper> buildLeagueWallPaperList(Context context, League league) {
        try {
            return buildLeagueWallPaperList(ExtrasHelper.getMLBWallpaperExtraJSONArray(context),
                    ExtrasHelper.getTeamWallpaperExtraJSONArray(context), league);
        } catch (Exception e) {
            LogHelper.e(TAG, "Could not read the wallpapers of the extras", e);
            return new ArrayList<BaseWallpaper>();
        }
    }

    /**
     * MLB wallpapers come first and are all kept, whatever their league. Team wallpapers follow in
     * extras order.
     */
    static List<BaseWallpaper> buildLeagueWallPaperList(JSONArray mlbWallpapers, JSONArray teamWallpapers, League league) {
        List<BaseWallpaper> wallpapers = new ArrayList<BaseWallpaper>();
        // A null array counts as empty, and entries that are not JSON objects are skipped.
        for (int i = 0; mlbWallpapers != null && i < mlbWallpapers.length(); i++) {
            JSONObject wallpaper = mlbWallpapers.optJSONObject(i);
            if (wallpaper != null) {
                wallpapers.add(new ExtrasWallpaper(wallpaper));
            }
        }

        // Any league but AMERICAN, null included, selects the national team wallpapers.
        String leagueName = league == League.AMERICAN ? LEAGUE_AMERICAN : LEAGUE_NATIONAL;
        for (int i = 0; teamWallpapers != null && i < teamWallpapers.length(); i++) {
            JSONObject wallpaper = teamWallpapers.optJSONObject(i);
            // Matched ignoring case, so "American" counts. An entry without a league matches no
            // list.
            if (wallpaper != null && leagueName.equalsIgnoreCase(wallpaper.optString("league"))) {
                wallpapers.add(new ExtrasWallpaper(wallpaper));
            }
        }
        return wallpapers;
    }

    public static File createNewWallPaperForegroundFile(Context context) throws IOException {
        return createNewFile(context, FOREGROUND_PREFIX);
    }

    public static File createNewWallPaperBackgroundFile(Context context) throws IOException {
        return createNewFile(context, BACKGROUND_PREFIX);
    }

    /**
     * Synchronized because saves for several wallpapers can run on scheduler threads at once.
     */
    private static synchronized File createNewFile(Context context, String prefix) throws IOException {
        // file names keep the order files were made in
        long time = Math.max(System.currentTimeMillis(), lastFileTime + 1);
        // E.g. two calls within millisecond 1000 give wallpaper_fg_1000.png and then
        // wallpaper_bg_1001.png. A clock set back still yields larger numbers.
        lastFileTime = time;
        File file = new File(context.getFilesDir(), prefix + time + FILE_SUFFIX);
        // False means the name already exists. Failing here avoids writing over a file that may be
        // in use.
        if (!file.createNewFile()) {
            throw new IOException("Could not create " + file.getName());
        }
        return file;
    }

    /**
     * @return the newest foreground file, or null if there is none
     */
    public static File getLatestWallpaperForegroundFile(Context context) {
        return getLatestFile(context, FOREGROUND_PREFIX);
    }

    /**
     * @return the newest background file, or null if there is none
     */
    public static File getLatestWallpaperBackgroundFile(Context context) {
        return getLatestFile(context, BACKGROUND_PREFIX);
    }

    private static File getLatestFile(Context context, String prefix) {
        File latest = null;
        for (File file : getWallpaperFiles(context)) {
            // Newest means the largest time in the name, not the file's modified time. A name
            // whose time does not parse counts as 0, so it loses to any parsed one.
            if (file.getName().startsWith(prefix) && (latest == null || getFileTime(file, prefix) > getFileTime(latest, prefix))) {
                latest = file;
            }
        }
        return latest;
    }

    /**
     * E.g. wallpaper_fg_1000.png with the prefix wallpaper_fg_ gives 1000. Callers pass only names
     * that have the prefix and .png.
     */
    private static long getFileTime(File file, String prefix) {
        String name = file.getName();
        try {
            return Long.parseLong(name.substring(prefix.length(), name.length() - FILE_SUFFIX.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<File> getWallpaperFiles(Context context) {
        List<File> wallpaperFiles = new ArrayList<File>();
        // listFiles answers null if the directory cannot be listed. That case is treated as no
        // files.
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Both a wallpaper prefix and the suffix are required, so getFileTime can cut both
                // off.
                if ((name.startsWith(FOREGROUND_PREFIX) || name.startsWith(BACKGROUND_PREFIX)) && name.endsWith(FILE_SUFFIX)) {
                    wallpaperFiles.add(file);
                }
            }
        }
        return wallpaperFiles;
    }

    /**
     * @return the file of the files directory with the name, or null if there is none (or no name)
     */
    public static File getFile(Context context, String fileName) {
        // new File(dir, null) would throw. An empty name is refused as well.
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        File file = new File(context.getFilesDir(), fileName);
        return file.exists() ? file : null;
    }

    public static boolean deleteFile(Context context, String fileName) {
        // Takes a bare name in the files directory, and answers false if nothing was deleted.
        return context.deleteFile(fileName);
    }

    /**
     * Deletes every wallpaper file but the two given.
     */
    public static void deleteOldFiles(Context context, File foregroundFile, File backgroundFile) {
        // Compared with File.equals, that is by path. A null argument keeps nothing in its place,
        // so passing two nulls deletes every wallpaper file.
        for (File file : getWallpaperFiles(context)) {
            if (!file.equals(foregroundFile) && !file.equals(backgroundFile)) {
                deleteFile(context, file.getName());
            }
        }
    }

    /**
     * @return the result code the live wallpaper preview ends with when the user set the wallpaper
     */
    public static int getLiveWallpaperPreviewResultCodeOk() {
        return Activity.RESULT_OK;
    }

    /**
     * Loads an image (a URL or a drawable resource id) at its own size. Blocks: not for the main thread.
     *
     * @return the image, or null if it could not be loaded
     */
    public static Bitmap loadBitmap(Context context, Object image) {
        try {
            // SIZE_ORIGINAL asks for the image at its own size, without scaling.
            return ImageHelper.getImageBitmapFromTarget(context, image, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        } catch (Exception e) {
            // Every exception is logged and turned into null. saveImage treats null as a failed
            // load.
            LogHelper.e(TAG, "Could not load wallpaper image " + image, e);
            return null;
        }
    }

    /**
     * Loads the wallpaper's images in the background and saves them to new wallpaper files.
     */
    public static void generateFiles(final Context context, final BaseWallpaper wallpaper, final GenerateFileListener listener) {
        // The application context outlives a caller that may finish before the work ends.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadHelper.getScheduler().execute(new Runnable() {
            @Override
            public void run() {
                String foreground = null;
                String background = null;
                try {
                    // The foreground is saved first. If it fails, the background is not tried.
                    // Either failure leaves that name null.
                    foreground = saveImage(appContext, wallpaper.getForegroundImage(), createNewWallPaperForegroundFile(appContext));
                    background = saveImage(appContext, wallpaper.getBackgroundImage(), createNewWallPaperBackgroundFile(appContext));
                } catch (IOException e) {
                    LogHelper.e(TAG, "Could not save the images of wallpaper " + wallpaper.getName(), e);
                }

                final String foregroundFilename = foreground;
                final String backgroundFilename = background;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both names, so a partial save is reported as a failure.
                        if (foregroundFilename != null && backgroundFilename != null) {
                            listener.onSuccess(foregroundFilename, backgroundFilename);
                        } else {
                            listener.onFailed(appContext.getString(R.string.error_wallpaper_save));
                        }
                    }
                });
            }
        });
    }

    private static String saveImage(Context context, Object image, File file) throws IOException {
        Bitmap bitmap = loadBitmap(context, image);
        if (bitmap == null) {
            // An image that did not load leaves no empty file behind.
            deleteFile(context, file.getName());
            throw new IOException("No image to save in " + file.getName());
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Closed even when compress or flush throws.
            out.close();
        }
        // The bare name, which is the form AtBatWallpaperManager stores and getFile resolves.
        return file.getName();
    }
}
