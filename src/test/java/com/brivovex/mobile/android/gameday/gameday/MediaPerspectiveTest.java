/*
 * Checks that MediaPerspective and MediaState turn names into constants regardless of case and
 * surrounding spaces, falling back to a default constant on unknown, null or empty input. It also
 * checks that perspective priorities rank home, away, national, then unknown.
 */
package com.brivovex.mobile.android.gameday.gameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MediaPerspectiveTest {

    @Test
    public void aFeedsPerspectiveAndStateAreReadFromTheirNames() {
        assertEquals(MediaPerspective.HOME, MediaPerspective.fromString("home"));
        assertEquals(MediaPerspective.NATIONAL, MediaPerspective.fromString(" NATIONAL "));
        assertEquals(MediaPerspective.UNKNOWN, MediaPerspective.fromString("RADIO"));
        assertEquals(MediaPerspective.UNKNOWN, MediaPerspective.fromString(null));
        assertEquals(MediaState.MEDIA_ARCHIVE, MediaState.fromString("MEDIA_ARCHIVE"));
        // An empty name falls back to MEDIA_OFF, just as an unknown perspective falls back to
        // UNKNOWN.
        assertEquals(MediaState.MEDIA_OFF, MediaState.fromString(""));
    }

    @Test
    public void homeFeedsComeBeforeAwayAndNationalOnes() {
        // A smaller priority value ranks first, so a home feed outranks every other perspective.
        assertTrue(MediaPerspective.HOME.getPriority() < MediaPerspective.AWAY.getPriority());
        assertTrue(MediaPerspective.AWAY.getPriority() < MediaPerspective.NATIONAL.getPriority());
        assertTrue(MediaPerspective.NATIONAL.getPriority() < MediaPerspective.UNKNOWN.getPriority());
    }
}
