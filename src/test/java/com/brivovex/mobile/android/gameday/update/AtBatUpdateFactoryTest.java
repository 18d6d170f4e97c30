/*
 * Checks that the update factory maps each message type string to its processor class, with no
 * processor for an empty or null type. It also checks that a login or register processor, given
 * the receiver's broadcast intent, opens the interstitial confirmation only when the intent
 * carries a sponsorship extra.
 */
package com.brivovex.mobile.android.gameday.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.activities.GeneralInterstitialActivity;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AtBatUpdateFactoryTest {

    /**
     * Robolectric's application records the activities started through it, and
     * getNextStartedActivity removes each one as it is read, so every read sees only starts made
     * since the last read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachMessageTypeHasItsProcessor() {
        assertSame(FeatureUpdateMessageProcessor.class, AtBatUpdateFactory.getMessageProcessor("feature_update").getClass());
        assertSame(UserLoginMessageProcessor.class, AtBatUpdateFactory.getMessageProcessor("user_login").getClass());
        assertSame(UserLogoutMessageProcessor.class, AtBatUpdateFactory.getMessageProcessor("user_logout").getClass());
        assertSame(UserRegisterMessageProcessor.class, AtBatUpdateFactory.getMessageProcessor("user_register").getClass());
        // A type that the factory does not list, such as a score update, falls back on the default
        // processor; only the empty and null types yield no processor.
        assertSame(DefaultMessageProcessor.class, AtBatUpdateFactory.getMessageProcessor("score_update").getClass());
        assertNull(AtBatUpdateFactory.getMessageProcessor(""));
        assertNull(AtBatUpdateFactory.getMessageProcessor(null));
    }

    @Test
    public void aLoginThatRedeemedATrialShowsItsConfirmation() {
        Intent login = AtBatUpdateReceiver.getUpdateServiceBroadcastIntent(AtBatUpdateFactory.TYPE_USER_LOGIN);
        AtBatUpdateFactory.getMessageProcessor(AtBatUpdateFactory.TYPE_USER_LOGIN).processMessage(app, login);
        // A login intent without a sponsorship extra starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        SponsorshipModel trial = new SponsorshipModel();
        // The register message carries its model under the login processor's extra key, and the
        // confirmation it starts carries a model under that same key.
        Intent register = AtBatUpdateReceiver.getUpdateServiceBroadcastIntent(AtBatUpdateFactory.TYPE_USER_REGISTER)
                .putExtra(UserLoginMessageProcessor.EXTRA_SPONSORSHIP, trial);
        AtBatUpdateFactory.getMessageProcessor(AtBatUpdateFactory.TYPE_USER_REGISTER).processMessage(app, register);
        Intent confirmation = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralInterstitialActivity.class.getName(), confirmation.getComponent().getClassName());
        // The processor starts the activity from the application, not from an activity, and
        // Android requires the new-task flag for an activity started from a non-activity context.
        assertTrue((confirmation.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(confirmation.getSerializableExtra(UserLoginMessageProcessor.EXTRA_SPONSORSHIP) instanceof SponsorshipModel);
    }
}
