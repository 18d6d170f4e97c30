/*
 * Displays one announcement that arrives as a JSON string in an intent extra: a title, a message,
 * an optional open button and a close button. On creation it parses the JSON, records the
 * announcement's id as viewed in shared preferences, and wires up the buttons. Each button opens
 * its own link, if it has one, then finishes with a result. Links that use the app's deep-link
 * scheme go to the routing screen; others go to whatever handles a view intent.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.deeplink.DeepLinkableTarget;
import com.brivovex.mobile.android.gameday.models.AnnouncementModel;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an announcement of the extras (see AnnouncementHelper) and records it as viewed, so that it is shown once
 * unless it is forced. Its buttons may open links: app links go through {@link DeepLinkRoutingActivity}, others to
 * the browser. The result is RESULT_OK when the user took the announcement's offer.
 */
public class AnnouncementActivity extends FragmentActivity {
    private static final String TAG = AnnouncementActivity.class.getSimpleName();

    /**
     * Key of the JSON string extra that onCreate parses.
     */
    public static final String EXTRA_ANNOUNCEMENT_JSON = "announcementJson";
    /**
     * The preference file and key that hold every viewed id as one concatenated string.
     */
    static final String PREFERENCES_NAME = "trackPreferences";
    static final String PREF_VIEWED_ANNOUNCEMENTS = "viewed_announcements";

    private AnnouncementModel announcement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework only accepts window features
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            announcement = new AnnouncementModel(new JSONObject(getIntent().getStringExtra(EXTRA_ANNOUNCEMENT_JSON)));
        } catch (JSONException | NullPointerException e) {
            LogHelper.e(TAG, "no announcement to show", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        setContentView(R.layout.announcement_activity);
        // The announcement is recorded as soon as it is shown, not when a button is pressed, so
        // leaving with back still counts as viewed.
        markViewed(this, announcement.getId());

        ((TextView) findViewById(R.id.announcement_title)).setText(announcement.getTitle());
        ((TextView) findViewById(R.id.announcement_message)).setText(announcement.getMessage());

        Button openButton = (Button) findViewById(R.id.announcement_open_button);
        // Without an open label there is no open action, and only the close button remains.
        if (TextUtils.isEmpty(announcement.getOpenButtonLabel())) {
            openButton.setVisibility(View.GONE);
        } else {
            openButton.setText(announcement.getOpenButtonLabel());
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(announcement.getOpenButtonLink());
                    // RESULT_OK marks that the open action was taken, even when no app could open
                    // the link.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        Button closeButton = (Button) findViewById(R.id.announcement_close_button);
        if (!TextUtils.isEmpty(announcement.getCloseButtonLabel())) {
            closeButton.setText(announcement.getCloseButtonLabel());
        }
        // The close button keeps its layout label when the announcement gives none, but it always
        // gets a listener. It can still open a link of its own, and it reports RESULT_CANCELED.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(announcement.getCloseButtonLink());
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Adds the announcement to the viewed ones, in the "|id|" form AnnouncementHelper looks for.
     */
    static void markViewed(Context context, String id) {
        // An empty id is not recorded, so such an announcement is never marked as viewed.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String viewed = preferences.getString(PREF_VIEWED_ANNOUNCEMENTS, "");
        // Pipes around the id stop one id from matching inside another. With "|12|" stored, id "1"
        // looks for "|1|" and does not find it. Entries are appended directly, giving strings like
        // "|12||7|".
        String entry = "|" + id + "|";
        if (!viewed.contains(entry)) {
            preferences.edit().putString(PREF_VIEWED_ANNOUNCEMENTS, viewed + entry).apply();
        }
    }

    private void openLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }

        Uri uri = Uri.parse(link);
        Intent intent;
        // A link without a scheme has a null scheme, fails this test and takes the view-intent
        // route.
        if (DeepLinkableTarget.SCHEME.equals(uri.getScheme())) {
            intent = new Intent(this, DeepLinkRoutingActivity.class);
            intent.setData(uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.e(TAG, "nothing opens " + link, e);
        }
    }
}
