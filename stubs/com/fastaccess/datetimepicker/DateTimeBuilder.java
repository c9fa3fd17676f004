/*
 * Stand-in for the fastaccess date-time picker library: the options of a DatePickerFragmentDialog.
 * Dates are epoch milliseconds; 0 means no minimum or maximum.
 */
package com.fastaccess.datetimepicker;

import android.os.Bundle;

public class DateTimeBuilder {

    private boolean is24Hours;
    private long selectedDate = System.currentTimeMillis();
    private int currentHour;
    private int currentMinute;
    private int themeRes;
    private long minDate;
    private long maxDate;

    public static DateTimeBuilder get() {
        return new DateTimeBuilder();
    }

    /** The app always asks for the time; this stand-in always shows the time step after the date. */
    public DateTimeBuilder withTime(boolean withTime) {
        return this;
    }

    public DateTimeBuilder with24Hours(boolean is24Hours) {
        this.is24Hours = is24Hours;
        return this;
    }

    public DateTimeBuilder withSelectedDate(long selectedDate) {
        this.selectedDate = selectedDate;
        return this;
    }

    public DateTimeBuilder withCurrentHour(int currentHour) {
        this.currentHour = currentHour;
        return this;
    }

    public DateTimeBuilder withCurrentMinute(int currentMinute) {
        this.currentMinute = currentMinute;
        return this;
    }

    public DateTimeBuilder withTheme(int themeRes) {
        this.themeRes = themeRes;
        return this;
    }

    public DateTimeBuilder withMinDate(long minDate) {
        this.minDate = minDate;
        return this;
    }

    public DateTimeBuilder withMaxDate(long maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    Bundle toBundle() {
        Bundle b = new Bundle();
        b.putBoolean("is24Hours", is24Hours);
        b.putLong("selectedDate", selectedDate);
        b.putInt("currentHour", currentHour);
        b.putInt("currentMinute", currentMinute);
        b.putInt("themeRes", themeRes);
        b.putLong("minDate", minDate);
        b.putLong("maxDate", maxDate);
        return b;
    }
}
