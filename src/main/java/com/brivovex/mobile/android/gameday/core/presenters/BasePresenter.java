package com.brivovex.mobile.android.gameday.core.presenters;

/**
 * Since pause stops work that resume started, resume can run more than once and must tolerate
 * repeats.
 */
public interface BasePresenter {

    /**
     * Use {@link BasePresenter#resume} to initialize your presenter
     */
    void resume();

    /**
     * Use {@link BasePresenter#pause} to pause any operation you may be targeting for {@link BasePresenter#resume}
     */
    void pause();

    /**
     * Use {@link BasePresenter#destroy} to clean your presenter if necessary like when you need to does some final operations
     * or finish your stuff.
     */
    void destroy();
}
