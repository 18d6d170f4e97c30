/*
 * Parses a schedule entry into MLBNProgramModel and checks its program type and title. It also
 * checks which image is picked for a phone or a tablet, using a stub PlatformChecker, and how the
 * show time combines with a separately set show date.
 */
package com.brivovex.mobile.android.gameday.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MLBNProgramModelTest {

    /**
     * Only tenInchTablet varies: isTablet follows it and isSevenInchTablet is always false, so a
     * true argument means a ten-inch tablet and a false one means a phone.
     */
    private static PlatformChecker platform(final boolean tenInchTablet) {
        return new PlatformChecker() {
            @Override
            public boolean isTablet() {
                return tenInchTablet;
            }

            @Override
            public boolean isSevenInchTablet() {
                return false;
            }

            @Override
            public boolean isTenInchTablet() {
                return tenInchTablet;
            }
        };
    }

    @Before
    public void setUp() {
        // Sets the shared context before each test, so model code that reaches for it gets the
        // application.
        ContextProvider.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aProgramOfTheScheduleIsReadWithItsImagesAndTime() throws Exception {
        MLBNProgramModel program = new MLBNProgramModel(new JSONObject("{\"program-type\": \"LIVE\","
                + " \"show-title\": \"MLB Tonight\", \"show-time\": \"7:30 PM\","
                + " \"show-image-phone\": \"tonight_phone.jpg\", \"show-image-tablet\": \"http://cdn.localhost/tonight_tablet.jpg\","
                + " \"sponsor-image\": \"\"}"));
        // The show date is at 00:01; the show time replaces that time of day, so 7:30 PM gives
        // 19:30 on the same day.
        program.setShowDate(new DateTime(2016, 5, 3, 0, 1));

        assertEquals(MLBNProgramModel.ProgramType.LIVE, program.getProgramType());
        assertEquals("MLB Tonight", program.getShowTitle());
        // relative image paths are completed with the image host, full URLs are kept
        assertEquals("http://media.example/images/mlbn/tonight_phone.jpg", program.getDisplayImage(platform(false)));
        // A tablet platform picks show-image-tablet, which is already a full URL and is kept
        // unchanged.
        assertEquals("http://cdn.localhost/tonight_tablet.jpg", program.getDisplayImage(platform(true)));
        // An empty sponsor-image gives an empty promo URL, not the image host alone.
        assertEquals("", program.getShowPromoImageUrl());
        assertEquals(new DateTime(2016, 5, 3, 19, 30), program.getShowTimeCalendar());
    }

    @Test
    public void anUnknownProgramTypeIsNone() throws Exception {
        // A program type that matches no constant gives null instead of an exception.
        MLBNProgramModel program = new MLBNProgramModel(new JSONObject("{\"program-type\": \"infomercial\"}"));

        assertNull(program.getProgramType());
    }
}
