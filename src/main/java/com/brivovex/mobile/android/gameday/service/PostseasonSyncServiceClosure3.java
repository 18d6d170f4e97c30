package com.brivovex.mobile.android.gameday.service;

import com.brivovex.mobile.android.gameday.parsers.ScoreboardParser;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

import org.json.JSONObject;

class PostseasonSyncServiceClosure3 extends OnResponse {
    final PostseasonSyncService service;

    PostseasonSyncServiceClosure3(PostseasonSyncService service) {
        this.service = service;
    }

    @Override
    public void failure(Exception e, Map<?, ?> map) {
        LogHelper.w(PostseasonSyncService.TAG, "Failed to fetch scoreboard data, series data will not contain live state information.", e);
    }

    @Override
    public void success(Object object, Map<?, ?> map) {
        ScoreboardParser parser;
        if (object != null) {
            parser = new ScoreboardParser(this.service.featureManager, this.service.overrideStrings, this.service.teamHelper);
            this.service.scoreboardGameFlags = parser.generateGameFlagsMap((JSONObject) object);
            if (this.service.scoreboardGameFlags == null || this.service.scoreboardGameFlags.isEmpty()) {
                LogHelper.w(PostseasonSyncService.TAG, "No game data was found in the scoreboard results, series data will not contain live state information.");
            }
            this.service.updateSeriesMap();
        }
    }
}
