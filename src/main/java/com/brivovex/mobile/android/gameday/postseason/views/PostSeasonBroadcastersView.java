/*
 * Shows a single broadcaster logo for one postseason series family or for the postseason as a
 * whole. Both public populate methods reduce to a lowercased code. That code first keys a cached
 * image URL and, failing that, names a bundled drawable. If neither is found, the image view keeps
 * whatever it showed before.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class PostSeasonBroadcastersView extends LinearLayout {
    private static final String FORMAT_BRODCASTERS_IMAGE_NAME = "toolbar_broadcasters_%s";
    private static final String TAG = PostSeasonBroadcastersView.class.getSimpleName();
    ImageView broadcasterLogo;

    public PostSeasonBroadcastersView(Context context) {
        this(context, null);
    }

    public PostSeasonBroadcastersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostSeasonBroadcastersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root adds the layout's contents as children, so
        // iv_broadcasters can be found on the next line.
        LayoutInflater.from(context).inflate(R.layout.postseason_colored_broadcasters_logo_view,this);
        broadcasterLogo = (ImageView) findViewById(R.id.iv_broadcasters);
    }

    private void setBroadcastersImage(String familyCode) {
        String postSeasonCachedBadgeURL =
                ExtrasHelper.getCachedPostSeasonToolbarHeader(familyCode.toLowerCase(), getContext());
        if (!TextUtils.isEmpty(postSeasonCachedBadgeURL)) {
            ImageHelper.setImage(broadcasterLogo, postSeasonCachedBadgeURL);
        } else {
            // Example: the code "ps" gives the drawable name toolbar_broadcasters_ps.
            String brodcastetsResourceName = String.format(FORMAT_BRODCASTERS_IMAGE_NAME,
                    familyCode.toLowerCase());
            try {
            int resourceId = ImageHelper.getDrawableResourceIdForName(brodcastetsResourceName);
            broadcasterLogo.setImageResource(resourceId);
            } catch (Resources.NotFoundException e) {
                LogHelper.d(TAG, "Could Not Find Resource for " + brodcastetsResourceName);
            }
        }
    }

    public void populateViewForPSFamily(PostseasonSeriesFamily family) {
        // A null code from the family throws NullPointerException here; lowercasing it again
        // inside setBroadcastersImage changes nothing.
        setBroadcastersImage(family.getCode().toLowerCase());
    }

    public void populateViewForPostseason() {
        setBroadcastersImage("ps");
    }
}
