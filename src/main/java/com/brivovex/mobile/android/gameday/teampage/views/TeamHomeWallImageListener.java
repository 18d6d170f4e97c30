package com.brivovex.mobile.android.gameday.teampage.views;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows a team page ad's default image once it is loaded, and keeps the ad hidden when it can't be.
 */
class TeamHomeWallImageListener implements RequestListener<String, Bitmap> {
    final TeamHomeWallAdView adView;

    TeamHomeWallImageListener(TeamHomeWallAdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // Clearing the bitmap leaves no earlier image behind after a failed load.
        adView.interstitialBitmap = null;
        adView.defaultView.setVisibility(View.GONE);
        // Returning false lets Glide carry on with its usual handling of the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        adView.interstitialBitmap = resource;
        adView.defaultView.setVisibility(View.VISIBLE);
        // False here too, so Glide still delivers the bitmap to the target.
        return false;
    }
}
