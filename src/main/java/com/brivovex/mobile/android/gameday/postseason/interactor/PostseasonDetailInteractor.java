/*
 * Contract for subscribing a detail presenter to postseason data broadcasts and cancelling that
 * subscription.
 */
package com.brivovex.mobile.android.gameday.postseason.interactor;

import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonDetailPresenter;

public interface PostseasonDetailInteractor {
    void registerForPostseasonUpdate(final PostseasonDetailPresenter presenter);
    void unregisterForPostseasonUpdate();
}
