/*
 * View contract for screens that switch between content, loading, no-data, error and retry states
 * and receive data of type D.
 */
package com.brivovex.mobile.android.gameday.core.views;

public interface BaseContentView<D> extends BaseView {
    void showContent();
    void showLoading(boolean clear);
    void hideLoading();
    void showNoData();
    void showError(String error);
    void hideRetry();
    void showRetry();
    void updateUIData(D data);
}
