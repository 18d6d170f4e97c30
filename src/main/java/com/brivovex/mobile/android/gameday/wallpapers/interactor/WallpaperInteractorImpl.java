/*
 * Loads the wallpaper list for a league and saves one wallpaper's images, reporting each result to
 * its own listener. Loading stores the league and listener, may first wait for a user-features
 * request, then builds the league's wallpaper list and hands it to the listener. Saving cancels
 * any earlier save, then, in a task on the ThreadHelper scheduler, loads the foreground and
 * background bitmaps and writes each as a PNG to a new file. The save listener is told whether
 * this succeeded or failed. The cancel methods stop the pending task or future and clear the
 * listener that the matching start call set.
 */
package com.brivovex.mobile.android.gameday.wallpapers.interactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;
import com.brivovex.mobile.android.gameday.wallpapers.model.DefaultWallpaper;
import com.brivovex.mobile.android.gameday.wallpapers.presenter.WallpaperDataLoadedListener;
import com.brivovex.mobile.android.gameday.wallpapers.presenter.WallpaperSaveImageListener;
import com.brivovex.mobile.android.gameday.wallpapers.util.WallpaperUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class WallpaperInteractorImpl implements WallpaperInteractor {

    private static final String TAG = WallpaperInteractorImpl.class.getSimpleName();

    private AsyncTask<?, ?, ?> userFeaturesTask;
    private WallpaperDataLoadedListener listener;
    private WallpaperSaveImageListener imageSavedListener;
    private Future<?> saveBitmapFuture;
    private Context context;
    private final FeatureManager featureManager;
    private League league;

    /**
     * Both outcomes lead to building the list; the features object and params are not read, so the
     * request only delays the load until it completes.
     */
    private OnResponse userFeaturesResponse = new OnResponse() {

        @Override
        public void success(Object features, Map<?, ?> params) {
            fetchAndNotify();
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            fetchAndNotify();
        }
    };

    public WallpaperInteractorImpl(Context context, FeatureManager featureManager) {
        this.context = context;
        this.featureManager = featureManager;
    }

    /**
     * Returns the current save listener, or null before the first save or after onCancelSaveImage.
     */
    public WallpaperSaveImageListener getImageSavedListener() {
        return imageSavedListener;
    }

    public WallpaperDataLoadedListener getWallpaperDataLoadedListener() {
        return listener;
    }

    @Override
    public void onFetchWallpaperData(WallpaperDataLoadedListener listener, League wallpaperLeague) {

        this.league = wallpaperLeague;
        this.listener = listener;

        fetchWallpaperData();
    }

    @Override
    public void onCancelFetchWallpaperData() {

        // cancel(true) permits interrupting the running task; clearing the listener makes
        // getWallpaperDataLoadedListener return null afterwards.
        if(userFeaturesTask != null) {
            userFeaturesTask.cancel(true);
        }

        if(listener != null) {
            listener = null;
        }
    }

    @Override
    public void onFetchAndSaveImage(WallpaperSaveImageListener imageSavedListener, BaseWallpaper wallpaper) {
        this.imageSavedListener = imageSavedListener;
        fetchAndSave( wallpaper );
    }

    @Override
    public void onCancelSaveImage() {

        if(saveBitmapFuture != null) {
            saveBitmapFuture.cancel(true);
        }

        if(imageSavedListener != null) {
            imageSavedListener = null;
        }
    }

    private void fetchWallpaperData() {

        // Only a result of 2 starts the features request, whose task is kept for cancellation; any
        // other result builds and reports the list at once on the calling thread.
        switch (featureManager.hasFeatureAndroidAccess("mobile.atBatAccess")) {
            case 2:
                userFeaturesTask = featureManager.getIdentityFeatures(userFeaturesResponse);
                break;

            default:
                fetchAndNotify();
                break;
        }
    }

    private void fetchAndNotify() {

        List<BaseWallpaper> wallpapers = WallpaperUtil.buildLeagueWallPaperList(context, league);
        // The listener never receives an empty list: with no league wallpapers it gets a single
        // DefaultWallpaper, which requires the list from WallpaperUtil to be modifiable.
        if(wallpapers.isEmpty()) {
            wallpapers.add(new DefaultWallpaper());
        }

        listener.onWallpaperDataLoaded(wallpapers);
    }

    private void fetchAndSave( final BaseWallpaper wallpaper ) {

        // Only the latest save is tracked; a save still running is cancelled with interruption
        // before the new one is submitted.
        if(saveBitmapFuture != null) {
            saveBitmapFuture.cancel(true);
        }

        saveBitmapFuture = ThreadHelper.getScheduler().submit( new Runnable() {

            @Override
            public void run() {
                // Both bitmaps are loaded inside the submitted task, so listener callbacks come
                // from that task rather than from the caller of onFetchAndSaveImage.
                final Bitmap foreGroundBitmap = WallpaperUtil.loadBitmap(context, wallpaper.getForegroundImage());
                final Bitmap backGroundBitmap = WallpaperUtil.loadBitmap(context, wallpaper.getBackgroundImage());
                saveBitmap( foreGroundBitmap, backGroundBitmap, wallpaper );
            }
        } );
    }

    private void saveBitmap(Bitmap foreGroundImage, Bitmap backGroundImage, BaseWallpaper wallpaper ) {

        try {

            File fgFile =  WallpaperUtil.createNewWallPaperForegroundFile(context);
            File bgFile =  WallpaperUtil.createNewWallPaperBackgroundFile(context);

            // If either file cannot be created, neither onImageSaved nor onSaveImageFailed is
            // called.
            if(fgFile != null && bgFile != null) {

                writeBitmap(foreGroundImage, Uri.fromFile(fgFile));
                writeBitmap(backGroundImage, Uri.fromFile(bgFile));

                // Reached only after both writes finished without an IOException.
                imageSavedListener.onImageSaved(wallpaper);
            }

        } catch ( IOException e ) {
            // Any IOException from creating, opening, flushing or closing a file lands here; the
            // listener is told before the message is logged.
            imageSavedListener.onSaveImageFailed();
            LogHelper.e(TAG, e.getMessage());
        }
    }

    private void writeBitmap(Bitmap bitmap, Uri outputUri) throws IOException {

        OutputStream outputStream = null;

        try {
            outputStream = context.getContentResolver().openOutputStream(outputUri);
            // openOutputStream can return null; turning that into an IOException routes it to
            // onSaveImageFailed like other write errors.
            if (outputStream == null) {
                throw new IOException("Failed to open stream");
            }

            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();

        } finally {
            // Closes the stream even when compress or flush throws.
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
