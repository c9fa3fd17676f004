/*
 * Resolves a color resource id to an ARGB color int through the support library's ContextCompat;
 * the dialog and drawable helpers use it.
 */
package com.selvelin.controlplagas.utils.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorHelper {
    public static int getColor(Context context, int id) {
        try{
            return ContextCompat.getColor(context, id);
        } catch (Exception e) {
            // An id that does not resolve, or no context, gives the id back as it is.
            return id;
        }
    }
}
