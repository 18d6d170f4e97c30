// Stand-in for Ford SYNC AppLink's Speak (not served): the request to speak text.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;

import java.util.Vector;

public class Speak extends RPCRequest {

    private Vector<TTSChunk> ttsChunks;

    public Vector<TTSChunk> getTtsChunks() {
        return ttsChunks;
    }

    public void setTtsChunks(Vector<TTSChunk> ttsChunks) {
        this.ttsChunks = ttsChunks;
    }
}
