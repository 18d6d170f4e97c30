// Stand-in for Ford SYNC AppLink's SpeechCapabilities (not served): what a TTSChunk holds.
package com.ford.syncV4.proxy.rpc.enums;

public enum SpeechCapabilities {
    TEXT
}
