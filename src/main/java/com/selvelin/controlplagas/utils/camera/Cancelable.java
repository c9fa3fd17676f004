package com.selvelin.controlplagas.utils.camera;

/**
 * Something whose running operation can be stopped.
 */
public interface Cancelable {

    /**
     * Cancels the operation.
     */
    void cancel();
}
