package com.brivovex.mobile.android.gameday.sync;

import com.ford.syncV4.proxy.TTSChunkFactory;
import com.ford.syncV4.proxy.rpc.TTSChunk;
import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;

import java.util.Vector;

/**
 * Helpers for what is sent to SYNC.
 */
public class SyncUtil {

    /**
     * Splits a text to speak into chunks of at most maxLength characters, breaking between words where it can.
     *
     * @param text the text to speak
     * @param maxLength the longest chunk the head unit takes
     * @return the chunks, in order; none for an empty text
     */
    public static Vector<TTSChunk> getTTSChunksForLargeString(String text, int maxLength) {
        Vector<TTSChunk> chunks = new Vector<TTSChunk>();
        // Null gives no chunks, like an empty or all-blank text.
        if (text == null) {
            return chunks;
        }

        String rest = text.trim();
        while (rest.length() > maxLength) {
            // This finds the last space at or before index maxLength, so the chunk before it has
            // at most maxLength characters. With no such space, it cuts mid-word at maxLength. For
            // example, "aaa bbb ccc" with maxLength 5 gives "aaa", "bbb", "ccc".
            int end = rest.lastIndexOf(' ', maxLength);
            if (end <= 0) {
                end = maxLength;
            }
            chunks.add(TTSChunkFactory.createChunk(SpeechCapabilities.TEXT, rest.substring(0, end).trim()));
            rest = rest.substring(end).trim();
        }
        if (rest.length() > 0) {
            chunks.add(TTSChunkFactory.createChunk(SpeechCapabilities.TEXT, rest));
        }
        return chunks;
    }
}
