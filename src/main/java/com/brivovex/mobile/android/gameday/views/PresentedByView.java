/*
 * Shows a text label and a logo side by side in one horizontal row. The constructor inflates the
 * layout and keeps the two child views. Callers then set the text and its style, and set the logo
 * either from a drawable resource or from a URL. clearImage removes the logo, so only the text
 * shows.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

/**
 * A line of text followed by a sponsor's or broadcaster's logo ("Presented by [logo]", "Watch on [logo]").
 */
public class PresentedByView extends LinearLayout {

    private TextView sponsorText;
    private ImageView sponsorImage;

    public PresentedByView(Context context) {
        this(context, null);
    }

    public PresentedByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.presented_by_view, this);
        sponsorText = (TextView) findViewById(R.id.presented_by_text);
        sponsorImage = (ImageView) findViewById(R.id.presented_by_image);
    }

    public void setSponsorText(CharSequence text) {
        sponsorText.setText(text);
    }

    /**
     * The setTextAppearance form that takes a Context is deprecated on newer platforms, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public void setSponsorTextAppearance(Context context, int styleResId) {
        sponsorText.setTextAppearance(context, styleResId);
    }

    @SuppressWarnings("deprecation")
    public void setSponsorImageAlpha(int alpha) {
        // The int form of setAlpha takes 0 to 255, so 128 draws the logo about half transparent.
        sponsorImage.setAlpha(alpha);
    }

    /**
     * Shows a logo from the app's drawables.
     */
    public void setSponsorImage(int drawableResId) {
        sponsorImage.setImageResource(drawableResId);
        sponsorImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a logo loaded from the web.
     */
    public void setSponsorImage(String url) {
        // The view is made visible first, then handed to ImageHelper to be filled from the URL.
        sponsorImage.setVisibility(View.VISIBLE);
        ImageHelper.setImage(sponsorImage, url);
    }

    public void clearImage() {
        // The drawable is cleared as well as hidden, so an old logo does not come back if only the
        // visibility is changed later.
        sponsorImage.setImageDrawable(null);
        sponsorImage.setVisibility(View.GONE);
    }
}
