/*
 * Builds the page URL from the playerdetail request's template, filling its playerid slot from the
 * intent extra, and uses the player-name extra as the title for both the web view and the action
 * bar.
 */
package com.brivovex.mobile.android.gameday.activities;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;

import java.util.Collections;

/**
 * A player's page (his bio and stats), shown in the embedded web view from the "playerdetail" data source.
 */
public class PlayerDetailActivity extends EmbeddedWebViewActivity {

    public static final String INTENT_EXTRA_PLAYER_NAME_ITEM = "playerName";
    public static final String INTENT_EXTRA_PLAYER_ID_ITEM = "playerId";

    @Override
    protected String getUrl() {
        DataRequest request = DataRequestBuilder.request("playerdetail");
        String playerId = getIntent().getStringExtra(INTENT_EXTRA_PLAYER_ID_ITEM);
        // A missing player ID becomes an empty string, so the template is still filled in.
        return request.parseUrl(request.getUrl(), Collections.singletonMap("playerid", playerId == null ? "" : playerId));
    }

    @Override
    protected String getWebViewTitle() {
        // Null when the intent carries no name extra.
        return getIntent().getStringExtra(INTENT_EXTRA_PLAYER_NAME_ITEM);
    }

    @Override
    protected void setUpActionBar() {
        GamedayApplication.getInstance().configureInnerActionBar(this, getWebViewTitle(), null, null);
    }
}
