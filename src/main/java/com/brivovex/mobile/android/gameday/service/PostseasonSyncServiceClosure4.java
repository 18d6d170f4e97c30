package com.brivovex.mobile.android.gameday.service;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import com.brivovex.mobile.android.gameday.R;

class PostseasonSyncServiceClosure4 implements OnSharedPreferenceChangeListener {
    final PostseasonSyncService service;

    PostseasonSyncServiceClosure4(PostseasonSyncService service) {
        this.service = service;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (s.equals(this.service.getString(R.string.pref_scoreboard_refresh_rate))) {
            this.service.scoreboardRefreshRate = this.service.getScoreboardRefreshRate();
        }
    }
}
