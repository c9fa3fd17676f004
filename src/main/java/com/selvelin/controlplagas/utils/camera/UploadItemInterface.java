/*
 * Callbacks for an upload item: progress, finished upload, deletion and error keyed by fbKey, plus
 * a layout ready to show with its type.
 */
package com.selvelin.controlplagas.utils.camera;

import android.widget.RelativeLayout;

public interface UploadItemInterface {

    void onProgressChanged(int progress, String fbKey, int type);
    void onUploadedItem(String fbKey, String url, int type, String id);
    void onDeletedItem(String fbKey);
    void onErrorItem(String fbKey, String url, int type);
    void onShowableItem(RelativeLayout rl, int type);

}
