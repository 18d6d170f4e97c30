/*
 * Describes how the team list is loaded. Its update function parses a raw JSON resource bundled
 * with the app into a TeamList, which is cached with no expiry under the key passed in. Each
 * loaded list is handed to the TeamManager. DefaultConfigurationManager calls these getters and
 * runs the update function.
 */
package com.calvetra.baseball.core.config.configurations;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.calvetra.baseball.core.config.Configuration;
import com.calvetra.baseball.core.config.OnLoadHandler;
import com.calvetra.baseball.core.config.UpdateFunc;
import com.calvetra.baseball.core.config.cache.PreferenceObjectCache;
import com.calvetra.baseball.core.teams.TeamList;
import com.calvetra.baseball.core.teams.TeamManager;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class TeamsConfiguration extends Configuration<TeamList> {
    private static final String RESOURCE_NAME = "teamslist";
    private static final String RESOURCE_IDENTIFIER = "raw";
    private static final String CHAR_SET = "UTF-8";

    private String prefKey;

    TeamManager teamManager;
    Application application;

    /**
     * The default keyed constructor for this configuration. The third argument is the key under
     * which the team list is cached.
     *
     * @param teamManager
     * @param application
     * @param prefKey
     */
    public TeamsConfiguration(TeamManager teamManager, Application application, String prefKey) {
        this.prefKey = prefKey;
        this.application = application;
        this.teamManager = teamManager;
    }

    @VisibleForTesting
    UpdateFunc<TeamList> createUpdateFunc() {
        return new UpdateFunc<TeamList>() {
            @Override
            public TeamList update() throws Exception {
                // Looks up a resource named "teamslist" of type "raw" in the app's own package;
                // getIdentifier returns 0 when no such resource exists.
                int resId = application.getResources().getIdentifier(RESOURCE_NAME, RESOURCE_IDENTIFIER,
                        application.getPackageName());

                if (resId == 0) {
                    // A missing resource yields an empty list instead of an error, so the
                    // repository load still caches and delivers a result.
                    return new TeamList();
                }

                // The bytes are decoded as UTF-8 and parsed by a fresh default Gson, so malformed
                // JSON surfaces as an exception from update().
                JsonReader reader = new JsonReader(new InputStreamReader(application.getResources().openRawResource(resId), CHAR_SET));
                Gson gson = new Gson();
                return gson.fromJson(reader, TeamList.class);
            }
        };
    }

    @NonNull
    @Override
    public String getCacheKey() {
        return prefKey;
    }

    @NonNull
    @Override
    public OnLoadHandler<TeamList> getOnLoadHandler() {
        return new OnLoadHandler<TeamList>() {
            @Override
            public void onLoad(TeamList object) {
                teamManager.load(object);
            }
        };
    }

    @Override
    public long getTTL() {
        // Teams are stored with the never-expire sentinel, so a cached list stays valid until it
        // is overwritten or removed.
        return PreferenceObjectCache.EXPIRY_TIME_NEVER;
    }

    @NonNull
    @Override
    public Type getType() {
        return TeamList.class;
    }

    @NonNull
    @Override
    public UpdateFunc<TeamList> getUpdateFunc() {
        // Returns a new function object on each call.
        return createUpdateFunc();
    }
}
