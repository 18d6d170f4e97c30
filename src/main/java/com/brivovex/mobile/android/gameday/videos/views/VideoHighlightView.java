/*
 * Shows one highlight as a list row by filling the views of an inflated layout from a
 * HighlightModel, and hides the blurb and duration when they are empty. The thumbnail falls back
 * to a generic image, both when there is no URL and as the image helper's fallback.
 */
package com.brivovex.mobile.android.gameday.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;

/**
 * A row of a highlight list: the video's thumbnail with its duration, its headline and blurb.
 */
public class VideoHighlightView extends LinearLayout {

    private final View thumbnailContainer;
    private final ImageView thumbnail;
    private final TextView duration;
    private final TextView headline;
    private final TextView blurb;

    public VideoHighlightView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so its children become this layout's children and
        // findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.video_highlight_view, this);
        thumbnailContainer = findViewById(R.id.video_highlight_thumbnail_container);
        thumbnail = (ImageView) findViewById(R.id.video_highlight_thumbnail);
        duration = (TextView) findViewById(R.id.video_highlight_duration);
        headline = (TextView) findViewById(R.id.video_highlight_headline);
        blurb = (TextView) findViewById(R.id.video_highlight_blurb);
    }

    /**
     * @return the view around the thumbnail, which the list sizes to its width
     */
    public View getThumbnailContainer() {
        return thumbnailContainer;
    }

    public void setData(HighlightModel highlight) {
        headline.setText(highlight.getHeadline());
        // Blurb and duration are hidden when empty, so a row without them takes no space for them;
        // the headline always shows.
        setOptionalText(blurb, highlight.getBigblurb());
        setOptionalText(duration, highlight.getDuration());

        String thumbnailUrl = highlight.getThumbnail();
        if (TextUtils.isEmpty(thumbnailUrl)) {
            // With no thumbnail of any size, the generic image is set straight away without a
            // load.
            thumbnail.setImageResource(R.drawable.generic_video_thumb);
        } else {
            // The generic image is passed in as the fallback for a URL that cannot be shown.
            ImageHelper.setImage(thumbnail, thumbnailUrl, R.drawable.generic_video_thumb);
        }
    }

    private static void setOptionalText(TextView textView, String text) {
        textView.setText(text);
        // The text is set even when empty, so a reused row does not keep the text of an earlier
        // highlight.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
