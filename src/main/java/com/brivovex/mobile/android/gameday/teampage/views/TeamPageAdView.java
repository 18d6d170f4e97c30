/*
 * Reuses the wall ad view under a different ad name, so its cached interstitial lookups and
 * hasConfig use a separate entry, and it uses its own section-name string for banners.
 */
package com.brivovex.mobile.android.gameday.teampage.views;

import android.content.Context;
import android.util.AttributeSet;

public class TeamPageAdView extends TeamHomeWallAdView {

    public TeamPageAdView(Context context) {
        super(context);
    }

    public TeamPageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamPageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getAdName() {
        // Called from the superclass constructor, so this value becomes adName before any cache
        // lookup.
        return "TeamPageAdView";
    }

    @Override
    protected String getSectionName() {
        return (team != null)?(String.format("%s/%s", team._teamCode, overrideStrings.getString(2131231826))):"";
    }

}
