// Stand-in for Ford SYNC AppLink's TTSChunkFactory (not served): builds the pieces of text the head unit speaks.
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.TTSChunk;
import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;

public class TTSChunkFactory {

    public static TTSChunk createChunk(SpeechCapabilities type, String text) {
        TTSChunk chunk = new TTSChunk();
        chunk.setType(type);
        chunk.setText(text);
        return chunk;
    }
}
