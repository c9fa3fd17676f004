/*
 * Turns photos upright from an EXIF orientation value and scales bitmaps to a target width or
 * height, keeping the aspect ratio. The result may be the same object as the input (always for
 * unhandled orientations), so callers must check before recycling the original.
 */
package com.selvelin.controlplagas.utils.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class BitmapHelper {

    /**
     * Turns the bitmap upright for the given ExifInterface.TAG_ORIENTATION value; a normal or
     * unknown orientation returns the bitmap itself.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A vertical flip is built as a 180° rotation followed by a horizontal mirror,
                // which together mirror top to bottom.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // postScale applies the mirror after the rotation, so the order of these two calls
                // decides the result; swapping them gives the other diagonal.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                // Transverse is the transpose mirrored the other way: rotate -90°, then mirror
                // horizontally.
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // The filter flag smooths the resampled pixels. For the 90° cases, width and height swap;
        // for example, 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales to the new width, keeping the aspect ratio.
     */
    public static Bitmap resizeNewWidth(Bitmap bitmap, int newWidth) {
        // Multiplies before dividing, in float, to keep precision. For example, 4000x3000 scaled
        // to width 1000 gives round(3000*1000/4000) = 750. Math.max keeps the height at least 1,
        // since createScaledBitmap rejects a zero size.
        int newHeight = Math.max(1, Math.round((float) bitmap.getHeight() * newWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Scales to the new height, keeping the aspect ratio.
     */
    public static Bitmap resizeNewHeight(Bitmap bitmap, int newHeight) {
        // Same rule for height. For example, 4000x3000 scaled to height 600 gives width
        // round(4000*600/3000) = 800, and very wide sources still get at least 1 pixel.
        int newWidth = Math.max(1, Math.round((float) bitmap.getWidth() * newHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
