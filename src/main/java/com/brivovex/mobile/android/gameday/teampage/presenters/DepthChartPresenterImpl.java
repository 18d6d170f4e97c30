/*
 * Drives a depth-chart screen. init stores the view and team id, then asks the interactor to fetch
 * and hands this presenter along. The result methods push grouped positions, notes or unavailable
 * players into the view and reveal its content, while errors show one fixed override string.
 */
package com.brivovex.mobile.android.gameday.teampage.presenters;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.teampage.interactors.DepthChartInteractor;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;
import com.brivovex.mobile.android.gameday.teampage.mvpviews.DepthChartView;

import java.util.List;

import javax.inject.Inject;

public class DepthChartPresenterImpl implements DepthChartPresenter {
    private DepthChartView view;
    private String teamId;
    private DepthChartInteractor interactor;
    private OverrideStrings overrideStrings;

    @Inject
    public DepthChartPresenterImpl(DepthChartInteractor interactor, OverrideStrings overrideStrings) {
        this.interactor = interactor;
        this.overrideStrings = overrideStrings;
    }

    @Override
    public void destroy() {
        interactor.destroy();
    }

    @Override
    public void init(DepthChartView view, String teamId) {
        this.view = view;
        this.teamId = teamId;
        interactor.fetchDepthChart(teamId, this);
    }

    @Override
    public void pause() {

    }

    /**
     * Needs init first, since it uses the stored view and team id; it shows the loading state
     * before fetching again.
     */
    public void refresh(){
        view.showLoading();
        interactor.fetchDepthChart(teamId, this);
    }

    @Override
    public void resume() {

    }

    /**
     * The throwable is not inspected, so every failure shows the same message from
     * overrideStrings.
     */
    public void setError(Throwable throwable) {
        view.showError(overrideStrings.getString(2131231084));
    }

    /**
     * Each of the three result methods calls showContent, so whichever arrives first already
     * reveals the content.
     */
    public void setGrouped(List<DepthChartPosition> grouped){
        view.setGrouped(grouped);
        view.showContent();

    }

    public void setNotes(List<DepthChartModel> model){
        view.setNotes(model);
        view.showContent();
    }

    public void setUnavailable(List<DepthChartModel> unavailable){
        view.setUnavailable(unavailable);
        view.showContent();
    }
}
