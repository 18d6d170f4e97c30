// Stand-in for Ford SYNC AppLink's TTSChunk (not served): a piece of text for the head unit to speak.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;

public class TTSChunk {

    private SpeechCapabilities type;
    private String text;

    public SpeechCapabilities getType() {
        return type;
    }

    public void setType(SpeechCapabilities type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
