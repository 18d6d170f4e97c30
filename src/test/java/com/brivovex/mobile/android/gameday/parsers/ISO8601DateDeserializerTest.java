/*
 * Checks that ISO8601DateDeserializer, registered with Gson for DateTime fields, reads a timestamp
 * with an offset to the right instant and rejects any other layout.
 */
package com.brivovex.mobile.android.gameday.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ISO8601DateDeserializerTest {

    /**
     * Minimal target type, so Gson has a DateTime field to fill through the registered adapter.
     */
    static class Game {
        DateTime start;
    }

    @Test
    public void datesInTheOverridePatternAreReadWithTheirOffset() {
        Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new ISO8601DateDeserializer()).create();

        DateTime start = gson.fromJson("{\"start\": \"2016-11-02T20:08:00-04:00\"}", Game.class).start;
        // Millis are compared so the zone of the result does not matter: 20:08 at -04:00 is four
        // hours behind UTC, so the instant is 00:08 UTC on the next day.
        assertEquals(new DateTime(2016, 11, 3, 0, 8, DateTimeZone.UTC).getMillis(), start.getMillis());

        try {
            // A slash-separated date with AM/PM must make fromJson throw IllegalArgumentException;
            // reaching fail() means it was accepted.
            gson.fromJson("{\"start\": \"11/02/2016 8:08 PM\"}", Game.class);
            fail();
        } catch (IllegalArgumentException e) {
            // not in the pattern
        }
    }
}
