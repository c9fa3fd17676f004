/*
 * Loads a drawable resource and tints it with a color resource; SRC_ATOP paints the color over
 * only the drawable's non-transparent pixels.
 */
package com.selvelin.controlplagas.utils.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableHelper {

    public static Drawable getDrawableWithColor(int id, int color, Context ctx) {
        // mutate() gives this drawable its own state, so the tint does not reach other uses of it
        Drawable drawable = ctx.getResources().getDrawable(id).mutate();
        drawable.setColorFilter(ColorHelper.getColor(ctx, color), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }
}
