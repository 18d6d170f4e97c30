/*
 * Asks for the news filters to be loaded and shown.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

public interface NewsFilterPresenter {

    void fetchNewsFilterData();
}
