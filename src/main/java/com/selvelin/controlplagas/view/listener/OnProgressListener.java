/*
 * Callback that reports progress as total and current counts, or as an error message.
 */
package com.selvelin.controlplagas.view.listener;

public interface OnProgressListener {
    void onProgress(int total, int current);
    void onProgressError(String message);
}
