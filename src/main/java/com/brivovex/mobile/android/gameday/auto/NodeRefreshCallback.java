package com.brivovex.mobile.android.gameday.auto;

import com.brivovex.mobile.android.gameday.auto.model.AutoMediaNode;

/**
 * Told when the games were fetched again for the game being listened to.
 */
public interface NodeRefreshCallback {

    /**
     * @param node        the game as fetched now, or null if it is gone
     * @param stillExists whether the game still has audio
     */
    void refreshComplete(AutoMediaNode node, boolean stillExists);
}
