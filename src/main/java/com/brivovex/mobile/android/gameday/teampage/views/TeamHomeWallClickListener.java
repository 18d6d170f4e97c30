/*
 * On a click, builds a view intent for the URL held by the shared ad view and starts it through
 * that view's stored context.
 */
package com.brivovex.mobile.android.gameday.teampage.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link of a team page ad's default image.
 */
class TeamHomeWallClickListener implements View.OnClickListener {
    final TeamHomeWallAdView adView;

    TeamHomeWallClickListener(TeamHomeWallAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adView.interstitialUrl));
        // Starting an activity from a context that is not an activity needs this flag, so the
        // click still works if the stored context is an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adView.context.startActivity(intent);
    }
}
