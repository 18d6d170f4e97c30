/*
 * Connects the wallpaper list view with the interactor. It shows loading and starts the fetch,
 * then, as the listener for both the fetch and the save, passes the results to the view.
 * onSaveImageFailed posts its message to the main thread through handler, while the other two
 * callbacks call the view on whichever thread calls them.
 */
package com.brivovex.mobile.android.gameday.wallpapers.presenter;

import android.os.Handler;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.wallpapers.interactor.WallpaperInteractor;
import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;
import com.brivovex.mobile.android.gameday.wallpapers.view.WallpaperListView;

import java.util.List;

public class WallpaperPresenterImpl implements WallpaperPresenter, WallpaperDataLoadedListener, WallpaperSaveImageListener {

    private final WallpaperListView view;
    private final WallpaperInteractor interactor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WallpaperPresenterImpl(WallpaperListView view, WallpaperInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void fetchAndDisplayWallpaperData(League league) {
        // Loading is shown before the fetch starts, so a result that arrives at once is not
        // covered by it.
        view.showLoadingView();
        interactor.onFetchWallpaperData(this, league);
    }

    @Override
    public void setWallpaper(BaseWallpaper wallpaper) {
        interactor.onFetchAndSaveImage(this, wallpaper);
    }

    @Override
    public void onCleanUp() {
        interactor.onCancelFetchWallpaperData();
        interactor.onCancelSaveImage();
    }

    @Override
    public void onWallpaperDataLoaded(List<BaseWallpaper> wallpapers) {
        view.updateUIData(wallpapers);
        // The view gets the list even when it is empty, and then the state: no data for zero
        // wallpapers, content otherwise.
        if (wallpapers.isEmpty()) {
            view.showNoDataView();
        } else {
            view.showContentView();
        }
    }

    @Override
    public void onImageSaved(BaseWallpaper wallpaper) {
        view.handleSetWallpaper(wallpaper);
    }

    @Override
    public void onSaveImageFailed() {
        // told from the thread that saved the images
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.showMessage(view.getString(R.string.error_wallpaper_save));
            }
        });
    }
}
