/*
 * Checks SyncUtil.getTTSChunksForLargeString, which splits text for speech into chunks no longer
 * than the given limit. It breaks at spaces and cuts a word only when that word alone exceeds the
 * limit; blank or null text gives no chunks.
 */
package com.brivovex.mobile.android.gameday.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ford.syncV4.proxy.rpc.TTSChunk;

import java.util.Vector;

import org.junit.Test;

public class SyncUtilTest {

    @Test
    public void aLongTextIsSpokenInChunksBrokenBetweenWords() {
        // With a limit of 14, the first chunk is 13 characters, and adding the next word would
        // pass 14, so the break falls there. The second chunk is exactly 14.
        Vector<TTSChunk> chunks = SyncUtil.getTTSChunksForLargeString("Mets at Cubs, top 5, Mets 3, Cubs 2", 14);

        assertEquals(3, chunks.size());
        assertEquals("Mets at Cubs,", chunks.get(0).getText());
        assertEquals("top 5, Mets 3,", chunks.get(1).getText());
        assertEquals("Cubs 2", chunks.get(2).getText());
    }

    @Test
    public void aWordLongerThanAChunkIsCutAndAnEmptyTextHasNoChunks() {
        // A single 20-letter word with a limit of 8 is cut into pieces of 8, 8 and the remaining
        // 4.
        Vector<TTSChunk> chunks = SyncUtil.getTTSChunksForLargeString("Supercalifragilistic", 8);
        assertEquals("Supercal", chunks.get(0).getText());
        assertEquals("ifragili", chunks.get(1).getText());
        assertEquals("stic", chunks.get(2).getText());

        assertTrue(SyncUtil.getTTSChunksForLargeString("  ", 8).isEmpty());
        assertTrue(SyncUtil.getTTSChunksForLargeString(null, 8).isEmpty());
    }
}
