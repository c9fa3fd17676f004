package com.selvelin.controlplagas.view.listener;

/**
 * Reports progress as current out of total, or an error message.
 */
public interface OnProgressListener {
    void onProgress(int current, int total);
    void onProgressError(String message);
}
