package com.calvetra.baseball.core.config;

/**
 * Handler for when data is loaded, providing the data model.
 */
public interface OnLoadHandler<M> {
    /**
     * Receives the loaded model, whether it came from cache or from update.
     */
    void onLoad(M data);
}
