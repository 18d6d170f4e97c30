package com.brivovex.mobile.android.gameday.wallpapers.service;

import android.content.Intent;
import android.os.Build;
import android.service.wallpaper.WallpaperService;

public class AtBatWallpaperService extends WallpaperService {

    private static final String TAG = AtBatWallpaperService.class.getSimpleName();
    private boolean startCompatibility;

    @Override
    public void onCreate() {
        super.onCreate();
        startCompatibility = (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ECLAIR);
    }

    public Engine onCreateEngine() {
        return new AtBatWallpaperService$AtBatWallpaperEngine(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (startCompatibility) {
            return 0;
        } else {
            return START_STICKY;
        }
    }
}
