/*
 * Single-method callback that receives an int position when it changes.
 */
package com.selvelin.controlplagas.view.listener;

public interface OnChangeDataListener {
    void onPositionChanged(int position);
}
