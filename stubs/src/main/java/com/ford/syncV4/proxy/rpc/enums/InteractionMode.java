// Stand-in for Ford SYNC AppLink's InteractionMode (not served): how a PerformInteraction prompts the driver (by voice, on screen, or both).
package com.ford.syncV4.proxy.rpc.enums;

/**
 * AppLink's InteractionMode also has MANUAL_ONLY.
 */
public enum InteractionMode {
    VR_ONLY,
    BOTH
}
