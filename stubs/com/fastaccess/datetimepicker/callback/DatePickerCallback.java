/*
 * Stand-in for the fastaccess date-time picker library: implemented by the host activity to get
 * the chosen date (epoch ms) when the picker has no time step.
 */
package com.fastaccess.datetimepicker.callback;

public interface DatePickerCallback {

    void onDateSet(long date);
}
