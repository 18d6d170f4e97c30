/*
 * Receives the loaded date ranges as varargs, or the load error.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

import com.brivovex.mobile.android.uicomponents.calendarpager.DateRange;

public interface DateRangesView {

    void setDateRanges(DateRange... dateRanges);

    void setError(Throwable e);
}
