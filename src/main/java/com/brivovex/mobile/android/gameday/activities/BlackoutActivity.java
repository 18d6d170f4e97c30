/*
 * Explains a blackout for the game currently selected in the application. A caller builds the
 * intent with newIntent, which carries the blackout code. onCreate reads the code back, titles the
 * page with the away and home teams, picks the message that matches the code, and shows the cached
 * zip code when there is one.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;

/**
 * Tells the user that the chosen game is blacked out where they are, and why.
 */
public class BlackoutActivity extends AtBatDrawerActivity {

    /**
     * Carries the BlackoutErrorCode enum as a Serializable extra.
     */
    private static final String EXTRA_BLACKOUT_ERROR_CODE = "blackoutErrorCode";

    /**
     * @param blackoutErrorCode the blackout found for the selected game
     */
    public static Intent newIntent(Context context, TransitionBlackoutCheckActivity.BlackoutErrorCode blackoutErrorCode) {
        Intent intent = new Intent(context, BlackoutActivity.class);
        intent.putExtra(EXTRA_BLACKOUT_ERROR_CODE, blackoutErrorCode);
        return intent;
    }

    /**
     * @return resource id of the message for the blackout
     */
    static int getBlackoutMessageId(TransitionBlackoutCheckActivity.BlackoutErrorCode blackoutErrorCode) {
        // A missing extra yields null. It is checked first because a switch on a null enum would
        // throw a NullPointerException.
        if (blackoutErrorCode == null) {
            return R.string.blackout_message_unknown;
        }
        switch (blackoutErrorCode) {
            case CODE_LOCAL_BLACKOUT:
                return R.string.blackout_message_local;
            case CODE_NATIONAL_BLACKOUT:
                return R.string.blackout_message_national;
            case CODE_NON_US_BLACKOUT:
                return R.string.blackout_message_non_us;
            // Any code not listed above falls back to the generic message.
            default:
                return R.string.blackout_message_unknown;
        }
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackout);

        TransitionBlackoutCheckActivity.BlackoutErrorCode blackoutErrorCode =
                (TransitionBlackoutCheckActivity.BlackoutErrorCode) getIntent().getSerializableExtra(EXTRA_BLACKOUT_ERROR_CODE);
        // The game comes from the application's current selection, so that selection must still be
        // set when this screen opens.
        GameFlags gameFlags = new GameFlags(GamedayApplication.getInstance().getSelectedGame(), featureManager, overrideStrings, teamHelper);
        // The team names come from the game flags, and the shared helper joins them into the title
        // text.
        String teamAtTeam = TransitionBlackoutCheckActivity.getTeamAtTeamString(gameFlags.getAwayTeamName(), gameFlags.getHomeTeamName(), overrideStrings);

        ((TextView) findViewById(R.id.blackout_title)).setText(teamAtTeam);
        ((TextView) findViewById(R.id.blackout_message)).setText(overrideStrings.getString(getBlackoutMessageId(blackoutErrorCode)));

        // Only the cached value is used and no lookup runs here, so an empty cache shows the
        // unknown-location text.
        String zipcode = AtBatLocationService.getCachedZipcode();
        TextView locationView = (TextView) findViewById(R.id.blackout_location);
        if (zipcode != null) {
            // The zip code fills the placeholder in the location format string.
            locationView.setText(overrideStrings.getStringWithFormat(R.string.blackout_location, zipcode));
        } else {
            locationView.setText(overrideStrings.getString(R.string.blackout_location_unknown));
        }
    }
}
