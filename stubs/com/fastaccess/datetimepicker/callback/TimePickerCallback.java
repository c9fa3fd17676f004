/*
 * Stand-in for the fastaccess date-time picker library: implemented by the host activity to get
 * the chosen time of day (ms since midnight) and the full date and time (epoch ms).
 */
package com.fastaccess.datetimepicker.callback;

public interface TimePickerCallback {

    void onTimeSet(long timeOnly, long dateWithTime);
}
