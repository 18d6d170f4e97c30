package com.brivovex.mobile.android.gameday.deeplink;

import android.net.Uri;

/**
 * The screens a link into the app can open, each under its own host of the app's link scheme
 * (mlbatbat://HOST?params), the same links the app hands to the Google index.
 */
public enum DeepLinkableTarget {
    SCOREBOARD("scoreboard"),
    GAMEDAY("gameday"),
    NEWS("news"),
    VIDEO("video"),
    TEAMHOME("teamhome"),
    STANDINGS("standings"),
    MLBTV("mlbtv"),
    AUDIO("audio"),
    ROSTER("roster"),
    STATS("stats"),
    SCHEDULE("schedule");

    /**
     * Hosts must stay distinct, since each target registers the link built from its host alone.
     */
    public static final String SCHEME = "mlbatbat";

    /**
     * Registers the link of every target.
     */
    public static final DeepLinkRegistry.Loader LOADER = new DeepLinkRegistry.Loader() {
        @Override
        public void load(DeepLinkRegistry registry) {
            for (DeepLinkableTarget target : values()) {
                registry.register(target.getUri(), target);
            }
        }
    };

    private final String host;

    DeepLinkableTarget(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /**
     * @return the link that opens this target, without parameters
     */
    public Uri getUri() {
        return Uri.parse(SCHEME + "://" + host);
    }
}
