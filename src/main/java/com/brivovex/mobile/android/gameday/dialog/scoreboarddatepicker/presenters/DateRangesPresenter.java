/*
 * Contract for the date picker's range presenter; the interactor calls setDateRanges or setError
 * with the fetch result.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters;

import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.DateRangesView;
import com.brivovex.mobile.android.uicomponents.calendarpager.DateRange;

import java.util.List;

public interface DateRangesPresenter {

    void destroy();

    void init(DateRangesView view);

    void pause();

    void setDateRanges(List<DateRange> dateRanges);

    void setError(Throwable e);
}
