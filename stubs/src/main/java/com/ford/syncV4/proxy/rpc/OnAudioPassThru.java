// Stand-in for Ford SYNC AppLink's OnAudioPassThru (not served): the head unit's notice of recorded audio passed through.
package com.ford.syncV4.proxy.rpc;

public class OnAudioPassThru {
}
