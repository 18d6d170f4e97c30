/*
 * A LinearLayout that inflates its own header image and text and shows exactly one of them.
 * setHeader looks for an image for a code in this order: a cached URL from the extras config, then
 * a drawable named from the code, and shows the label text when neither exists. The postseason as
 * a whole uses the code "ps", and a family uses its own code in lower case.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * The postseason's header in the toolbar: the header image of the postseason, or of a series family, from the
 * extras config or the app's drawables, or else its name.
 */
public class PostseasonToolbarView extends LinearLayout {
    private static final String TAG = PostseasonToolbarView.class.getSimpleName();
    /**
     * Drawable name for a code: "ds" gives "toolbar_header_ds".
     */
    private static final String FORMAT_HEADER_IMAGE_NAME = "toolbar_header_%s";
    private static final String CODE_POSTSEASON = "ps";

    private ImageView headerImage;
    private TextView headerText;

    public PostseasonToolbarView(Context context) {
        // Delegates so that both constructors inflate the layout and find the two child views.
        this(context, null);
    }

    public PostseasonToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view itself, so findViewById below finds the children.
        LayoutInflater.from(context).inflate(R.layout.postseason_toolbar_view, this);
        headerImage = (ImageView) findViewById(R.id.postseason_toolbar_image);
        headerText = (TextView) findViewById(R.id.postseason_toolbar_text);
    }

    public void populateViewForPostseason() {
        setHeader(CODE_POSTSEASON, getResources().getString(R.string.navigation_postseason));
    }

    public void populateViewForPSFamily(PostseasonSeriesFamily family) {
        setHeader(family.getCode().toLowerCase(), family.getLabel(getContext()));
    }

    private void setHeader(String code, String label) {
        // The text is set even when an image wins, so it is ready whenever showImage falls back to
        // it.
        headerText.setText(label);

        String headerUrl = ExtrasHelper.getCachedPostSeasonToolbarHeader(code, getContext());
        // A null or empty URL moves on to the drawable lookup.
        if (!TextUtils.isEmpty(headerUrl)) {
            ImageHelper.setImage(headerImage, headerUrl);
            showImage(true);
            // Returns so that the drawable lookup cannot override the URL image.
            return;
        }

        // 0 means no drawable, and it stays 0 when the lookup throws.
        int resourceId = 0;
        try {
            resourceId = ImageHelper.getDrawableResourceIdForName(String.format(FORMAT_HEADER_IMAGE_NAME, code));
        } catch (Resources.NotFoundException e) {
            LogHelper.d(TAG, "No header image for " + code);
        }
        if (resourceId != 0) {
            headerImage.setImageResource(resourceId);
        }
        // With no drawable the image view is hidden, so an image from an earlier header is not
        // left showing.
        showImage(resourceId != 0);
    }

    private void showImage(boolean show) {
        // The two views are always toggled in opposite directions.
        headerImage.setVisibility(show ? View.VISIBLE : View.GONE);
        headerText.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
