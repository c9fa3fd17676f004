/*
 * Callback that passes a bitmap to upload along with an int type.
 */
package com.selvelin.controlplagas.utils.camera;

import android.graphics.Bitmap;

public interface UploadImageListener {

    void uploadImage(Bitmap bitmap, int type);

}
