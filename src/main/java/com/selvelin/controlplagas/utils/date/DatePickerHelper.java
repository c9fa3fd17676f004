/*
 * Keeps a date and time as epoch milliseconds in the tag of a ButtonOptionView and opens a 24-hour
 * date-and-time picker dialog that starts on that value. The constructor and getDate both put the
 * current time into an empty tag, so the picker always has a starting value. setDate writes a
 * chosen value back into the same tag, so the view is the only store of the date. Optional minimum
 * and maximum bounds use Long.MIN_VALUE to mean "not set".
 */
package com.selvelin.controlplagas.utils.date;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.ButtonOptionView;
import com.fastaccess.datetimepicker.DatePickerFragmentDialog;
import com.fastaccess.datetimepicker.DateTimeBuilder;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {
    private ButtonOptionView boDatePicker;
    /**
     * Long.MIN_VALUE means no bound, so showDatePicker passes a limit only after setMinDate or
     * setMaxDate has stored some other value.
     */
    private long maxDate = Long.MIN_VALUE, minDate = Long.MIN_VALUE;
    private String hintText;
    private TextView tvHint;
    private TextView tvLabel;
    private int type;

    public DatePickerHelper(ButtonOptionView boDatePicker, TextView tvLabel, TextView tvHint, int type) {
        this.boDatePicker = boDatePicker;
        this.tvLabel = tvLabel;
        this.tvHint = tvHint;
        this.type = type;
        // A tag that is already set, for example by an earlier setDate, is kept; only an empty tag
        // gets the current time.
        if(boDatePicker.getTag() == null){
            Date mDate = new Date();
            boDatePicker.setTag(mDate.getTime());
        }
    }

    public void setMinDate(long lMinDate){
        minDate = lMinDate;
    }

    public void setMaxDate(long lMaxDate){
        maxDate = lMaxDate;
    }

    public void showDatePicker(AppCompatActivity activity) {
        try {
            // The hint text is read on the first show and cached.
            if (hintText == null) {
                hintText = tvHint.getText().toString();
            }

            DateTimeBuilder dtb = DateTimeBuilder.get().withTime(true)
                    .with24Hours(true).withSelectedDate(getDate()).withCurrentHour(getCurrentHours())
                    .withCurrentMinute(getCurrentMinutes())
                    .withTheme(R.style.PickersTheme);
            if(maxDate != Long.MIN_VALUE)
                dtb.withMaxDate(maxDate);
            if(minDate != Long.MIN_VALUE)
                dtb.withMinDate(minDate);

            DatePickerFragmentDialog dialog = DatePickerFragmentDialog.newInstance(dtb);
            dialog.show(activity.getSupportFragmentManager(), "DatePickerFragmentDialog");
        } catch (IllegalStateException e) {
            return;
        }
    }

    /**
     * Hour 0–23 of the stored date in the device time zone, to match with24Hours; for example, a
     * tag for 14:35 local time gives 14 here and 35 from getCurrentMinutes.
     */
    private int getCurrentHours() {
        Date mDate = new Date(getDate());
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    private int getCurrentMinutes() {
        Date mDate = new Date(getDate());
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        return c.get(Calendar.MINUTE);
    }

    public long getDate(){
        if(boDatePicker.getTag() == null){
            boDatePicker.setTag(new Date().getTime());
        }
        // The cast needs the tag to be a Long; this class only ever stores longs in it.
        return (long)boDatePicker.getTag();
    }

    public void setDate(long date) {
        boDatePicker.setTag(date);
    }
}
