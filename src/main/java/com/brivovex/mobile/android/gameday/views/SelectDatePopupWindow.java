/*
 * Shows a DatePicker in a popup that starts on the given date. The picked date is reported only
 * when the select button is pressed. The popup sizes to its content, and if it is dismissed any
 * other way the listener is not called.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.brivovex.mobile.android.gameday.R;

import org.joda.time.LocalDate;

/**
 * A popup in which the user picks a date.
 */
public class SelectDatePopupWindow extends PopupWindow {

    /**
     * Told of the date the user picked.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(LocalDate date);
    }

    public SelectDatePopupWindow(Context context, LocalDate date, final OnDateSelectedListener listener) {
        super(context);
        // Inflated with no parent, because the view becomes the popup's content view further down.
        View view = LayoutInflater.from(context).inflate(R.layout.select_date_popup, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.select_date_picker);
        // DatePicker months run from 0
        datePicker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());

        Button selectButton = (Button) view.findViewById(R.id.select_date_button);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs. The picker's month is shifted back to
                // the 1 to 12 range of LocalDate, so picker month 0 becomes month 1.
                dismiss();
                listener.onDateSelected(new LocalDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the picker can take input while the popup is open.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
