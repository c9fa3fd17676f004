/*
 * Stand-in for the fastaccess date-time picker library: the host activity's callback for a picker
 * without the time step; this stand-in always shows the time step, so it never calls it.
 */
package com.fastaccess.datetimepicker.callback;

public interface DatePickerCallback {

    void onDateSet(long date);
}
