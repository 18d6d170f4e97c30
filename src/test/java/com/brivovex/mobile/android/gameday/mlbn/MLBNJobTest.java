package com.brivovex.mobile.android.gameday.mlbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The MLB Network schedule on the evening of October 2nd, 2016 (the day's and the next day's programs served from
 * localhost): the program on the air heads the list, the ones coming up follow; a user without MLB.TV tapping the
 * live program is sent to the paywall. The network's player finds the device's location through the location
 * service, then asks the media framework for the stream, which a user without an MLB Network token is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MLBNJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // The clock is fixed at 20:15 Eastern, so the program on the air is decided by this time.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2016, 10, 2, 20, 15, DateTimeZone.forID("America/New_York")).getMillis());
    }

    @After
    public void tearDown() throws Exception {
        // Restores the system clock so the fixed time doesn't reach other tests.
        DateTimeUtils.setCurrentMillisSystem();
        host.stop();
    }

    @Test
    public void scheduleShowsTheLiveProgramAndUserWithoutMlbTvGetsThePaywall() throws Exception {
        Activity schedule = host.open(new Intent(host.app, MLBNActivity.class));
        host.settle();

        RecyclerView programs = (RecyclerView) schedule.findViewById(R.id.mlbn_program_list);
        assertEquals(View.VISIBLE, programs.getVisibility());
        // header, the program on the air, "Coming up", then the rest of the evening and the next morning
        assertEquals(5, programs.getAdapter().getItemCount());
        assertEquals("MLB Tonight", text(programs.getChildAt(1), R.id.mlbn_program_title));
        assertEquals("Coming up", text(programs.getChildAt(2), R.id.mlbn_coming_up_label));
        assertEquals("Intentional Talk", text(programs.getChildAt(3), R.id.mlbn_program_title));
        assertEquals("MLB Central", text(programs.getChildAt(4), R.id.mlbn_program_title));
        // The last request is the next day's programs, which supply the next morning's program.
        assertEquals("mlbn/programs/2016/10/03.json", host.paths().get(host.paths().size() - 1));

        // Child 1 is the program on the air.
        programs.getChildAt(1).performClick();
        Intent next = shadowOf(schedule).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PaywallActivity.PaywallErrorCode.NO_FEATURE, next.getSerializableExtra("errorCode"));
        // The tap starts only the paywall.
        assertNull(shadowOf(schedule).getNextStartedActivity());
    }

    @Test
    public void playerAsksTheMediaFrameworkFromTheDevicesLocation() throws Exception {
        // the user lets the app know the device's location
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Activity player = host.open(new Intent(host.app, TransitionMLBNPlayerActivity.class));
        host.settle();
        // Feeds the location service a fix.
        host.locate(40.77, -74.04);
        String notAvailable = "MLB Network is not available.";
        // The steps finish over several settles, so this retries up to 5 times until the message
        // shows.
        for (int i = 0; i < 5 && !notAvailable.equals(text(player.getWindow().getDecorView(), R.id.text)); i++) {
            host.settle();
        }

        // the location is known: the media framework step refuses a user without an MLB Network token
        assertEquals(notAvailable, text(player.getWindow().getDecorView(), R.id.text));
        // The refusal comes before any request to the media framework.
        assertFalse(host.paths().contains("mlbn/mediaframework"));
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
