/*
 * Passes every argument straight to TimePickerDialog. The listener receives the chosen time, which
 * starts at hourOfDay:minute, shown in a 24-hour or 12-hour view.
 */
package com.evvolio.manager.ui;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The time picker of the match screens.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
