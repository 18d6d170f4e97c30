package com.brivovex.mobile.android.gameday.teampage.models;

/**
 * The kind of an item of the team page's news wall.
 */
public enum NewsType {
    /**
     * ARTICLE is the only kind.
     */
    ARTICLE
}
