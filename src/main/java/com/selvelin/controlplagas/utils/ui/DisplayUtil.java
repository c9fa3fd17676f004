/*
 * Converts a size in dp to whole pixels, rounded, using the system display's density.
 */
package com.selvelin.controlplagas.utils.ui;

import android.content.res.Resources;

public class DisplayUtil {

    public static int convertDpToPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
