/*
 * Stand-in for the fastaccess date-time picker library: a support DialogFragment showing Android's
 * DatePickerDialog at the builder's date, kept within its min/max. Choosing a date opens a
 * TimePickerDialog; the host activity then gets TimePickerCallback.onTimeSet(time of day in ms, full
 * date and time in ms).
 */
package com.fastaccess.datetimepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.fastaccess.datetimepicker.callback.TimePickerCallback;

import java.util.Calendar;

/**
 * Reads the builder's options back from the fragment arguments and clamps the start date between
 * any nonzero min and max. After a date is picked, it shows the time dialog only while the
 * fragment still has an activity.
 */
public class DatePickerFragmentDialog extends DialogFragment {

    public static DatePickerFragmentDialog newInstance(DateTimeBuilder builder) {
        DatePickerFragmentDialog fragment = new DatePickerFragmentDialog();
        fragment.setArguments(builder.toBundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        long minDate = args.getLong("minDate");
        long maxDate = args.getLong("maxDate");
        long date = args.getLong("selectedDate");
        if (minDate != 0 && date < minDate) date = minDate;
        if (maxDate != 0 && date > maxDate) date = maxDate;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), args.getInt("themeRes"),
                (view, year, month, day) -> onDateChosen(year, month, day),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (minDate != 0) dialog.getDatePicker().setMinDate(minDate);
        if (maxDate != 0) dialog.getDatePicker().setMaxDate(maxDate);
        return dialog;
    }

    private void onDateChosen(int year, int month, int day) {
        Bundle args = getArguments();
        Activity activity = getActivity();
        if (activity == null) return;
        new TimePickerDialog(activity, args.getInt("themeRes"), (view, hour, minute) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, day, hour, minute, 0);
            if (activity instanceof TimePickerCallback) {
                ((TimePickerCallback) activity).onTimeSet((hour * 60L + minute) * 60000L, c.getTimeInMillis());
            }
        }, args.getInt("currentHour"), args.getInt("currentMinute"), args.getBoolean("is24Hours")).show();
    }
}
