/*
 * Checks that isArchive follows the media state string, true only for "MEDIA_ARCHIVE" among the
 * values tried, and that Java serialization keeps the station, resource id and archive mark.
 */
package com.brivovex.mobile.android.gameday.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class AtBatVideoFeedTest {

    @Test
    public void archivedMediaStateMarksTheFeedArchived() {
        AtBatVideoFeed feed = new AtBatVideoFeed();

        feed.setMediaState("MEDIA_ARCHIVE");
        assertTrue(feed.isArchive());
        feed.setMediaState("MEDIA_ON");
        assertFalse(feed.isArchive());
        // A null media state gives false rather than throwing.
        feed.setMediaState(null);
        assertFalse(feed.isArchive());
    }

    @Test
    public void serializedFeedKeepsItsStationIconAndArchiveMark() throws Exception {
        AtBatVideoFeed feed = new AtBatVideoFeed();
        feed.setStation("SNY");
        feed.setResourceId(42);
        feed.setMediaState("MEDIA_ARCHIVE");

        // Writes the feed to an in-memory buffer and reads a new object back from its bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(feed);
        out.close();
        AtBatVideoFeed copy = (AtBatVideoFeed) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("SNY", copy.getStation());
        assertEquals(42, copy.getResourceId());
        // The archive mark survives the round trip, whether it is stored or derived again from the
        // media state.
        assertTrue(copy.isArchive());
    }
}
